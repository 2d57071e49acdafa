/*
 * Wraps a single String in a Realm object so one text value can be persisted on its own.
 */
package com.garrevex.android.realm;

import io.realm.RealmObject;

/**
 * Desc:用于存储 单值 String类型
 */
public class RealmString extends RealmObject {

    private String val;

    /**
     * Realm requires a public no-argument constructor.
     */
    public RealmString() { }

    public RealmString(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
