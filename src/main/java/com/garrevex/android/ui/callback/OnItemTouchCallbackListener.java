/*
 * Receives RecyclerView drag and swipe events: onMove gets the moved holder and its target and
 * returns a boolean, and onSwiped gets the holder and the swipe direction.
 */
package com.garrevex.android.ui.callback;

import android.support.v7.widget.RecyclerView;

public interface OnItemTouchCallbackListener {

    boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
}
