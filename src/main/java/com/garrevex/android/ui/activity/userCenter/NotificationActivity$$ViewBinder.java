/*
 * Connects NotificationActivity's pull-to-refresh frame, recycler view, toolbar and title fields
 * to views of its layout. Each view is found with findRequiredView, which fails if the id is
 * missing, and is cast to the field's type. No click listeners are set. unbind clears the same
 * four fields.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ptr_notification = finder.castView(finder.<View>findRequiredView(source, R.id.ptr_notification, "field 'ptr_notification'"), R.id.ptr_notification, "field 'ptr_notification'");
    target.lqr_notification = finder.castView(finder.<View>findRequiredView(source, R.id.lqr_notification, "field 'lqr_notification'"), R.id.lqr_notification, "field 'lqr_notification'");
    target.toolbar = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.<View>findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
  }

  @Override
  public void unbind(T target) {
    // Only references are cleared. The adapter and the refresh handler the activity set stay on
    // the views.
    target.ptr_notification = null;
    target.lqr_notification = null;
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
