/*
 * Wires QRCodeCardActivity's name text and card image after the base binder's toolbar views.
 * unbind clears the base first and then both fields, which the activity fills in initData while
 * they are bound.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the name and the code picture after the base binder's toolbar views.
 */
public class QRCodeCardActivity$$ViewBinder<T extends QRCodeCardActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ivCard, "field 'mIvCard'");
    target.mIvCard = finder.castView(view, R.id.ivCard, "field 'mIvCard'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTvName = null;
    target.mIvCard = null;
  }
}
