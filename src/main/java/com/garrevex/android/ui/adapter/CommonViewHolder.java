package com.garrevex.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of the item view providers: a provider's onBindViewHolder hands its item to refreshData.
 */
public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void refreshData(T item);
}
