/*
 * Connects an ErrorActivity's toolbar and title fields to views found in the given source, and
 * clears them again. bind must run before either field is read, and after unbind both are null.
 */
package com.garrevex.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ErrorActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.ErrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is missing, so a layout
    // without either view stops binding here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
