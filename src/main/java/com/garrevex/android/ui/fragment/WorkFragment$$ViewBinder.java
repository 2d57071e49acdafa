/*
 * Copies the six views of WorkFragment's layout into the fragment's fields and clears them again.
 * bind looks up each id in source through the Finder and casts it to the field's type; the quoted
 * field name is only used in the error text. unbind nulls the same six fields, so the fragment no
 * longer holds views once they are released.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mc.view.coolrefreshview.CoolRefreshView;
import com.mc.view.recyclerview.XRecyclerView;
import com.garrevex.android.R;

public class WorkFragment$$ViewBinder<T extends WorkFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required lookup throws rather than returning null, so a layout missing any of these ids
     * fails at bind time instead of on first use.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
        target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
        view = finder.findRequiredView(source, R.id.rv_tab_selection, "field 'rv_tab_selection'");
        target.rv_tab_selection = finder.castView(view, R.id.rv_tab_selection, "field 'rv_tab_selection'");
        view = finder.findRequiredView(source, R.id.iv_notification, "field 'iv_notification'");
        target.iv_notification = finder.castView(view, R.id.iv_notification, "field 'iv_notification'");
        view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'tv_notification_title'");
        target.tv_notification_title = finder.castView(view, R.id.tv_notification_title, "field 'tv_notification_title'");
        view = finder.findRequiredView(source, R.id.tv_notification_unread, "field 'tv_notification_unread'");
        target.tv_notification_unread = finder.castView(view, R.id.tv_notification_unread, "field 'tv_notification_unread'");
        view = finder.findRequiredView(source, R.id.rv_unread_notification, "field 'rv_unread_notification'");
        target.rv_unread_notification = finder.castView(view, R.id.rv_unread_notification, "field 'rv_unread_notification'");
    }

    /**
     * The fields cleared here must match those assigned in bind, or a stale view reference
     * outlives its layout.
     */
    @Override public void unbind(T target) {
        target.rv_coolRefreshView = null;
        target.rv_tab_selection = null;
        target.iv_notification = null;
        target.tv_notification_title = null;
        target.tv_notification_unread = null;
        target.rv_unread_notification = null;
    }
}
