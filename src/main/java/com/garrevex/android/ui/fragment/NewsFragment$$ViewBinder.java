/*
 * Binds NewsFragment's three view fields from its layout by id and sends clicks on four more views
 * to the fragment's onClick. bind runs first. Each required lookup fails if the id is absent from
 * source, and the quoted description names the field or method in that error. Typed fields are
 * cast after lookup. unbind later clears only the fields, so the click listeners stay on the
 * views.
 */
package com.garrevex.android.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every click listener forwards to the same target.onClick, so the fragment tells the four views
   * apart by id. The debouncing wrapper drops a repeat click that arrives before the previous one
   * has been let through.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.news_viewpager, "field 'news_viewpager'");
    target.news_viewpager = (ViewPager) finder.castView(view, R.id.news_viewpager, "field 'news_viewpager'");
    view = (View) finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretab_indicator'");
    target.moretab_indicator = (ScrollIndicatorView) finder.castView(view, R.id.moretab_indicator, "field 'moretab_indicator'");
    view = (View) finder.findRequiredView(source, R.id.v_status_placeholder, "field 'v_status_placeholder'");
    target.v_status_placeholder = view;
    view = (View) finder.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_read_newsPaper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_weather, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_app_logo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to views from a torn-down layout, so
   * anything that reads them afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.news_viewpager = null;
    target.moretab_indicator = null;
    target.v_status_placeholder = null;
  }
}
