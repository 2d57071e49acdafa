/*
 * Wires ShopListActivity's annotated view fields to the inflated layout and clears them again.
 * bind looks up each required id in source, casts the view to the field's type and assigns it.
 * unbind sets the same five fields back to null, so the activity stops holding views after
 * teardown.
 */
package com.garrevex.android.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class ShopListActivity$$ViewBinder<T extends ShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lv_search' and method 'onClick'");
    target.lv_search = finder.castView(view, R.id.lv_search, "field 'lv_search'");
    // The DebouncingOnClickListener drops repeat clicks until the main thread has handled the
    // first one, then forwards the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.et_search = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.rv_coolRefreshView = finder.castView(finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'"), R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'"), R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.lv_search = null;
    target.et_search = null;
    target.toolbar = null;
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
