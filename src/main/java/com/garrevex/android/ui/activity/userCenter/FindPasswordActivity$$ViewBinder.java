/*
 * Connects FindPasswordActivity's annotated fields to the views of its inflated layout and sends
 * taps on the send-code and next-step views to its onClick. bind looks up each id with
 * findRequiredView, which fails if the layout lacks that id, and casts the view to the field's
 * type. unbind only nulls the field references. bind has to run after the activity has set its
 * content view, because every lookup is required.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this single view is stored on the
    // target and also gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_send_sms_code, "field 'tv_send_sms_code' and method 'onClick'");
    target.tv_send_sms_code = finder.castView(view, R.id.tv_send_sms_code, "field 'tv_send_sms_code'");
    // The debouncing listener ignores a repeated tap that arrives in quick succession, so one
    // press does not start two countdowns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_sms_code = finder.castView(finder.findRequiredView(source, R.id.et_sms_code, "field 'et_sms_code'"), R.id.et_sms_code, "field 'et_sms_code'");
    target.et_find_account = finder.castView(finder.findRequiredView(source, R.id.et_find_account, "field 'et_find_account'"), R.id.et_find_account, "field 'et_find_account'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    // tv_next_step has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners set in bind stay on the views; unbind drops only the activity's references.
    target.tv_send_sms_code = null;
    target.et_sms_code = null;
    target.et_find_account = null;
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
