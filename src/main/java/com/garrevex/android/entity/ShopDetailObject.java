/*
 * Pairs each tab position with a type code one higher: 0 maps to 1, 1 to 2 and 2 to 3.
 */
package com.garrevex.android.entity;

public enum ShopDetailObject {

    NEW_GOODS(0, 1),
    HOT_SALE(1, 2),
    DISCOUNT(2, 3);

    public int position;

    public int type;

    ShopDetailObject(int position, int type){
        this.position = position;
        this.type = type;
    }
}
