package com.garrevex.android.ui.activity.greengoods;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class GreenGoodsDetailActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and castView throws when the view is not the
    // field's type, so layout mismatches fail at bind time.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = (TextView) finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_production_name, "field 'tv_production_name'");
    target.tv_production_name = (TextView) finder.castView(view, R.id.tv_production_name, "field 'tv_production_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_production_description, "field 'tv_production_description'");
    target.tv_production_description = (TextView) finder.castView(view, R.id.tv_production_description, "field 'tv_production_description'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = (RecyclerView) finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears every bound field, so views are not held after unbinding and any later access
    // finds null.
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
