/*
 * Supplies the rows of a shop listing page. Each instance is fixed at construction to one row
 * kind: either a banner carousel or a tagged two-column shop grid. onBindViewHolder passes the
 * ShopListModel to the created holder's refreshData. For grid rows, the item type picks the tag
 * text, the divider style and which per-shop provider draws the shops. menuType is passed on to
 * those providers and, for discount rows, also chooses the tag wording. Every bind rebuilds the
 * nested adapter from getShops().
 */
package com.garrevex.android.ui.provider.town;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.model.ShopListModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.adapter.ShopBannerAdapter;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import io.ganguo.library.ui.transforms.AlphaOutTransformer;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import ui.viewpager.LoopViewPager;

/**
 * 生活栏目点餐商家列表
 */

public class ShopListProvider extends ItemViewProvider<ShopListModel> {

    private Context mContext;
    private int itemType;
    /**
     * Menu category string forwarded to each nested shop provider. The discount branch calls
     * equals on it, so it must be non-null for that item type.
     */
    private String menuType;

    public static final int TYPE_BANNER = 0;
    public static final int TYPE_RECOMMENED_SHOP = 1;
    public static final int TYPE_DISCOUNT_SHOP = 2;
    public static final int TYPE_MORE_SHOPS = 3;

    public ShopListProvider(Context context, int itemType, String menuType) {
        mContext = context;
        this.itemType = itemType;
        this.menuType = menuType;
    }

    /**
     * Only TYPE_BANNER gets the carousel, which reuses the movie banner layout. Every other value,
     * including unknown ones, gets the tagged recycler layout, and viewType is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (itemType == TYPE_BANNER)
            return new ItemBannerViewHolder(inflater.inflate(R.layout.layout_provider_item_movie_banner, parent, false));
        return new ShopViewHolder(inflater.inflate(R.layout.layout_provider_item_recycler_with_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ShopListModel item) {
        ((CommonViewHolder) holder).refreshData(item);
    }

    private class ItemBannerViewHolder extends CommonViewHolder<ShopListModel> {

        private LoopViewPager lvp_news_viewpager;
        private CircleIndicator circle_indicator;

        public ItemBannerViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = (LoopViewPager) itemView.findViewById(R.id.lvp_news_viewpager);
            circle_indicator = (CircleIndicator) itemView.findViewById(R.id.circle_indicator);
            lvp_news_viewpager.setOffscreenPageLimit(2);
            // Keeps two offscreen pages on each side and sets the pager height to 8:15 of the
            // screen width: a 720 px screen gives 720 * 8 / 15 = 384 px.
            setLayoutParams(lvp_news_viewpager, 8, 15);
        }

        /**
         * The indicator is wired only after the new ShopBannerAdapter is set and auto play has
         * started, so its dots follow the current banner list.
         */
        @Override
        public void refreshData(ShopListModel shopListModel) {
            List<Banner> bannerList = shopListModel.getBanners();
            ShopBannerAdapter bannerAdapter = new ShopBannerAdapter(mContext, bannerList);
            lvp_news_viewpager.setAdapter(bannerAdapter);
            lvp_news_viewpager.setPageTransformer(true, new AlphaOutTransformer());
            lvp_news_viewpager.setScrollDuration(2000);
            lvp_news_viewpager.startAutoPlay();
            circle_indicator.setViewPager(lvp_news_viewpager);
        }

        /**
         * Width fills the parent. The height is computed in whole pixels, multiplying first to
         * limit rounding loss.
         */
        private void setLayoutParams(View view, int heightRatio, int widthRatio) {
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * heightRatio / widthRatio));
        }
    }

    private class ShopViewHolder extends CommonViewHolder<ShopListModel> {

        private TextView tv_tag_name;
        private TextView tv_tag_right;
        private LQRRecyclerView rv_recycler;

        public ShopViewHolder(View itemView) {
            super(itemView);
            tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
            tv_tag_right = (TextView) itemView.findViewById(R.id.tv_tag_right);
            rv_recycler = (LQRRecyclerView) itemView.findViewById(R.id.rv_recycler);
        }

        /**
         * The three grid branches each set two columns and a 1 dp divider, then call
         * notifyViewChanged before attaching a new adapter over getShops(). They differ in tag
         * text, in whether a divider colour is set, and in which provider draws each Shop.
         */
        @Override
        public void refreshData(ShopListModel shopListModel) {
            if (itemType == TYPE_RECOMMENED_SHOP) {
                tv_tag_name.setText(R.string.recommended_shop);
                tv_tag_right.setText(R.string.more_plus);
                rv_recycler.setColumn(2);
                rv_recycler.setDividerSize(UIUtils.dip2Px(1));
                rv_recycler.setDividerColor(UIUtils.getColor(R.color.common_page_split));
                rv_recycler.notifyViewChanged();
                ItemBinderFactory factory = new ItemBinderFactory();
                factory.registerProvider(Shop.class, new ItemRecommendedShopProvider(mContext, menuType));
                MultiTypeAdapter typeAdapter = new MultiTypeAdapter(shopListModel.getShops(), factory);
                rv_recycler.setAdapter(typeAdapter);
            } else if (itemType == TYPE_DISCOUNT_SHOP) {
                // Only "finefood" gets the discount tag; "dress" and every other menu type show
                // the activities tag.
                if (menuType.equals("finefood")) {
                    tv_tag_name.setText(R.string.discount_shop);
                } else if (menuType.equals("dress")) {
                    tv_tag_name.setText(R.string.activities_shop);
                } else {
                    tv_tag_name.setText(R.string.activities_shop);
                }
                tv_tag_right.setText(R.string.more_plus);
                rv_recycler.setColumn(2);
                // Unlike the other two grid branches, this one sets no divider colour, so the
                // recycler keeps whatever colour it already has.
                rv_recycler.setDividerSize(UIUtils.dip2Px(1));
                rv_recycler.notifyViewChanged();
                ItemBinderFactory factory = new ItemBinderFactory();
                factory.registerProvider(Shop.class, new ItemDiscountShopProvider(mContext, menuType));
                MultiTypeAdapter typeAdapter = new MultiTypeAdapter(shopListModel.getShops(), factory);
                rv_recycler.setAdapter(typeAdapter);
            } else if (itemType == TYPE_MORE_SHOPS) {
                tv_tag_name.setText(R.string.more_shop);
                // The more-shops row has no right-hand "more" label, so that view is hidden as
                // INVISIBLE and still keeps its space in the layout.
                tv_tag_right.setVisibility(View.INVISIBLE);
                rv_recycler.setColumn(2);
                rv_recycler.setDividerSize(UIUtils.dip2Px(1));
                rv_recycler.setDividerColor(UIUtils.getColor(R.color.common_page_split));
                rv_recycler.notifyViewChanged();
                ItemBinderFactory factory = new ItemBinderFactory();
                factory.registerProvider(Shop.class, new ItemMoreShopProvider(mContext, menuType));
                MultiTypeAdapter typeAdapter = new MultiTypeAdapter(shopListModel.getShops(), factory);
                rv_recycler.setAdapter(typeAdapter);
            } else {
                tv_tag_name.setText("");
                tv_tag_right.setVisibility(View.INVISIBLE);
            }
        }
    }
}
