/*
 * Binds the add-friend screen's scan and search views to the activity's onClick after the parent
 * binder has done its own binding. Both views share one handler, which tells them apart by view
 * id.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.im.ui.base.BaseMVPActivity$$ViewBinder;
import com.melsanor.icity.R;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> extends BaseMVPActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so both ids
    // must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.tv_scan_one_scan, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that comes before the first has been handled,
    // so one tap cannot open the target screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.lv_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the parent is unbound, since no fields were set here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
