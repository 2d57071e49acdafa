/*
 * Connects the annotated fields of SecondHandGoodsDetailActivity to the views in its layout, and
 * later releases them. bind looks up each of the eight ids in source through the finder and casts
 * the result into the matching field. unbind sets the same eight fields to null, so the two lists
 * must be kept in step whenever a bound field is added or removed.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class SecondHandGoodsDetailActivity$$ViewBinder<T extends SecondHandGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent, so a layout
    // missing any of these views stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.tv_production_name, "field 'tv_production_name'");
    target.tv_production_name = finder.castView(view, R.id.tv_production_name, "field 'tv_production_name'");
    view = finder.findRequiredView(source, R.id.tv_production_description, "field 'tv_production_description'");
    target.tv_production_description = finder.castView(view, R.id.tv_production_description, "field 'tv_production_description'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference stops the activity from holding on to views after unbinding.
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_production_name = null;
    target.tv_production_description = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.mViewPager = null;
    target.rv_recycler = null;
  }
}
