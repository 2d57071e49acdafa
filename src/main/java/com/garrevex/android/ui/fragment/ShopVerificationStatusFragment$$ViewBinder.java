/*
 * Binds the three ViewStub fields of the shop verification status screen, which stand for the
 * in-progress, success and failure layouts. Each stub is found as required, and unbind clears all
 * three.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ShopVerificationStatusFragment$$ViewBinder<T extends com.garrevex.android.ui.fragment.ShopVerificationStatusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_ing, "field 'view_ing'");
    target.view_ing = finder.castView(view, R.id.view_ing, "field 'view_ing'");
    view = finder.findRequiredView(source, R.id.view_success, "field 'view_success'");
    target.view_success = finder.castView(view, R.id.view_success, "field 'view_success'");
    view = finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'");
    target.view_fail = finder.castView(view, R.id.view_fail, "field 'view_fail'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields does not undo a stub that has already been inflated.
    target.view_ing = null;
    target.view_success = null;
    target.view_fail = null;
  }
}
