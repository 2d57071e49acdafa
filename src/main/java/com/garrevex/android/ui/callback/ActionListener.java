/*
 * Callback for three per-item actions, top, delete and add, each given the affected item.
 */
package com.garrevex.android.ui.callback;

public interface ActionListener <T> {

    void clickTop(T item);

    void clickDelete(T item);

    void clickAdd(T item);
}
