package com.garrevex.android.entity;

/**
 * A picture of a product. type: 1 main cover, 2 other cover, 3 detail picture.
 */
public class Picture {

    private int type;

    private String url;

    public Picture(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
