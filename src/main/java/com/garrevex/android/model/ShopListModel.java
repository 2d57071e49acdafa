package com.garrevex.android.model;

import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Shop;

import java.util.List;

/**
 * One row of the shop list: type 0 banners, 1 extended shops, 2 activity shops, 3 common shops.
 * The lists start null until set.
 */
public class ShopListModel {
    private int type;
    private List<Banner> banners;
    private List<Shop> shops;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
