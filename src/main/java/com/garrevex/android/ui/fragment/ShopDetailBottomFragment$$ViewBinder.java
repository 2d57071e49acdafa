/*
 * Wires the views of ShopDetailBottomFragment's layout to its fields and routes two button clicks
 * to its onClick, following ButterKnife's generated ViewBinder contract. bind looks up each view
 * by id through the Finder, which fails when a required view is absent, then casts and stores it.
 * unbind clears the stored fields again.
 */
package com.garrevex.android.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class ShopDetailBottomFragment$$ViewBinder<T extends com.garrevex.android.ui.fragment.ShopDetailBottomFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_viewpager, "field 'shop_viewpager'");
    target.shop_viewpager = finder.castView(view, R.id.shop_viewpager, "field 'shop_viewpager'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretab_indicator'");
    target.moretab_indicator = finder.castView(view, R.id.moretab_indicator, "field 'moretab_indicator'");
    view = finder.findRequiredView(source, R.id.iv_more_menu, "field 'iv_more_menu' and method 'onClick'");
    target.iv_more_menu = finder.castView(view, R.id.iv_more_menu, "field 'iv_more_menu'");
    // A DebouncingOnClickListener filters out rapid repeat clicks before forwarding to
    // target.onClick, where the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.shop_viewpager = null;
    target.moretab_indicator = null;
    target.iv_more_menu = null;
  }
}
