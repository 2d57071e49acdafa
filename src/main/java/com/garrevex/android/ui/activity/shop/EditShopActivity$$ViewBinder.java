/*
 * Connects the shop-editing screen's layout views to the matching fields of an EditShopActivity
 * and sends taps on the image picker, next-step and location views to its onClick. bind looks up
 * each view by id through the Finder, which fails with the given description if the view is
 * missing from the layout. It then casts the view to the field's type and assigns it. unbind nulls
 * those fields again. The location view is bound only for its click, so it has no field to clear.
 */
package com.garrevex.android.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrevex.android.R;

public class EditShopActivity$$ViewBinder<T extends EditShopActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        // One local is reused for each view that needs both a field and a listener, so the same
        // found view is the one that gets cast and wired.
        View view;
        view = finder.findRequiredView(source, R.id.iv_image_bg, "field 'iv_image_bg' and method 'onClick'");
        target.iv_image_bg = finder.castView(view, R.id.iv_image_bg, "field 'iv_image_bg'");
        // The debouncing listener forwards the tap to the activity's shared onClick, which tells
        // the three views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.et_shop_name = finder.castView(finder.findRequiredView(source, R.id.et_shop_name, "field 'et_shop_name'"), R.id.et_shop_name, "field 'et_shop_name'");
        target.et_shop_description = finder.castView(finder.findRequiredView(source, R.id.et_shop_description, "field 'et_shop_description'"), R.id.et_shop_description, "field 'et_shop_description'");
        target.et_shop_address = finder.castView(finder.findRequiredView(source, R.id.et_shop_address, "field 'et_shop_address'"), R.id.et_shop_address, "field 'et_shop_address'");
        target.et_shop_phone = finder.castView(finder.findRequiredView(source, R.id.et_shop_phone, "field 'et_shop_phone'"), R.id.et_shop_phone, "field 'et_shop_phone'");
        target.iv_shop_bg = finder.castView(finder.findRequiredView(source, R.id.iv_shop_bg, "field 'iv_shop_bg'"), R.id.iv_shop_bg, "field 'iv_shop_bg'");
        view = finder.findRequiredView(source, R.id.tv_next_step, "field 'tv_next_step' and method 'onClick'");
        target.tv_next_step = finder.castView(view, R.id.tv_next_step, "field 'tv_next_step'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
        target.rv_recycler = finder.castView(finder.findRequiredView(source, R.id.rv_recycler, "field 'rv_recycler'"), R.id.rv_recycler,"field 'rv_recycler'");
        view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every field that bind assigned; the click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target)
    {
        target.iv_back = null;
        target.iv_image_bg = null;
        target.et_shop_name = null;
        target.et_shop_description = null;
        target.et_shop_address = null;
        target.et_shop_phone = null;
        target.iv_shop_bg = null;
        target.tv_next_step = null;
        target.rv_recycler=null;
    }
}
