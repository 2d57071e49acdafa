package com.garrevex.im.entity;

/**
 * The contact card a peoCard chat message carries in its JSON content, beside msgType.
 */
public class PeoCard {

    private String userId;
    private String imageUri;
    private String name;
    private String mobile;
    private String title;

    public String getUserId() {
        return userId;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTitle() {
        return title;
    }
}
