package com.garrevex.android.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.garrevex.android.entity.CityTown;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the towns of a city list; the subclass creates and binds the rows.
 */
public abstract class CityListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<CityTown> items = new ArrayList<>();

    public void addAll(List<CityTown> towns) {
        items.addAll(towns);
        notifyDataSetChanged();
    }

    public CityTown getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
