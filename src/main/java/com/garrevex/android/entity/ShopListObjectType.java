/*
 * Holds the nested enum ActivityType, whose two constants carry the string codes "1" and "2".
 */
package com.garrevex.android.entity;

public class ShopListObjectType {

    public enum  ActivityType{
        DISCOUNT_1("1"),
        DISCOUNT_2("2");

        public String activityType;

        ActivityType(String type){
            this.activityType = type;
        }
    }
}
