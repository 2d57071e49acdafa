/*
 * Connects NewsSearchActivity's toolbar, et_search and rv_recyclerView fields to views in the
 * given source and clears them again. ButterKnife calls bind to fill each field from its view id
 * and unbind to set each one back to null.
 */
package com.garrevex.android.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class NewsSearchActivity$$ViewBinder<T extends NewsSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
        target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields means the activity no longer refers to the views after unbinding.
        target.toolbar = null;
        target.et_search = null;
        target.rv_recyclerView = null;
    }
}
