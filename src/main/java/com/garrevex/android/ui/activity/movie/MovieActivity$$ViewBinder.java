/*
 * Connects the movie screen's five view fields to views in a source and sends the cancel-search
 * view's clicks to the target's onClick; unbind clears the fields afterward. Each lookup throws,
 * naming the field, if the id is missing or the view has the wrong type.
 */
package com.garrevex.android.ui.activity.movie;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class MovieActivity$$ViewBinder<T extends com.garrevex.android.ui.activity.movie.MovieActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.tv_cancel_search, "field 'tv_cancel_search' and method 'onClick'");
    target.tv_cancel_search = finder.castView(view, R.id.tv_cancel_search, "field 'tv_cancel_search'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, then passes the clicked view to onClick, which checks its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
    view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the view.
    target.toolbar = null;
    target.et_search = null;
    target.tv_cancel_search = null;
    target.rv_coolRefreshView = null;
    target.rv_recyclerView = null;
  }
}
