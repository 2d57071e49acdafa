/*
 * Binds the shop detail top fragment's fields to views in the given source, and sends taps on the
 * back, favourite, share, edit and location views to the fragment's single onClick. bind finds
 * each view as required, casts it to the field's type and, for clickable views, attaches a
 * debouncing listener. unbind clears the ten view fields. bind has to run before the fragment
 * reads any of these fields.
 */
package com.garrevex.android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class ShopDetailTopFragment$$ViewBinder<T extends com.garrevex.android.ui.fragment.ShopDetailTopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no view with this id, and the text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.iv_shop_bg, "field 'iv_shop_bg'");
    target.iv_shop_bg = finder.castView(view, R.id.iv_shop_bg, "field 'iv_shop_bg'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_favourite, "field 'iv_favourite' and method 'onClick'");
    target.iv_favourite = finder.castView(view, R.id.iv_favourite, "field 'iv_favourite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_shop_description, "field 'tv_shop_description'");
    target.tv_shop_description = finder.castView(view, R.id.tv_shop_description, "field 'tv_shop_description'");
    view = finder.findRequiredView(source, R.id.tv_shop_address, "field 'tv_shop_address'");
    target.tv_shop_address = finder.castView(view, R.id.tv_shop_address, "field 'tv_shop_address'");
    view = finder.findRequiredView(source, R.id.tv_shop_phone, "field 'tv_shop_phone'");
    target.tv_shop_phone = finder.castView(view, R.id.tv_shop_phone, "field 'tv_shop_phone'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onClick'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The location view is only wired for clicks and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are set to null; the click listeners stay attached to the views.
    target.iv_shop_bg = null;
    target.iv_back = null;
    target.iv_favourite = null;
    target.rv_recycler = null;
    target.tv_shop_name = null;
    target.tv_shop_description = null;
    target.tv_shop_address = null;
    target.tv_shop_phone = null;
    target.iv_share = null;
    target.iv_edit = null;
  }
}
