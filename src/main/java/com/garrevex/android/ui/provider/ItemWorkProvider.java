/*
 * Supplies RecyclerView rows for Notification items from the provider_item_work layout.
 * onBindViewHolder forwards the item to the holder, whose refreshData leaves the inflated layout
 * untouched, so every row looks the same whatever its data.
 */
package com.garrevex.android.ui.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrevex.android.R;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

public class ItemWorkProvider extends ItemViewProvider<Notification> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_work, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Notification work) {
        ((CommonViewHolder)holder).refreshData(work);
    }



    private class ItemViewHolder extends CommonViewHolder<Notification> {

        private LinearLayout lv_root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and kept for binds; refreshData does not use it.
            lv_root = itemView.findViewById(R.id.lv_root);
        }

        @Override
        public void refreshData(Notification work) {

        }
    }

}
