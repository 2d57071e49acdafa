/*
 * Binds ShopVerificationActivity's toolbar, title text and fragment container from the layout into
 * its fields, and clears them again on unbind. Each view is looked up as required, so a layout
 * that lacks one of these ids fails the bind with the quoted field name in the error.
 */
package com.garrevex.android.ui.activity.shop;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrevex.android.R;

/**
 * The type parameter lets the same binder fill any subclass of ShopVerificationActivity, since
 * only the three package-visible fields are touched.
 */
public class ShopVerificationActivity$$ViewBinder<T extends ShopVerificationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'");
        target.tv_tool_title = finder.castView(view, R.id.tv_tool_title, "field 'tv_tool_title'");
        view = finder.findRequiredView(source, R.id.fv_fragment, "field 'fv_fragment'");
        target.fv_fragment = finder.castView(view, R.id.fv_fragment, "field 'fv_fragment'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views; after unbind they must
        // not be used until bind runs again.
        target.toolbar = null;
        target.tv_tool_title = null;
        target.fv_fragment = null;
    }

}
