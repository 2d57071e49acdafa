package com.garrevex.android.model;

import com.garrevex.android.entity.CityTown;
import com.garrevex.android.entity.Shop;

import java.util.List;

/**
 * One row of the green-goods home: type 0 promoted shops, type 1 the towns. The lists start null
 * until set.
 */
public class GreenGoodsModel {
    private int type;
    private List<Shop> shops;
    private List<CityTown> cityTowns;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public List<CityTown> getCityTowns() {
        return cityTowns;
    }

    public void setCityTowns(List<CityTown> cityTowns) {
        this.cityTowns = cityTowns;
    }
}
