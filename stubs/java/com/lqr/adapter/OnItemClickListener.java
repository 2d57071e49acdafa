// Stand-in for the LQRAdapter library's OnItemClickListener.
package com.lqr.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {
    void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position);
}
