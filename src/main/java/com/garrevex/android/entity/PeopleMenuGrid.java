package com.garrevex.android.entity;

/**
 * An entry of the public-service menu: its name, icon path and the web page it opens.
 */
public class PeopleMenuGrid {

    private String name;

    private String icon;

    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
