/*
 * Shows the logged-in user's shop goods in three tabs: newest, hot sale and discount. Each tab is
 * a ShopDetailBottomTabFragment for the shop id stored on the login user. initData reads that id
 * and, when it exists, links the ScrollIndicatorView and ViewPager through an IndicatorViewPager.
 * TabAdapter supplies both the tab header views and the page fragments.
 */
package com.garrevex.android.ui.activity.shop;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.ShopDetailObject;
import com.garrevex.android.ui.activity.BaseActivity;
import com.garrevex.android.ui.fragment.ShopDetailBottomTabFragment;
import com.garrevex.android.util.CityUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;

public class EditShopGoodsActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.rv_toolbar)
    RelativeLayout rv_toolbar;
    @Bind(R.id.shop_viewpager)
    ViewPager shop_viewpager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView moretab_indicator;

    /**
     * Read from the login user in initData and passed to every tab fragment.
     */
    private String shopId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_edit_shop_goods);
    }

    @Override
    protected void initView() {
        // 获取顶级视图
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // 全透明实现
        if (Build.VERSION.SDK_INT >= 23) getWindow().setStatusBarColor(Color.TRANSPARENT);
        rv_toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_white_text_color));
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityUtils.hideActivityInput(EditShopGoodsActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        shopId = AppContext.getInstance().getLoginUser().getShopId();
        // Without a shop id the pager never gets an adapter, so the screen stays empty after the
        // toast.
        if (TextUtils.isEmpty(shopId)) {
            UIHelper.toastMessage(this, R.string.error_by_no_shopid);
            return;
        }
        // With three pages, a limit of 3 covers every other page, so no tab fragment is torn down
        // while switching tabs.
        shop_viewpager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, shop_viewpager);
        indicatorViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void trackingScreen() {

    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // An existing tab view is reused when one is supplied. Position 0 gets the
            // left-rounded shape, 1 the middle shape, and any other position the right shape.
            if (convertView == null) {
                convertView = LayoutInflater.from(EditShopGoodsActivity.this).inflate(R.layout.selection_shop_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getPageTitle(position));
            if (position == 0) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_left));
            } else if (position == 1) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_middle));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_right));
            }
            // The tab is made wider than its text by 45dp; for example, 120px of text at density 2
            // gives 120 + 90 = 210px.
            textView.setWidth(getTextWidth(textView) + AndroidUtils.dpToPx(getAppContext(), 45));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment built from its position and the shop id.
            return ShopDetailBottomTabFragment.getInstance(position, shopId, true);
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Returns the right edge of the text bounds (left + width) as the text's measured extent,
         * or 0 for a null view.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bound = new Rect();
            final String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bound);
            return bound.left + bound.width();
        }

        /**
         * Positions are matched against the ShopDetailObject tab constants; a position matching
         * none of them gets an empty title.
         */
        private String getPageTitle(int position) {
            if (position == ShopDetailObject.NEW_GOODS.position) {
                return getResources().getString(R.string.newest_goods);
            } else if (position == ShopDetailObject.HOT_SALE.position) {
                return getResources().getString(R.string.hot_sale);
            } else if (position == ShopDetailObject.DISCOUNT.position) {
                return getResources().getString(R.string.discount);
            }
            return "";
        }
    }
}
