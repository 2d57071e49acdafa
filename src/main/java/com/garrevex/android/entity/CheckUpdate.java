package com.garrevex.android.entity;

/**
 * The latest app release as the server publishes it: version, download url and what changed.
 */
public class CheckUpdate {

    private int versionCode;

    private String versionName;

    private String url;

    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
