/*
 * Groups Shop objects into three lists, common, extend and activity, each with a getter and
 * setter. Getters return the stored list itself, which stays null until a setter assigns one.
 */
package com.garrevex.android.entity;

import java.util.List;

public class ShopSet {

    /**
     * Reading or changing the list returned by getCommon affects the list held here, since no copy
     * is made.
     */
    private List<Shop> common;

    private List<Shop> extend;

    private List<Shop> activity;

    public List<Shop> getCommon() {
        return common;
    }

    public void setCommon(List<Shop> common) {
        this.common = common;
    }

    public List<Shop> getExtend() {
        return extend;
    }

    public void setExtend(List<Shop> extend) {
        this.extend = extend;
    }

    public List<Shop> getActivity() {
        return activity;
    }

    public void setActivity(List<Shop> activity) {
        this.activity = activity;
    }
}
