/*
 * Attaches UserFragment's views and click handling: nine views are looked up by id, cast and
 * stored in fields, and eleven clickable ids get a listener that forwards to the fragment's single
 * onClick, which then branches on the view id. Seven of the stored views are clickable; the
 * favorite, notification, feedback and contact ids get only a listener and no field. unbind clears
 * the nine fields but leaves the listeners on the views.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;
import com.garrevex.im.widget.CircleImageView;

public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field if the layout lacks the id, so a
    // missing or renamed id shows up at bind time rather than as a null field later.
    target.user_avatar = finder.castView((View) finder.findRequiredView(source, R.id.user_avatar, "field 'user_avatar'"), R.id.user_avatar, "field 'user_avatar'");
    target.nick_name = finder.castView((View) finder.findRequiredView(source, R.id.nick_name, "field 'nick_name'"), R.id.nick_name, "field 'nick_name'");
    // One local is reused for each clickable view so the listener goes onto the same instance that
    // was stored in the field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_shop_verification, "field 'lv_shop_verification' and method 'onClick'");
    target.lv_shop_verification = finder.castView(view, R.id.lv_shop_verification, "field 'lv_shop_verification'");
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread, so a double tap does not open a screen twice; doClick passes on the tapped
    // view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_my_shop, "field 'lv_my_shop' and method 'onClick'");
    target.lv_my_shop = finder.castView(view, R.id.lv_my_shop, "field 'lv_my_shop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_my_settings, "field 'lv_my_settings' and method 'onClick'");
    target.lv_my_settings = finder.castView(view, R.id.lv_my_settings, "field 'lv_my_settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_my_office, "field 'lv_my_office' and method 'onClick'");
    target.lv_my_office = finder.castView(view, R.id.lv_my_office, "field 'lv_my_office'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_logout, "field 'lv_logout' and method 'onClick'");
    target.lv_logout = finder.castView(view, R.id.lv_logout, "field 'lv_logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_login, "field 'lv_login' and method 'onClick'");
    target.lv_login = finder.castView(view, R.id.lv_login, "field 'lv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_app_version, "field 'tv_app_version' and method 'onClick'");
    target.tv_app_version = finder.castView(view, R.id.tv_app_version, "field 'tv_app_version'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener only: these four ids have no field, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.lv_my_favorite, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_user_notification, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.lv_contact_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the fields so the fragment stops holding the views; the listeners set in bind still
   * reach the fragment through target.
   */
  public void unbind(T target) {
    target.user_avatar = null;
    target.nick_name = null;
    target.lv_shop_verification = null;
    target.lv_my_shop = null;
    target.lv_my_settings = null;
    target.lv_my_office = null;
    target.lv_logout = null;
    target.lv_login = null;
    target.tv_app_version = null;
  }
}
