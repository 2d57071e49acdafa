package com.garrevex.android.entity;

/**
 * An advert slide: its picture path, title and the shop it links to.
 */
public class Banner {

    private String shopId;

    private String picture;

    private String title;

    public String getShopId() {
        return shopId;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}
