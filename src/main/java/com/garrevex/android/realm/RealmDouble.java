/*
 * Wraps a single double in a Realm object so one number can be persisted on its own.
 */
package com.garrevex.android.realm;

import io.realm.RealmObject;

/**
 * Desc:用于存储 单值 数值类型(double)
 */
public class RealmDouble extends RealmObject {

    private double val;

    /**
     * Realm requires a public no-argument constructor.
     */
    public RealmDouble() { }

    public RealmDouble(double val) {
        this.val = val;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }
}
