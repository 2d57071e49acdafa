/*
 * Butter Knife binder that finds AdsFragment's ad image and skip label in the inflated layout and
 * assigns them to its fields; unbind clears both references again.
 */
package com.garrevex.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class AdsFragment$$ViewBinder<T extends com.garrevex.android.ui.activity.AdsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout lacking either view fails at bind
    // time rather than later.
    view = finder.findRequiredView(source, R.id.iv_ads, "field 'iv_ads'");
    target.iv_ads = finder.castView(view, R.id.iv_ads, "field 'iv_ads'");
    view = finder.findRequiredView(source, R.id.tv_skip_ads, "field 'tv_skip_ads'");
    target.tv_skip_ads = finder.castView(view, R.id.tv_skip_ads, "field 'tv_skip_ads'");
  }

  @Override public void unbind(T target) {
    target.iv_ads = null;
    target.tv_skip_ads = null;
  }
}
