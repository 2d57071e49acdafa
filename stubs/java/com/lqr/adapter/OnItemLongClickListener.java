// Stand-in for the LQRAdapter library's OnItemLongClickListener.
package com.lqr.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener {
    boolean onItemLongClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position);
}
