/*
 * Binds a contacts fragment to its layout. bind looks up the pager, the tab indicator and the
 * add-contact image by id and casts them into the target's fields. It sends clicks on the
 * add-contact image and on the back button to the target's onClick through debouncing listeners,
 * which drop rapid repeat taps. unbind clears the three view fields, and the click listeners stay
 * on the views.
 */
package com.garrevex.im.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.melsanor.icity.R;

public class IMContactsFragment$$ViewBinder<T extends IMContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.contacts_viewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.contacts_viewpager, "field 'contacts_viewpager'"), R.id.contacts_viewpager, "field 'contacts_viewpager'");
    target.moretab_indicator = (ScrollIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretab_indicator'"), R.id.moretab_indicator, "field 'moretab_indicator'");
    // One required lookup serves both the field and the click listener, so its description names
    // both; a layout without this id fails binding.
    view = (View) finder.findRequiredView(source, R.id.iv_add_contact, "field 'iv_add_contact' and method 'onClick'");
    target.iv_add_contact = (ImageView) finder.castView(view, R.id.iv_add_contact, "field 'iv_add_contact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no field, only a listener, so unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.contacts_viewpager = null;
    target.moretab_indicator = null;
    target.iv_add_contact = null;
  }
}
