/*
 * String keys, one per kind of object in the town menu, each spelled exactly like its field name;
 * as plain Strings they must be compared with equals, not ==.
 */
package com.garrevex.android.entity;

public class TownMenuObjectType {
    //温暖小镇对象类型
    public static final String movie = "movie";
    public static final String town = "town";
    public static final String finefood = "finefood";
    public static final String dress = "dress";
    public static final String greengoods = "greengoods";
    public static final String amusement = "amusement";
    public static final String house = "house";
    public static final String secondhandmarket = "secondhandmarket";
}
