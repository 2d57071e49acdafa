/*
 * Fills the five toolbar fields of a BaseMVPActivity from the inflated views and clears them again
 * on unbind; each view is looked up by id, then cast to its field's type.
 */
package com.garrevex.im.ui.base;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

/**
 * Binds the toolbar views of include_toolbar, which every IM screen layout includes. The screens'
 * binders call this first.
 */
public class BaseMVPActivity$$ViewBinder<T extends com.garrevex.im.ui.base.BaseMVPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the layout has no such id, so
    // any screen using this binder must contain all five views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right'");
    target.tv_tool_right = finder.castView(view, R.id.tv_tool_right, "field 'tv_tool_right'");
    view = finder.findRequiredView(source, R.id.iv_tool_more, "field 'iv_tool_more'");
    target.iv_tool_more = finder.castView(view, R.id.iv_tool_more, "field 'iv_tool_more'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the views be collected once the screen is unbound.
    target.toolbar = null;
    target.iv_back = null;
    target.tv_tool_title = null;
    target.tv_tool_right = null;
    target.iv_tool_more = null;
  }
}
