/*
 * Fills the banner fragment's pager and indicator fields from the inflated view, and clears them
 * again on unbind. Each view is looked up as a required id and cast to its field type.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

import me.relex.circleindicator.CircleIndicator;

import ui.viewpager.LoopViewPager;

public class CityNewsBannerFragment$$ViewBinder<T extends CityNewsBannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what the error reports if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.lvp_news_viewpager, "field 'lvp_news_viewpager'");
    target.lvp_news_viewpager = finder.castView(view, R.id.lvp_news_viewpager, "field 'lvp_news_viewpager'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'circle_indicator'");
    target.circle_indicator = finder.castView(view, R.id.circle_indicator, "field 'circle_indicator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the fragment from holding views after its view is gone.
    target.lvp_news_viewpager = null;
    target.circle_indicator = null;
  }
}
