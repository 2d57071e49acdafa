/*
 * Holder of an integer type tag, a list of menu entries and weather data; each field stays null or
 * zero until it is set.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.PeopleMenu;
import com.garrevex.android.entity.Weather;

import java.util.List;

public class PeopleModel {
    private int modelType;
    private List<PeopleMenu> menuList;
    /**
     * Has the same element type as WeatherAPI.HeWeather5, so that parsed list can be stored here
     * directly.
     */
    private List<Weather> weather;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<PeopleMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<PeopleMenu> menuList) {
        this.menuList = menuList;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(List<Weather> weather) {
        this.weather = weather;
    }
}
