/*
 * Connects a PhotoActivity's photo pager field to its view in the given source, and sets it back
 * to null on unbind. Binding must happen before the pager is used.
 */
package com.garrevex.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class PhotoActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pvp_photo, "field 'pvp_photo'");
    target.pvp_photo = finder.castView(view, R.id.pvp_photo, "field 'pvp_photo'");
  }

  @Override
  public void unbind(T target) {
    target.pvp_photo = null;
  }
}
