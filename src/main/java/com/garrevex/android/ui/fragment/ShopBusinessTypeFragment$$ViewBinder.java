/*
 * Binds ShopBusinessTypeFragment's views. Each view is found by id in source, failing if it is
 * missing, and is cast where its field needs a subtype. iv_add_image, lv_select_business_type and
 * tv_next_step each get a debouncing click listener that forwards to the fragment's single
 * onClick, which tells them apart by view id. unbind clears the three stored fields. tv_next_step
 * is never stored in a field, so unbind has nothing to clear for it.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;
import com.garrevex.im.widget.CircleImageView;

public class ShopBusinessTypeFragment$$ViewBinder<T extends ShopBusinessTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add_image, "field 'iv_add_image' and method 'onClick'");
    target.iv_add_image = finder.<CircleImageView>castView(view, R.id.iv_add_image, "field 'iv_add_image'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_category, "field 'tv_shop_category'");
    target.tv_shop_category = finder.<TextView>castView(view, R.id.tv_shop_category, "field 'tv_shop_category'");
    view = finder.findRequiredView(source, R.id.lv_select_business_type, "field 'lv_select_business_type' and method 'onClick'");
    // No cast is needed because the field is declared as a plain View.
    target.lv_select_business_type = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only a listener is attached here; the fragment keeps no reference to this view.
    view = finder.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields stops the fragment from holding views after they are unbound.
    target.iv_add_image = null;
    target.tv_shop_category = null;
    target.lv_select_business_type = null;
  }
}
