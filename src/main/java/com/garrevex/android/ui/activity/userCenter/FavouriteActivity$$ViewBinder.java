/*
 * Binds the four views of FavouriteActivity for ButterKnife. bind looks up each required view by
 * id in the source, casts it to the field type and stores it in the target. unbind sets the same
 * four fields back to null. No click listeners are set here.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class FavouriteActivity$$ViewBinder<T extends FavouriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so
    // activity_favourite must contain all four.
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
  }

  @Override
  public void unbind(T target) {
    // Only clears references. The views themselves are left as they are.
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
