/*
 * Binds the five views of the green goods list screen into GreenGoodsActivity's fields by id:
 * toolbar, search field, search bar container, pull-to-refresh layout and recycler view. Unbind
 * sets all of them back to null.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;

public class GreenGoodsActivity$$ViewBinder<T extends GreenGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails the whole bind when the id is absent from the layout, and
    // castView fails when the view is not the field's type, so the layout and the field types must
    // match.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'");
    target.lv_search = finder.castView(view, R.id.lv_search, "field 'lv_search'");
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.et_search = null;
    target.lv_search = null;
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
