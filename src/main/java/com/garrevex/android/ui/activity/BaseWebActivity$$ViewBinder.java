/*
 * Binds BaseWebActivity's web container, toolbar and title text view from the layout by id into
 * its fields, and fails with the quoted field name when a required view is absent.
 */
package com.garrevex.android.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class BaseWebActivity$$ViewBinder<T extends BaseWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fv_web_root, "field 'fv_web_root'");
    target.fv_web_root = finder.castView(view, R.id.fv_web_root, "field 'fv_web_root'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
  }

  /**
   * Clears all three bound fields, so the activity holds no reference to these views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.fv_web_root = null;
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
