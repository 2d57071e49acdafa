/*
 * Data holder pairing an integer type tag with banner and news lists; it adds no logic, so each
 * getter returns whatever its setter last stored, or null.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.entity.GatherNews;

import java.util.List;

public class GatherModel {
    private int modelType;
    private List<GatherBanner> bannerList;
    private List<GatherNews> newsList;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<GatherBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<GatherBanner> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Reads and writes the newsList field despite the shorter accessor name.
     */
    public List<GatherNews> getList() {
        return newsList;
    }

    public void setList(List<GatherNews> list) {
        this.newsList = list;
    }
}
