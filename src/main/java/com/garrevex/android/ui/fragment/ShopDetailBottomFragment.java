/*
 * Hosts the lower half of a shop's detail screen: a ViewPager of three goods tabs under a scroll
 * indicator, plus back and overflow-menu buttons. shopId should be set before the pages are
 * created, because TabAdapter passes that id unchanged to each ShopDetailBottomTabFragment.
 * initData links indicator and pager through IndicatorViewPager. The menu offers share and
 * favourite for any shop, and an edit entry when the id is the literal "user", which stands for
 * the logged-in user's own shop.
 */
package com.garrevex.android.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.FavouriteObjectType;
import com.garrevex.android.entity.ShopDetailObject;
import com.garrevex.android.ui.activity.shop.EditShopGoodsActivity;
import com.garrevex.android.ui.activity.userCenter.LoginActivity;
import com.garrevex.android.ui.dialog.ShareDialog;
import com.garrevex.android.ui.widget.menu.ActionItem;
import com.garrevex.android.ui.widget.menu.MenuPopup;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;

/**
 * 商家详情(下侧tab)
 */
public class ShopDetailBottomFragment extends BaseFragment {
    // 商家ID
    private String shopId;
    @Bind(R.id.shop_viewpager)
    ViewPager shop_viewpager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView moretab_indicator;
    @Bind(R.id.iv_more_menu)
    ImageView iv_more_menu;

    /**
     * Stores the id the tabs will load; the value "user" is kept as is and resolved later to the
     * signed-in user's shop.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_shop_detail_bottom;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // With three pages and a limit of 3, every tab page stays instantiated once created, so
        // none is torn down while the user moves between tabs.
        shop_viewpager.setOffscreenPageLimit(3);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(moretab_indicator, shop_viewpager);
        // The adapter gets the child FragmentManager since the tab pages are nested inside this
        // fragment.
        indicatorViewPager.setAdapter(new TabAdapter(getChildFragmentManager()));
    }

    @OnClick({R.id.iv_back, R.id.iv_more_menu})
    public void onClick(View view) {
        // The view id tells which bound button was tapped: back closes the host activity, and the
        // menu button opens a popup anchored to itself.
        switch (view.getId()) {
            case R.id.iv_back:
                this.getActivity().finish();
                break;
            case R.id.iv_more_menu:
                // Share and favourite need the real id: "user" is swapped for the own shop's, as the tabs do.
                final String id = "user".equals(shopId) ? AppContext.getInstance().getLoginUser().getShopId() : shopId;
                MenuPopup menuPopup = new MenuPopup(this.getActivity());
                // The cases line up with the order of the addAction calls below: share, favourite,
                // then edit, the last of which is added only for the own shop.
                menuPopup.setItemOnClickListener(new MenuPopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        switch (position) {
                            case 0:
                                ShareDialog shareDialog = new ShareDialog(getActivity());
                                shareDialog.setShareTitle(getResources().getString(R.string.from_my_city));
                                // The share link carries the shop's id as a query parameter.
                                shareDialog.setTargetUrl(APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/shopShare?shopId=" + id);
                                shareDialog.setShareText("");
                                shareDialog.show();
                                break;
                            case 1:
                                // The favourite request is sent only when gotoLoginPage returns
                                // false; it posts the id with the shop object type and is disposed
                                // when this fragment is destroyed.
                                if (!LoginActivity.gotoLoginPage(getActivity())) {
                                    APIClient.getInstance().getApiService().postFavouriteData(id, FavouriteObjectType.shop.type)
                                            .compose(RxUtils.networkRequest())
                                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                            .subscribe(new ApiObserver<BaseDataDTO<String>>() {
                                                @Override
                                                public void success(BaseDataDTO<String> dto) {
                                                    if (dto.isSuccess()) {
                                                        UIHelper.toastMessage(getActivity(), dto.getMessage());
                                                    } else {
                                                        UIHelper.toastMessage(getActivity(), dto.getMessage());
                                                    }
                                                }
                                            });
                                }
                                break;
                            case 2:
                                // Opens the goods editor with no extras; this entry exists only
                                // when shopId is "user".
                                getActivity().startActivity(new Intent(getActivity(), EditShopGoodsActivity.class));
                                break;
                        }
                    }
                });
                menuPopup.addAction(new ActionItem(getActivity(), R.string.share, R.drawable.ic_shop_menu_share));
                menuPopup.addAction(new ActionItem(getActivity(), R.string.favourite, R.drawable.ic_shop_menu_favourite));
                // The edit action is added third, so it takes position 2 in the listener above.
                if (shopId.equals("user")) {
                    menuPopup.addAction(new ActionItem(getActivity(), R.string.edit, R.drawable.ic_shop_menu_edit));
                }
                menuPopup.show(iv_more_menu);
                break;
        }
    }

    /**
     * Supplies both the tab header views and the page fragments for the three tabs; positions 0 to
     * 2 map to titles through ShopDetailObject.
     */
    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The header view is inflated only when none is handed back for reuse, and the cast
            // below expects it to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.selection_shop_tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getPageTitle(position));
            // Position 0 gets the left shape, 1 the middle one and any other position the right
            // one, so the three headers form one segmented bar.
            if (position == 0) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_left));
            } else if (position == 1) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_middle));
            } else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_shop_tab_right));
            }
            // Width is the measured text plus 45dp of padding; for example, text measuring 120px
            // with 45dp converted to 90px gives 210px.
            textView.setWidth(getTextWidth(textView) + AndroidUtils.dpToPx(getAppContext(), 45));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets its tab position and the raw shopId; no editGoods flag is passed, so
            // the pages open in view mode.
            return ShopDetailBottomTabFragment.getInstance(position, shopId);
        }

        /**
         * Measures the text's pixel extent from the drawing origin to the right edge of its
         * bounds; a null view yields 0.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.left + bounds.width();
        }

        private String getPageTitle(int position) {
            // Titles follow ShopDetailObject's positions; a position matching none gets an empty
            // title.
            if (position == ShopDetailObject.NEW_GOODS.position) {
                return getResources().getString(R.string.newest_goods);
            } else if (position == ShopDetailObject.HOT_SALE.position) {
                return getResources().getString(R.string.hot_sale);
            } else if (position == ShopDetailObject.DISCOUNT.position) {
                return getResources().getString(R.string.discount);
            } else {
                return "";
            }
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three titled positions and the offscreen limit
            // set in initData.
            return 3;
        }
    }
}
