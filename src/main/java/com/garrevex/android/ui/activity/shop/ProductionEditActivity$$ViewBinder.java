/*
 * Connects a ProductionEditActivity to its inflated layout. bind looks up seven required views by
 * id, casts each to the type of the matching target field and stores it there. It then wires the
 * back button to the target's OnClick. unbind clears those seven fields so the activity stops
 * holding the views; the back button's listener is left in place. findRequiredView fails when an
 * id is absent from the source, and the quoted text names the field or method in that failure.
 */
package com.garrevex.android.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class ProductionEditActivity$$ViewBinder<T extends ProductionEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
    target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    view = finder.findRequiredView(source, R.id.iv_tool_right, "field 'iv_tool_right'");
    target.iv_tool_right = finder.castView(view, R.id.iv_tool_right, "field 'iv_tool_right'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.et_goods_description, "field 'et_goods_description'");
    target.et_goods_description = finder.castView(view, R.id.et_goods_description, "field 'et_goods_description'");
    view = finder.findRequiredView(source, R.id.et_goods_name, "field 'et_goods_name'");
    target.et_goods_name = finder.castView(view, R.id.et_goods_name, "field 'et_goods_name'");
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'");
    target.rv_recycler = finder.castView(view, R.id.rv_recycler, "field 'rv_recycler'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    // The debouncing listener ignores clicks that arrive while one is still being handled, so a
    // quick double tap on back reaches OnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.iv_tool_right = null;
    target.mViewPager = null;
    target.et_goods_description = null;
    target.et_goods_name = null;
    target.rv_recycler = null;
  }
}
