/*
 * Binds RssTabFragment's rv_tab_gather field to the view with id rv_tab_gather: bind finds it in
 * source, failing if it is absent, and casts it to LQRRecyclerView, while unbind sets the field
 * back to null.
 */
package com.garrevex.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;

public class RssTabFragment$$ViewBinder<T extends RssTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_tab_gather, "field 'rv_tab_gather'");
    target.rv_tab_gather = finder.<LQRRecyclerView>castView(view, R.id.rv_tab_gather, "field 'rv_tab_gather'");
  }

  @Override
  public void unbind(T target) {
    target.rv_tab_gather = null;
  }
}
