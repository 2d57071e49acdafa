/*
 * Wires ContactUsActivity's views: bind looks up the toolbar and title views in the source and
 * stores them in the target's fields. It also attaches a debouncing click listener to each of the
 * three phone rows that forwards to the target's onClick. unbind clears the two view fields but
 * leaves the listeners on the views.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class ContactUsActivity$$ViewBinder<T extends ContactUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup is required, so a missing id makes it throw, with the quoted text naming the
    // field in the message. castView then casts the view to the field's declared type.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    View view;
    view = finder.findRequiredView(source, R.id.lv_item_phone_one, "method 'onClick'");
    // The debouncing listener suppresses rapid repeat taps. All three rows share target.onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_item_phone_two, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_item_phone_three, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
