package com.garrevex.android.entity;

import java.util.List;

/**
 * A shop, or a shop's activity (shopId, shopName, activityType, heat) in the town lists. Picture
 * paths are relative to the server and may be empty; goods is null when the payload omits it.
 */
public class Shop {

    private String id;

    private String shopId;

    private String name;

    private String shopName;

    private String title;

    private String slogan;

    private String phone;

    private String address;

    private String picture;

    private String backgroundPicture;

    private String activityType;

    private String townName;

    private String heat;

    private String typeName;

    private List<Goods> goods;

    public String getId() {
        return id;
    }

    public String getShopId() {
        return shopId;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTitle() {
        return title;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getPicture() {
        return picture;
    }

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getTownName() {
        return townName;
    }

    public String getHeat() {
        return heat;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<Goods> getGoods() {
        return goods;
    }
}
