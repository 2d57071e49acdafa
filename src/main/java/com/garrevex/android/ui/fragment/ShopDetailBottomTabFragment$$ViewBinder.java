/*
 * Binds the LQRRecyclerView with id rv_recycler from ShopDetailBottomTabFragment's layout into its
 * rv_recycler field, failing if the view is missing, and nulls that field again in unbind.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;

public class ShopDetailBottomTabFragment$$ViewBinder<T extends com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
  }

  @Override
  public void unbind(T target) {
    target.rv_recycler = null;
  }
}
