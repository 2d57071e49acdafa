/*
 * Connects a QrcodeActivity's toolbar field to its view in the given source, and sets it back to
 * null on unbind. Binding must happen before the toolbar is used.
 */
package com.garrevex.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class QrcodeActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.QrcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
