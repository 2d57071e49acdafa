package com.garrevex.android.entity;

/**
 * An entry of the town menu; typeKey is one of the TownMenuObjectType keys.
 */
public class TownStickyMenu {

    private String name;

    private String picture;

    private String typeKey;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getTypeKey() {
        return typeKey;
    }
}
