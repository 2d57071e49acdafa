package com.garrevex.android.entity;

/**
 * A movie on show; placard is the poster's path.
 */
public class Movie {

    private String id;

    private String name;

    private String placard;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlacard() {
        return placard;
    }
}
