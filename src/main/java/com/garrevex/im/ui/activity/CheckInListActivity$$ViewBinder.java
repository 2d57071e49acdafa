/*
 * Wires CheckInListActivity's recycler view for ButterKnife. bind fills the field after the base
 * binder sets up the toolbar views, and unbind clears it after the base clears its own, so the
 * activity keeps no view reference once unbound.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

/**
 * Binds the meeting list after the base binder's toolbar views.
 */
public class CheckInListActivity$$ViewBinder<T extends CheckInListActivity> extends BaseMVPActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.rv_recyclerView = null;
  }
}
