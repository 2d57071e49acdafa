/*
 * Wires RegisterActivity to its layout. bind finds each required view by id and casts it into the
 * matching field of the target. For the send-code and register views it also attaches a click
 * listener that forwards to target.onClick, which tells the two apart by view id. unbind later
 * clears the six fields so the activity no longer holds the views.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class RegisterActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.userCenter.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.tv_send_sms_code, "field 'tv_send_sms_code' and method 'onClick'");
    target.tv_send_sms_code = finder.castView(view, R.id.tv_send_sms_code, "field 'tv_send_sms_code'");
    // The debouncing listener suppresses rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'et_sms_code'");
    target.et_sms_code = finder.castView(view, R.id.et_sms_code, "field 'et_sms_code'");
    view = finder.findRequiredView(source, R.id.et_register_account, "field 'et_register_account'");
    target.et_register_account = finder.castView(view, R.id.et_register_account, "field 'et_register_account'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay set on the views.
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_send_sms_code = null;
    target.tv_register = null;
    target.et_sms_code = null;
    target.et_register_account = null;
  }
}
