/*
 * Holds a newspaper result as two lists, list of NewsPaper_Table and data of NewsPaper_Content,
 * with getters and setters.
 */
package com.garrevex.android.entity;

import java.util.List;

/**
 * 报纸实体类，抓取的
 */

public class NewsPaper {

    private List<NewsPaper_Table> list;

    private List<NewsPaper_Content> data;

    public List<NewsPaper_Table> getList() {
        return list;
    }

    public void setList(List<NewsPaper_Table> list) {
        this.list = list;
    }

    public List<NewsPaper_Content> getData() {
        return data;
    }

    public void setData(List<NewsPaper_Content> data) {
        this.data = data;
    }
}
