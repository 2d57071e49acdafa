/*
 * Plain holder for one section of the town tab, filled by setters and read by getters with no
 * checks or copying, so a list passed in is the same object handed out later. Nothing ties
 * modelType to which list is set, so a reader picks the list by modelType and gets null for any
 * list never set.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.entity.TownStickyMenu;

import java.util.List;

/**
 * One section of the town tab: modelType 0 banners, 1 the menu, 2 activity shops. The lists start
 * null until set.
 */
public class TownModel {
    /**
     * Defaults to 0, the banner section, until setModelType is called.
     */
    private int modelType;
    private List<Banner> bannerList;
    private List<TownStickyMenu> menuList;
    private List<Shop> shopList;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<TownStickyMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<TownStickyMenu> menuList) {
        this.menuList = menuList;
    }

    public List<Shop> getShopList() {
        return shopList;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }
}
