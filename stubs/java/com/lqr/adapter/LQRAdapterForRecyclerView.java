// Stand-in for the LQRAdapter library's LQRAdapterForRecyclerView: inflates a layout per row (the view type is the layout id) and binds it through convert.
package com.lqr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LQRAdapterForRecyclerView<T> extends RecyclerView.Adapter<LQRViewHolderForRecyclerView> {
    private final List<T> mData;
    private final int mLayoutId;
    private LQRHeaderAndFooterAdapter mHeaderAndFooterAdapter;
    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener mOnItemLongClickListener;

    public LQRAdapterForRecyclerView(Context context, List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    /** For several row types: getItemViewType must be overridden to return the layout id of each row. */
    public LQRAdapterForRecyclerView(Context context, List<T> data) {
        this(context, data, 0);
    }

    public abstract void convert(LQRViewHolderForRecyclerView helper, T item, int position);

    @Override
    public int getItemViewType(int position) {
        return mLayoutId;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LQRViewHolderForRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new LQRViewHolderForRecyclerView(itemView, parent, this);
    }

    @Override
    public void onBindViewHolder(LQRViewHolderForRecyclerView holder, int position) {
        convert(holder, mData.get(position), position);
    }

    public List<T> getData() {
        return mData;
    }

    public void addLastItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /** Notifies this adapter and, through it, the header and footer adapter that wraps it. */
    public void notifyDataSetChangedWrapper() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public LQRHeaderAndFooterAdapter getHeaderAndFooterAdapter() {
        if (mHeaderAndFooterAdapter == null) {
            mHeaderAndFooterAdapter = new LQRHeaderAndFooterAdapter(this);
        }
        return mHeaderAndFooterAdapter;
    }

    public void addHeaderView(View headerView) {
        getHeaderAndFooterAdapter().addHeaderView(headerView);
    }

    /** Position of the holder in the list it is shown in, header rows included (callers subtract them), or -1. */
    int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
