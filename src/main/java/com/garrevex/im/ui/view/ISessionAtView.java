/*
 * Exposes the content input field, the message list and its pull-to-refresh BGARefreshLayout to
 * callers.
 */
package com.garrevex.im.ui.view;

import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mikes.recyclerview.LQRRecyclerView;

public interface ISessionAtView {
    EditText getEtContent();

    LQRRecyclerView getRvMsg();

    BGARefreshLayout getRefreshLayout();
}
