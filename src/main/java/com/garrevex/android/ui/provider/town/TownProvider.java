/*
 * Supplies the three row kinds of the town home list, chosen once by the item type given to the
 * constructor: a looping banner carousel, a paged menu grid, and a list of activity shops.
 * onBindViewHolder passes each TownModel to the holder's refreshData. Every bind builds new
 * adapters from the model's banner, menu or shop lists. The menu holder splits the menu list into
 * pages of 8 cells, one GridView per page, and a ViewPager swipes between them.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.model.TownModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.adapter.GridViewPagerAdapter;
import com.garrevex.android.ui.adapter.TownBannerAdapter;
import com.garrevex.android.ui.adapter.TownStickCellAdapter;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import io.ganguo.library.ui.transforms.AlphaOutTransformer;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import ui.ViewPagerFixed;
import ui.viewpager.LoopViewPager;

/**
 * 同城主页
 */

public class TownProvider extends ItemViewProvider<TownModel> {

    public static final int TOWN_BANNER = 0;
    public static final int TOWN_STICKY = 1;
    public static final int TOWN_ACTIVITY_SHOP = 2;

    private Context context;
    private int itemType;

    public TownProvider(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Any item type other than TOWN_BANNER and TOWN_STICKY, not only TOWN_ACTIVITY_SHOP, falls
        // through to the activity shop holder.
        if (itemType == TOWN_BANNER) {
            return new ItemBannerViewHolder(inflater.inflate(R.layout.layout_provider_item_town_banner, parent, false));
        } else if (itemType == TOWN_STICKY) {
            return new ItemStickyViewHolder(inflater.inflate(R.layout.layout_provider_item_town_sticky, parent, false));
        }
        return new ItemGridViewHolder(inflater.inflate(R.layout.layout_provider_item_town_activity_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, TownModel item) {
        ((CommonViewHolder) holder).refreshData(item);
    }

    private class ItemBannerViewHolder extends CommonViewHolder<TownModel> {

        private LoopViewPager lvp_news_viewpager;
        private CircleIndicator circle_indicator;

        public ItemBannerViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = (LoopViewPager) itemView.findViewById(R.id.lvp_news_viewpager);
            circle_indicator = (CircleIndicator) itemView.findViewById(R.id.circle_indicator);
            lvp_news_viewpager.setOffscreenPageLimit(2);
            // Sizes the whole row rather than the pager, so RecyclerView.LayoutParams are used for
            // the item view. An 8:15 ratio of a 1080 px screen width gives a 576 px tall row.
            setLayoutParams(itemView, 8, 15);
        }

        /**
         * The adapter is replaced and auto play restarted on every bind. The indicator attaches
         * last so it follows the new adapter.
         */
        @Override
        public void refreshData(TownModel townModel) {
            List<Banner> bannerList = townModel.getBannerList();
            TownBannerAdapter bannerAdapter = new TownBannerAdapter(context, bannerList);
            lvp_news_viewpager.setAdapter(bannerAdapter);
            lvp_news_viewpager.setPageTransformer(true, new AlphaOutTransformer());
            lvp_news_viewpager.setScrollDuration(2000);
            lvp_news_viewpager.startAutoPlay();
            circle_indicator.setViewPager(lvp_news_viewpager);
        }

        private void setLayoutParams(View view, int heightRatio, int widthRatio) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * heightRatio / widthRatio));
        }
    }

    private class ItemStickyViewHolder extends CommonViewHolder<TownModel> {
        // 定义 GridView 的列与行
        private static final int PORT_COLUMN = 4;
        private static final int PORT_ROW = 2;

        private RelativeLayout lv_root;
        private ViewPagerFixed lvp_news_viewpager;
        /**
         * Page count from the latest bind, recomputed before the pages are built.
         */
        private int mViewPagerNum;

        public ItemStickyViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = (ViewPagerFixed) itemView.findViewById(R.id.lvp_news_viewpager);
            lv_root = (RelativeLayout) itemView.findViewById(R.id.lv_root);
            // The sticky row is half as tall as the screen is wide: a 1080 px screen gives 1080 *
            // 1 / 2 = 540 px.
            setLayoutParams(lv_root, 1, 2);
        }

        /**
         * Builds one GridView per page with getGridView, passing the page index so the cell
         * adapter knows which page it serves, then swaps in a new pager adapter over them. A null
         * menu list gives zero pages and an empty pager.
         */
        @Override
        public void refreshData(TownModel townModel) {
            List<GridView> list = new ArrayList<>();
            mViewPagerNum = getPageCount(townModel);
            for (int i = 0; i < mViewPagerNum; i++) {
                GridView gridView = getGridView(LayoutInflater.from(context), townModel, i);
                list.add(gridView);
            }
            GridViewPagerAdapter gridViewPagerAdapter = new GridViewPagerAdapter(list);
            lvp_news_viewpager.setAdapter(gridViewPagerAdapter);
        }

        private void setLayoutParams(View view, int heightRatio, int widthRatio) {
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * heightRatio / widthRatio));
        }

        // 菜单页数：每页 PORT_COLUMN * PORT_ROW 个，向上取整
        private int getPageCount(TownModel model) {
            // A null menu list counts as no pages, so size() is never called on null.
            if (null == model.getMenuList())
                return 0;
            int menuCount = model.getMenuList().size();
            int remainder = menuCount % (PORT_COLUMN * PORT_ROW);
            // remainder * 2 is zero only when remainder is zero, so this tests for an exact multiple
            // of 8. That gives 16 items 2 pages, 17 items 3 pages and 0 items 0 pages.
            if (remainder * 2 == 0) {
                return menuCount / (PORT_COLUMN * PORT_ROW);
            } else {
                return (menuCount / (PORT_COLUMN * PORT_ROW) + 1);
            }
        }

        private GridView getGridView(LayoutInflater inflater, TownModel townModel, int i) {
            // Inflated with a null root, so layout attributes on the XML root element are not
            // applied.
            GridView gv = (GridView) inflater.inflate(R.layout.town_sticky_grid, null);
            gv.setNumColumns(PORT_COLUMN);
            // Each page's adapter is given the full model, its page index i and the page size of
            // 8. Picking the cells for that page is left to TownStickCellAdapter.
            gv.setAdapter(new TownStickCellAdapter(context, townModel, i, PORT_ROW * PORT_COLUMN));
            gv.setOnTouchListener(forbidenScroll());
            gv.setOnItemClickListener(onItemClickListener);
            return gv;
        }

        /**
         * Returns true for every ACTION_MOVE, consuming it so the GridView itself never acts on
         * drags. Downs, ups and all other actions return false and reach the grid's normal
         * handling.
         */
        private View.OnTouchListener forbidenScroll() {
            return new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            };
        }

        private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        };
    }

    private class ItemGridViewHolder extends CommonViewHolder<TownModel> {

        private LQRRecyclerView rv_work_item;

        public ItemGridViewHolder(View itemView) {
            super(itemView);
            rv_work_item = (LQRRecyclerView) itemView.findViewById(R.id.rv_work_item);
        }

        @Override
        public void refreshData(TownModel townModel) {
            // Every bind registers ItemTownActivityShopProvider for Shop items and sets a new
            // adapter over getShopList(), replacing the previous one.
            ItemBinderFactory factory = new ItemBinderFactory();
            factory.registerProvider(Shop.class, new ItemTownActivityShopProvider(context));
            MultiTypeAdapter typeAdapter = new MultiTypeAdapter(townModel.getShopList(), factory);
            rv_work_item.setAdapter(typeAdapter);
        }
    }
}
