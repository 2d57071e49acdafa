package com.garrevex.android.entity;

import java.util.List;

/**
 * One page of the newspaper's table of contents: the page name and its articles.
 */
public class NewsPaper_Table {

    private String name;

    private List<NewsPaper_Table_List> list;

    public String getName() {
        return name;
    }

    public List<NewsPaper_Table_List> getList() {
        return list;
    }

    /**
     * An article of the page: its title and the url of its text.
     */
    public static class NewsPaper_Table_List {

        private String title;

        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
