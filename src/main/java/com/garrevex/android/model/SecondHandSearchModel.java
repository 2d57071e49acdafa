/*
 * Holds three goods lists (hot, newest and search results) plus an integer type tag, through plain
 * accessors that do no checks or copying.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.Goods;

import java.util.List;

public class SecondHandSearchModel {
    private List<Goods> hot;

    public List<Goods> getHot() {
        return hot;
    }

    public void setHot(List<Goods> hot) {
        this.hot = hot;
    }

    public List<Goods> getNewest() {
        return newest;
    }

    public void setNewest(List<Goods> newest) {
        this.newest = newest;
    }

    public List<Goods> getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(List<Goods> searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Declared below the accessors that use them, which Java allows, so the field order here has
     * no effect.
     */
    private List<Goods> newest;
    private List<Goods> searchResult;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    private int modelType;
}
