/*
 * Gson target whose single field takes the top-level JSON array named in the annotation.
 */
package com.garrevex.android.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherAPI {
    @SerializedName("HeWeather5")
    public List<Weather> HeWeather5;
}
