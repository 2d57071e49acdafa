/*
 * Binds the three text entry fields of the first shop verification step, and sends taps on the
 * location and next-step views to the fragment's onClick. Each view is found as required, so a
 * missing id throws during bind. Clicks go through debouncing listeners, and unbind clears only
 * the entry fields.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class ShopInfoFragment$$ViewBinder<T extends com.garrevex.android.ui.fragment.ShopInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_linkman, "field 'et_linkman'");
    target.et_linkman = finder.castView(view, R.id.et_linkman, "field 'et_linkman'");
    view = finder.findRequiredView(source, R.id.et_link_phone, "field 'et_link_phone'");
    target.et_link_phone = finder.castView(view, R.id.et_link_phone, "field 'et_link_phone'");
    view = finder.findRequiredView(source, R.id.et_shop_address, "field 'et_shop_address'");
    target.et_shop_address = finder.castView(view, R.id.et_shop_address, "field 'et_shop_address'");
    // Location and next step get listeners but no fields, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next_step, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this, the fragment's getters would throw, because they read these now-null fields.
    target.et_linkman = null;
    target.et_link_phone = null;
    target.et_shop_address = null;
  }
}
