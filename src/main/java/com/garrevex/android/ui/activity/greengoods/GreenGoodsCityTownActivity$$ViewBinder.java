/*
 * Binds the toolbar, the clickable title text, the pull-to-refresh layout and the recycler view of
 * the town green goods screen into GreenGoodsCityTownActivity's fields. Unbind nulls all four.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.ui.widget.ptr.PtrCustomFrameLayout;

public class GreenGoodsCityTownActivity$$ViewBinder<T extends GreenGoodsCityTownActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is missing from the inflated layout, and castView
    // fails if the view's type differs from the field's, so the layout and field declarations must
    // stay in step.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
