package com.garrevex.android.entity;

import java.util.List;

/**
 * A city with its towns; towns is null when the payload omits it.
 */
public class City {

    private List<CityTown> towns;

    public List<CityTown> getTowns() {
        return towns;
    }
}
