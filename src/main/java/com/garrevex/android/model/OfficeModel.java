/*
 * Wraps a single list of Notification items; the getter returns the stored list itself, or null
 * before any set.
 */
package com.garrevex.android.model;

import com.garrevex.android.entity.Notification;

import java.util.List;

public class OfficeModel {
    private List<Notification> officeList;

    public List<Notification> getOfficeList() {
        return officeList;
    }

    public void setOfficeList(List<Notification> officeList) {
        this.officeList = officeList;
    }
}
