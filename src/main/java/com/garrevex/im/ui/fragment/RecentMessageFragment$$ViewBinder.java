/*
 * Binds the fragment's two views: bind looks each ID up in source as a required view, casts it and
 * stores it on the target, and unbind sets both fields back to null.
 */
package com.garrevex.im.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class RecentMessageFragment$$ViewBinder<T extends com.garrevex.im.ui.fragment.RecentMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the label used in the message when the lookup fails.
    view = finder.findRequiredView(source, R.id.rvRecentMessage, "field 'mRvRecentMessage'");
    target.mRvRecentMessage = finder.castView(view, R.id.rvRecentMessage, "field 'mRvRecentMessage'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mToolbarNavigation'");
    target.mToolbarNavigation = finder.castView(view, R.id.iv_back, "field 'mToolbarNavigation'");
  }

  @Override public void unbind(T target) {
    target.mRvRecentMessage = null;
    target.mToolbarNavigation = null;
  }
}
