/*
 * Assigns the back button, toolbar, pager and tab indicator of the shop goods screen to an
 * EditShopGoodsActivity's fields by id. The Finder fails if any of these views is absent from the
 * layout. unbind nulls the fields again. No click handlers are wired here; the activity sets its
 * own back listener.
 */
package com.garrevex.android.ui.activity.shop;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class EditShopGoodsActivity$$ViewBinder<T extends EditShopGoodsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_back = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
        target.rv_toolbar = finder.castView(finder.findRequiredView(source, R.id.rv_toolbar, "field 'rv_toolbar'"), R.id.rv_toolbar, "field 'rv_toolbar'");
        target.shop_viewpager = finder.castView(finder.findRequiredView(source, R.id.shop_viewpager, "field 'shop_viewpager'"), R.id.shop_viewpager, "field 'shop_viewpager'");
        target.moretab_indicator = finder.castView(finder.findRequiredView(source, R.id.moretab_indicator, "field 'moretab_indicator'"), R.id.moretab_indicator, "field 'moretab_indicator'");
    }

    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.rv_toolbar = null;
        target.shop_viewpager = null;
        target.moretab_indicator = null;
    }
}
