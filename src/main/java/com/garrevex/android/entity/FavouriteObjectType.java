/*
 * Each constant's type string is the same as its constant name, so type and name() give identical
 * text.
 */
package com.garrevex.android.entity;

public enum FavouriteObjectType {

    news("news"),
    shop("shop"),
    goods("goods"),
    secondhandmarket("secondhandmarket"),
    greengoods("greengoods");

    public String type;

    FavouriteObjectType(String type){
        this.type = type;
    }

}
