/*
 * Binds the six views of the product detail screen's layout to the activity's fields and clears
 * them again. bind looks up each view by id under the given source and casts it to the field's
 * type. The quoted field name goes into the error raised when a view is missing or of the wrong
 * type. unbind nulls those same six fields so the activity no longer holds the views after they
 * are released.
 */
package com.garrevex.android.ui.activity.shop;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ProductionDetailActivity$$ViewBinder<T extends ProductionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.tv_production_name, "field 'tv_production_name'");
    target.tv_production_name = finder.castView(view, R.id.tv_production_name, "field 'tv_production_name'");
    view = finder.findRequiredView(source, R.id.tv_production_description, "field 'tv_production_description'");
    target.tv_production_description = finder.castView(view, R.id.tv_production_description, "field 'tv_production_description'");
    // The id is viewPager but the field and the text in the message are mViewPager, so errors name
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
  }

  /**
   * Each field that bind sets is cleared here; a field added to bind needs a matching line.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_production_name = null;
    target.tv_production_description = null;
    target.mViewPager = null;
    target.rv_recycler = null;
  }
}
