/*
 * Connects the detail screen's eight view fields to the views with matching ids in a source, and
 * clears them again. bind looks up each id with findRequiredView, which throws if the id is
 * absent, so a layout missing any of these views fails at bind time with the field name in the
 * message. Each found view is then cast to the field's declared type. unbind sets every field back
 * to null so the target no longer holds view references, and the fields stay unusable until bind
 * runs again.
 */
package com.garrevex.android.ui.activity.greengoods;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class GreenGoodsDetailActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error thrown when the id is missing or the view
    // has the wrong type.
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
