/*
 * Binds the splash layout's skip-ads view into SplashFragment's tv_skip_ads field and clears that
 * field on unbind. A missing view, or one that is not a TextView, fails the bind.
 */
package com.garrevex.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class SplashFragment$$ViewBinder<T extends SplashFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_skip_ads, "field 'tv_skip_ads'");
    target.tv_skip_ads = finder.castView(view, R.id.tv_skip_ads, "field 'tv_skip_ads'");
  }

  @Override public void unbind(T target) {
    target.tv_skip_ads = null;
  }
}
