// Stand-in for the pull-to-refresh library's PtrDefaultHandler2: starts refresh and load more; by default a pull starts where the content cannot scroll further.
package com.mc.view.ptr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class PtrDefaultHandler2 {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScroll(content, -1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canScroll(content, 1);
    }

    /** Whether the view, or a scrolling view inside a plain wrapper of it, can scroll in the direction. */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
