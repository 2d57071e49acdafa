// Stand-in for the LQRAdapter library's LQRViewHolderForRecyclerView: caches the row's views and passes clicks on.
package com.lqr.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LQRViewHolderForRecyclerView extends RecyclerView.ViewHolder implements LQRViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private OnItemClickListener mOnItemClickListener;

    public LQRViewHolderForRecyclerView(View itemView, final ViewGroup parent, final LQRAdapterForRecyclerView<?> adapter) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickListener listener = mOnItemClickListener != null ? mOnItemClickListener : adapter.mOnItemClickListener;
                int position = adapter.dataPosition(LQRViewHolderForRecyclerView.this);
                if (listener != null && position >= 0) {
                    listener.onItemClick(LQRViewHolderForRecyclerView.this, parent, v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = adapter.dataPosition(LQRViewHolderForRecyclerView.this);
                return adapter.mOnItemLongClickListener != null && position >= 0
                        && adapter.mOnItemLongClickListener.onItemLongClick(LQRViewHolderForRecyclerView.this, parent, v, position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public LQRViewHolderForRecyclerView setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public LQRViewHolderForRecyclerView setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public LQRViewHolderForRecyclerView setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** Clicks on this row go to this listener instead of the adapter's. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
