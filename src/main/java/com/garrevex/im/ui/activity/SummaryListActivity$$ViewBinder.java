/*
 * ButterKnife binder for SummaryListActivity: bind looks up each of its four views by resource id
 * and assigns it to the matching field, and unbind clears those same fields, so bind must run
 * before any of them is used.
 */
package com.garrevex.im.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melsanor.icity.R;

public class SummaryListActivity$$ViewBinder<T extends SummaryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id; castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
        target.rv_coolRefreshView = finder.castView(view, R.id.rv_coolRefreshView, "field 'rv_coolRefreshView'");
        view = finder.findRequiredView(source, R.id.rv_recyclerView, "field 'rv_recyclerView'");
        target.rv_recyclerView = finder.castView(view, R.id.rv_recyclerView, "field 'rv_recyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
        target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the four fields set in bind, dropping the activity's references to the
        // views.
        target.rv_coolRefreshView = null;
        target.rv_recyclerView = null;
        target.toolbar = null;
        target.tv_tool_title = null;
    }
}
