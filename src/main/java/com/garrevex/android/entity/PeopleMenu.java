package com.garrevex.android.entity;

import java.util.List;

/**
 * A group of the public-service menu with its grid of entries.
 */
public class PeopleMenu {

    private String name;

    private List<PeopleMenuGrid> peopleMenuGrid;

    public String getName() {
        return name;
    }

    public List<PeopleMenuGrid> getPeopleMenuGrid() {
        return peopleMenuGrid;
    }
}
