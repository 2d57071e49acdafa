/*
 * Wires GatherOnceActivity's seven view fields to views in the given source by id, attaches a
 * debounced click handler that forwards tv_action clicks to the activity's onClick, and clears
 * those fields again on unbind.
 */
package com.garrevex.android.ui.activity.rss;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class GatherOnceActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.rss.GatherOnceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
    target.top_layout = finder.castView(view, R.id.top_layout, "field 'top_layout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_tab_gather_once, "field 'rv_tab_gather_once'");
    target.rv_tab_gather_once = finder.castView(view, R.id.rv_tab_gather_once, "field 'rv_tab_gather_once'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the view hierarchy; the click listener
    // stays attached to the view itself.
    target.top_layout = null;
    target.iv_back = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_action = null;
    target.rv_coolRefreshView = null;
    target.rv_tab_gather_once = null;
  }
}
