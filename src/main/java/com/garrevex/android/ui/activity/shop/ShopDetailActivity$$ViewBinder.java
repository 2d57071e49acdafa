/*
 * Stores the layout's required VerticalSlide view in the target's dragLayout field on bind and
 * clears that field on unbind. A missing id makes the lookup fail, naming the field.
 */
package com.garrevex.android.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dragLayout, "field 'dragLayout'");
    target.dragLayout = finder.castView(view, R.id.dragLayout, "field 'dragLayout'");
  }

  @Override
  public void unbind(T target) {
    target.dragLayout = null;
  }
}
