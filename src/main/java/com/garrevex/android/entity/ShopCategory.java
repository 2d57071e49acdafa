/*
 * Plain data holder with four public string fields and no methods.
 */
package com.garrevex.android.entity;

public class ShopCategory {

    public String remark;
    public String typekey;
    public String id;
    public String name;
}
