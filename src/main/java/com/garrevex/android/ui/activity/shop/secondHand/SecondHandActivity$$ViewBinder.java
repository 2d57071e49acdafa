/*
 * Binds SecondHandActivity's toolbar, search box, tab indicator and goods pager from the layout
 * into its fields, and releases them on unbind. Each lookup is required, so a layout missing any
 * of these ids fails the bind, and the quoted field name in each call says which field was being
 * bound.
 */
package com.garrevex.android.ui.activity.shop.secondHand;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garrevex.android.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class SecondHandActivity$$ViewBinder<T extends SecondHandActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found first and then cast to the field's declared type. A view of the wrong
        // class fails the cast with the same field description.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretab_indicator'");
        target.moretab_indicator = finder.castView(view, R.id.moretab_indicator, "field 'moretab_indicator'");
        view = finder.findRequiredView(source, R.id.second_goods_viewpager, "field 'second_goods_viewpager'");
        target.second_goods_viewpager = finder.castView(view, R.id.second_goods_viewpager, "field 'second_goods_viewpager'");
    }

    @Override
    public void unbind(T target) {
        // All four fields are cleared, so the activity holds no views after unbind and must not
        // touch them until bind runs again.
        target.toolbar = null;
        target.et_search = null;
        target.moretab_indicator = null;
        target.second_goods_viewpager = null;
    }

}
