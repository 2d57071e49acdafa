/*
 * Callback given the item a user tapped, with T as its type.
 */
package com.garrevex.android.ui.callback;

public interface ItemClickListener<T> {

    void onItemClick(final T item);
}
