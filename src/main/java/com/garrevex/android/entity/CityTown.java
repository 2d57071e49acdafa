package com.garrevex.android.entity;

/**
 * A town of a city. abbrev is its pinyin abbreviation, whose first letter groups the town list.
 */
public class CityTown {

    private String townId;

    private String townName;

    private String abbrev;

    public String getTownId() {
        return townId;
    }

    public String getTownName() {
        return townName;
    }

    public String getAbbrev() {
        return abbrev;
    }
}
