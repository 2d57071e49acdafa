/*
 * Binds the fragment's ViewPagerFixed field to the view with id vp_newsPaper in bind, using
 * findRequiredView so a missing view fails binding instead of leaving a null field, and sets the
 * field back to null in unbind.
 */
package com.garrevex.android.ui.activity.newsPaper;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

import ui.ViewPagerFixed;

public class NewsPaperContentLayoutFragment$$ViewBinder<T extends NewsPaperContentLayoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_newsPaper, "field 'vp_newsPaper'");
    target.vp_newsPaper = finder.<ViewPagerFixed>castView(view, R.id.vp_newsPaper, "field 'vp_newsPaper'");
  }

  @Override public void unbind(T target) {
    target.vp_newsPaper = null;
  }
}
