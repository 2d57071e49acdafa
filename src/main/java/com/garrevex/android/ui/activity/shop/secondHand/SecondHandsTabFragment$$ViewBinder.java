package com.garrevex.android.ui.activity.shop.secondHand;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

/**
 * Generated binder; both views are required in the layout.
 */
public class SecondHandsTabFragment$$ViewBinder<T extends SecondHandsTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  /**
   * Clears the bound views so the fragment holds no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
