package com.garrevex.android.entity;

/**
 * A trade a shop can be verified under.
 */
public class ShopVerificationCategory {

    private String id;

    private String name;

    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
