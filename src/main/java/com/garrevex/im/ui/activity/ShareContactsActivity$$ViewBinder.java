/*
 * Binds the toolbar, the create-group icon and the recent-chat list to the share-contacts
 * activity's fields. This binder implements ButterKnife.ViewBinder directly instead of extending a
 * base binder, so bind has no super call and unbind clears only these three fields.
 */
package com.garrevex.im.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.melsanor.icity.R;

public class ShareContactsActivity$$ViewBinder<T extends com.garrevex.im.ui.activity.ShareContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {

    View view;
    // findRequiredView fails when the layout lacks this id, so all three views must be present in
    // the share-contacts layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_tool_more, "field 'iv_tool_more'");
    target.iv_tool_more = finder.castView(view, R.id.iv_tool_more, "field 'iv_tool_more'");
    view = finder.findRequiredView(source, R.id.rvRecentChatList, "field 'rvRecentChatList'");
    target.rvRecentChatList = finder.castView(view, R.id.rvRecentChatList, "field 'rvRecentChatList'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.iv_tool_more = null;
    target.rvRecentChatList = null;
  }
}
