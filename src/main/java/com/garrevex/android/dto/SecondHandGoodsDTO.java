package com.garrevex.android.dto;

import com.garrevex.android.entity.Goods;

import java.util.List;

/**
 * One page of the second-hand market: the hot list and the newest list.
 */
public class SecondHandGoodsDTO {

    private List<Goods> hot;

    private List<Goods> newest;

    public List<Goods> getHot() {
        return hot;
    }

    public List<Goods> getNewest() {
        return newest;
    }
}
