/*
 * Wires SetIDcardActivity to its layout. bind finds the ID-number field, toolbar and title, casts
 * them into the target, and attaches a debouncing click listener on the complete view that
 * forwards to onMenuItemClick. unbind clears the three fields.
 */
package com.garrevex.android.ui.activity.userCenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class SetIDcardActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.userCenter.SetIDcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description if the id is absent, so binding stops at the first
    // missing view.
    view = finder.findRequiredView(source, R.id.et_input_idcard, "field 'et_input_idcard'");
    target.et_input_idcard = finder.castView(view, R.id.et_input_idcard, "field 'et_input_idcard'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    // The complete view gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_complete, "method 'onMenuItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuItemClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listener stays on the complete view after unbinding.
    target.et_input_idcard = null;
    target.toolbar = null;
    target.tv_tool_title = null;
  }
}
