package com.garrevex.android.entity;

/**
 * A favourite of the user: modules names the kind (see FavouriteObjectType), dataId the item.
 */
public class Favourite {

    private String id;

    private String dataId;

    private String modules;

    public String getId() {
        return id;
    }

    public String getDataId() {
        return dataId;
    }

    public String getModules() {
        return modules;
    }
}
