/*
 * Holder for news search data: an integer type tag plus hot, history and result news lists, each
 * null until set and stored by reference.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.News;

import java.util.List;

public class NewsSearchModel {
    /**
     * No values for this tag are defined here; the class stores any int unchecked.
     */
    private int modelType;
    private List<News> hotNews;
    private List<News> historyNews;
    private List<News> newsSearchResult;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<News> getHotNews() {
        return hotNews;
    }

    public void setHotNews(List<News> hotNews) {
        this.hotNews = hotNews;
    }

    public List<News> getHistoryNews() {
        return historyNews;
    }

    public void setHistoryNews(List<News> historyNews) {
        this.historyNews = historyNews;
    }

    public List<News> getNewsSearchResult() {
        return newsSearchResult;
    }

    public void setNewsSearchResult(List<News> newsSearchResult) {
        this.newsSearchResult = newsSearchResult;
    }
}
