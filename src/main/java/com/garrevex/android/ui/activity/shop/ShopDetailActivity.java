/*
 * Shows one shop as two fragments placed in top and bottom containers, both given the shopId from
 * the launching intent, in a window drawn behind the status bar.
 */
package com.garrevex.android.ui.activity.shop;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;

import com.garrevex.android.R;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.fragment.ShopDetailBottomFragment;
import com.garrevex.android.ui.fragment.ShopDetailTopFragment;
import com.garrevex.android.ui.widget.slide.VerticalSlide;

public class ShopDetailActivity extends BaseActivity {


    @Bind(R.id.dragLayout)
    VerticalSlide dragLayout;
    private ShopDetailTopFragment topFragment;
    private ShopDetailBottomFragment bottomFragment;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        // Content extends under the status bar and dark status bar icons are requested. The
        // transparent color is set only from API 23, where the light status bar flag takes effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        FragmentManager manager = getSupportFragmentManager();
        // Both fragments go in one transaction, so they are added together on commit; replace
        // removes any fragment already in each container.
        FragmentTransaction transaction = manager.beginTransaction();


        topFragment = new ShopDetailTopFragment();
        // The shopId is null when the intent has no "shopId" extra.
        topFragment.setShopId(getIntent().getStringExtra("shopId"));
        transaction.replace(R.id.shop_top, topFragment);


        bottomFragment = new ShopDetailBottomFragment();
        bottomFragment.setShopId(getIntent().getStringExtra("shopId"));
        transaction.replace(R.id.shop_bottom, bottomFragment);
        transaction.commit();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
