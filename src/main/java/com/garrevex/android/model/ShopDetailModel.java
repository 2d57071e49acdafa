/*
 * Holder for shop detail data: an edit flag, two integer tags for item type and name, and
 * hot-sale, new-product and discount goods lists. The accessors only store and return values, with
 * no checks or copies.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.Goods;

import java.util.List;

public class ShopDetailModel {
    private boolean editGoods;
    private int itemType;
    /**
     * Typed int like itemType, so it holds a number rather than the name text.
     */
    private int itemName;
    /**
     * Each list is null until its setter runs.
     */
    private List<Goods> hotSale;
    private List<Goods> newProduct;
    private List<Goods> discount;

    public boolean isEditGoods() {
        return editGoods;
    }

    public void setEditGoods(boolean editGoods) {
        this.editGoods = editGoods;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemName() {
        return itemName;
    }

    public void setItemName(int itemName) {
        this.itemName = itemName;
    }

    public List<Goods> getHotSale() {
        return hotSale;
    }

    public void setHotSale(List<Goods> hotSale) {
        this.hotSale = hotSale;
    }

    public List<Goods> getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(List<Goods> newProduct) {
        this.newProduct = newProduct;
    }

    public List<Goods> getDiscount() {
        return discount;
    }

    public void setDiscount(List<Goods> discount) {
        this.discount = discount;
    }
}
