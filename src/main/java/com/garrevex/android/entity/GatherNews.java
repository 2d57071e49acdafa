package com.garrevex.android.entity;

/**
 * A row of gathered news with the name and icon of the source (rssId) it came from.
 */
public class GatherNews {

    private String id;

    private String rssId;

    private String rssName;

    private String title;

    private String image;

    private String icon;

    public String getId() {
        return id;
    }

    public String getRssId() {
        return rssId;
    }

    public String getRssName() {
        return rssName;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }
}
