// Stand-in for the pull-to-refresh library's PtrClassicDefaultFooter: the load-more footer, a line of text that follows the pull.
package com.mc.view.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.mc.view.ptr.indicator.PtrIndicator;

public class PtrClassicDefaultFooter extends TextView implements PtrUIHandler {
    private static final String PULL_UP = "上拉加载更多";
    private static final String RELEASE = "松开加载更多";
    private static final String LOADING = "正在加载...";
    private static final String COMPLETE = "加载完成";

    public PtrClassicDefaultFooter(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setText(PULL_UP);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(PULL_UP);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(PULL_UP);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (frame.isFromBottom()) {
            setText(LOADING);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSucceed) {
        if (frame.isFromBottom()) {
            setText(COMPLETE);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (frame.isFromBottom() && isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            setText(ptrIndicator.getCurrentPosY() >= frame.getOffsetToLoadMore() ? RELEASE : PULL_UP);
        }
    }
}
