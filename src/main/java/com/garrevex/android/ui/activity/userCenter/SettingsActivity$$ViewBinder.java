/*
 * Wires the settings screen's views for ButterKnife. bind looks up each required view in source
 * through the Finder, casts six of them and stores them in the activity's fields. Clicks on the
 * avatar and on four row views all go to the activity's single onClick through debouncing
 * listeners. unbind clears only the stored fields and leaves the listeners attached to the views.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;
import com.garrevex.im.widget.CircleImageView;

public class SettingsActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.userCenter.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every id looked up here must exist there. The avatar is the only view that is both stored in
    // a field and made clickable.
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'onClick'");
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been handed
    // back to the main thread, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_idCard = finder.castView(finder.findRequiredView(source, R.id.tv_idCard, "field 'tv_idCard'"), R.id.tv_idCard, "field 'tv_idCard'");
    target.tv_nickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'"), R.id.tv_nickname, "field 'tv_nickname'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_right = finder.castView(finder.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right'"), R.id.tv_tool_right, "field 'tv_tool_right'");
    // The four row views are looked up only to attach listeners. No field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.lv_nickname_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_id_card, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_logout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_set_password, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_user_avatar = null;
    target.tv_idCard = null;
    target.tv_nickname = null;
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_tool_right = null;
  }
}
