/*
 * Connects LoginActivity's annotated fields to the views of its layout and sends taps on register,
 * login and forgot-password to its onClick. Each field is looked up with findRequiredView, which
 * fails if the id is missing, and is then cast to the field's type. Each of the three clickable
 * views gets a debouncing listener that calls the same onClick, which then tells them apart by id.
 * unbind nulls only the five view fields.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Casting to EditText fails at bind time if the layout gives this id to a view of another
    // type.
    target.et_login_account = finder.castView(finder.findRequiredView(source, R.id.et_login_account, "field 'et_login_account'"), R.id.et_login_account, "field 'et_login_account'");
    target.et_login_password = finder.castView(finder.findRequiredView(source, R.id.et_login_password, "field 'et_login_password'"), R.id.et_login_password, "field 'et_login_password'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    // tv_tool_right is bound here even though the activity's shown code never reads it.
    target.tv_tool_right = finder.castView(finder.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right'"), R.id.tv_tool_right, "field 'tv_tool_right'");
    View view;
    // The three clickable views have no fields, so their lookups use the "method" description and
    // unbind does not touch them.
    view = finder.findRequiredView(source, R.id.tv_register_now, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_with_issue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on their views; only the field references are cleared.
    target.et_login_account = null;
    target.et_login_password = null;
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_tool_right = null;
  }
}
