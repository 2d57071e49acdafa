/*
 * Connects a MainActivity's pager and bottom bar fields to views found in the given source, and
 * clears them again. bind must run before the fields are used, and after unbind both are null.
 */
package com.garrevex.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class MainActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reports the quoted field name if its id is absent from the layout.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottomBar, "field 'bottomBar'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.bottomBar = null;
  }
}
