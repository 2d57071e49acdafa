/*
 * Binds ShopSearchActivity's six annotated view fields from the inflated layout and releases them.
 * bind resolves each id in source and casts the result to the field's declared type;
 * findRequiredView fails with the quoted field description when an id is absent. unbind nulls the
 * same six fields. No click handlers are attached here, because the activity registers its
 * listeners in its own code.
 */
package com.garrevex.android.ui.activity.shop;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ShopSearchActivity$$ViewBinder<T extends ShopSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.et_search = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'et_search'"), R.id.et_search, "field 'et_search'");
    target.tv_cancel_search = finder.castView(finder.findRequiredView(source, R.id.tv_cancel_search, "field 'tv_cancel_search'"), R.id.tv_cancel_search, "field 'tv_cancel_search'");
    target.lv_search = finder.castView(finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'"), R.id.lv_search, "field 'lv_search'");
    target.rv_coolRefreshView = finder.castView(finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'"), R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_recyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'"), R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.et_search = null;
    target.tv_cancel_search = null;
    target.lv_search = null;
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
