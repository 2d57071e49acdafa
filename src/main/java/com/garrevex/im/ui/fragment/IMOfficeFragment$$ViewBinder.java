/*
 * Binds an office fragment to its layout. bind casts the recycler view into rv_recycler and
 * attaches debouncing listeners to the back, check-in, summary, mailbox and attendance views, and
 * each listener forwards the tapped view to the target's onClick, which tells them apart by id.
 * Each lookup is required, so a layout missing any of these ids fails binding. unbind clears only
 * rv_recycler, because the clickable views have no fields.
 */
package com.garrevex.im.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mikes.recyclerview.LQRRecyclerView;
import com.melsanor.icity.R;

public class IMOfficeFragment$$ViewBinder<T extends IMOfficeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.rv_recycler = (LQRRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'"), R.id.rv_recycler, "field 'rv_recycler'");
    // The five clickable views are found only to attach listeners, with nothing stored on the
    // target.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_check_in, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_summary, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_mailbox, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_attendance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rv_recycler = null;
  }
}
