// Stand-in for the MultiTypeView library's MultiTypeAdapter: a RecyclerView adapter that binds each item through its registered provider.
package com.shizhefei.view.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mData;
    private final ItemBinderFactory mFactory;

    public MultiTypeAdapter(ItemBinderFactory factory) {
        this(new ArrayList<T>(), factory);
    }

    public MultiTypeAdapter(List<T> data, ItemBinderFactory factory) {
        mData = data;
        mFactory = factory;
    }

    public List<T> getData() {
        return mData;
    }

    /** isRefresh: the items replace the data; otherwise they are appended. */
    public void notifyDataChanged(List<? extends T> items, boolean isRefresh) {
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        if (isRefresh) {
            mData.clear();
        }
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    /** As notifyDataChanged, but an append only notifies the inserted range. */
    public void notifyDataChanged2(List<? extends T> items, boolean isRefresh) {
        if (isRefresh || items == null) {
            notifyDataChanged(items, isRefresh);
            return;
        }
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mFactory.getItemViewType(mData.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mFactory.getProvider(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mFactory.getProvider(holder.getItemViewType()).onBindViewHolder(holder, mData.get(position));
    }
}
