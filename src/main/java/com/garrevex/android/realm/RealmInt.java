/*
 * Wraps a single int in a Realm object so one number can be persisted on its own.
 */
package com.garrevex.android.realm;

import io.realm.RealmObject;

/**
 * Desc:用于存储 单值 数值类型(int)
 */
public class RealmInt extends RealmObject {

    private int val;

    /**
     * Realm requires a public no-argument constructor.
     */
    public RealmInt() { }

    public RealmInt(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }
}
