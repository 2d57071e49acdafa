/*
 * Renders a GatherModel as one of two row kinds. The choice comes from the itemType given to the
 * constructor, not from the viewType RecyclerView passes, so one instance always builds the same
 * kind of holder. GATHER_BANNER gives a fixed-ratio pager: its pages are four-column grids of
 * banner cells, and a circle indicator follows them. Any other value gives a nested vertical list
 * whose GatherNews rows are drawn by GatherLatestProvider. On every bind the holder rebuilds its
 * pages or its adapter from the model, so nothing from an earlier model is kept.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.model.GatherModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.adapter.GridBannerCellAdapter;
import com.garrevex.android.ui.adapter.GridViewPagerAdapter;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import ui.ViewPagerFixed;

public class GatherOnceProvider extends ItemViewProvider<GatherModel> {
    /**
     * Set once in the constructor; decides the holder kind for every row this provider creates.
     */
    private int itemType;
    private Context context;
    /**
     * 加载轮播图
     */
    public static final int GATHER_BANNER = 0;
    /**
     * 加载新闻列表
     */
    public static final int GATHER_LATEST = 1;
    private GatherModel gatherModel;

    public GatherOnceProvider(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // viewType is not consulted. Any itemType other than GATHER_BANNER, including
        // GATHER_LATEST or an unknown value, gets the news holder.
        if (itemType == GATHER_BANNER) {
            view = layoutInflater.inflate(R.layout.layout_provider_item_gather_banner, parentView, false);
            holder = new ItemBannerViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.layout_provider_item_gather_once, parentView, false);
            holder = new ItemNewsViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, GatherModel item) {
        ((CommonViewHolder) viewHolder).refreshData(item);
        gatherModel = item;
    }

    /**
     * 加载头部
     */
    private class ItemBannerViewHolder extends CommonViewHolder<GatherModel> {

        private ViewPagerFixed lvp_news_viewpager;
        private CircleIndicator circle_indicator;
        private FrameLayout fl_root;
        /**
         * One row of four columns means four banner cells per page.
         */
        private static final int PORT_COLUMN = 4; // 每页列数
        private static final int PORT_ROW = 1; // 每页行数
        /**
         * Page count from the latest bind, recomputed each time refreshData runs.
         */
        private int mViewPagerNum;

        public ItemBannerViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = (ViewPagerFixed) itemView.findViewById(R.id.lvp_news_viewpager);
            circle_indicator = (CircleIndicator) itemView.findViewById(R.id.circle_indicator);
            fl_root = (FrameLayout) itemView.findViewById(R.id.fl_root);
            // The row height is fixed once in the constructor from the screen width, at a
            // width-to-height proportion of 8 to 22.
            setLayoutParams(fl_root, 8, 22);
        }

        @Override
        public void refreshData(GatherModel model) {
            // Fresh grids and a fresh pager adapter are built on each bind. The indicator is
            // attached again afterwards so its dots follow the new page count.
            List<GridView> list = new ArrayList<>();
            mViewPagerNum = getPageCount(model);
            for (int i = 0; i < mViewPagerNum; i++) {
                GridView view = getGridView(LayoutInflater.from(context), model, i);
                list.add(view);

            }
            final GridViewPagerAdapter adapter = new GridViewPagerAdapter(list);
            lvp_news_viewpager.setAdapter(adapter);
            circle_indicator.setViewPager(lvp_news_viewpager);
        }

        /**
         * 设置轮播图比例
         *
         * @param v
         * @param w 高度比例的分子
         * @param h 高度比例的分母
         */
        private void setLayoutParams(View v, int w, int h) {
            int width = AppContext.getInstance().getScreenWidth();
            // Multiplying before dividing keeps precision in integer math: a 720 px screen gives
            // 720*8/22 = 261, while dividing first would give 720/22*8 = 256.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    width * w / h);
            v.setLayoutParams(params);
        }

        private int getPageCount(GatherModel model) {
            if (null == model.getBannerList()) {
                return 0;
            }
            int size = model.getBannerList().size();
            // Ceiling division: 10 banners give 10/4 = 2 with a remainder, so 3 pages; 8 give
            // exactly 2; an empty or null list gives 0 pages.
            return size % (PORT_COLUMN * PORT_ROW) == 0 ? (size / (PORT_COLUMN * PORT_ROW)) : (size / (PORT_COLUMN * PORT_ROW) + 1);
        }

        /**
         * 生成一页轮播图的GridView
         */
        private GridView getGridView(LayoutInflater lf, GatherModel model, final int page) {
            // Inflated with no parent, so the XML root's layout attributes are not resolved
            // against a container here.
            GridView gv = (GridView) lf.inflate(R.layout.gather_banner_grid, null);
            gv.setNumColumns(PORT_COLUMN);
            // The cell adapter receives the whole banner list together with the page index and
            // column count, not a pre-cut sublist.
            gv.setAdapter(new GridBannerCellAdapter(context, model.getBannerList(), page, PORT_COLUMN));
            gv.setOnTouchListener(forbidenScroll());
            gv.setOnItemClickListener(onItemClickListener);
            return gv;
        }


        private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        };

        /**
         * 禁止GridView滚动
         */
        private View.OnTouchListener forbidenScroll() {
            return new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming only MOVE events stops the grid from scrolling. Down and up still
                    // reach it, so item taps keep working.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * 加载新闻
     */
    private class ItemNewsViewHolder extends CommonViewHolder<GatherModel> {

        private LinearLayout lv_recycler_root;
        private LinearLayout lv_tag;
        private RecyclerView rv_home_recycler;

        public ItemNewsViewHolder(View itemView) {
            super(itemView);
            lv_recycler_root = (LinearLayout) itemView.findViewById(R.id.lv_recycler_root);
            // The white background and the vertical layout manager are set once per holder; binds
            // only swap the adapter.
            lv_recycler_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            lv_tag = (LinearLayout) itemView.findViewById(R.id.lv_tag);
            rv_home_recycler = (RecyclerView) itemView.findViewById(R.id.rv_home_recycler);
            rv_home_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        @Override
        public void refreshData(GatherModel model) {
            // The model's list is handed to the adapter directly, with no copy made here.
            List<GatherNews> list = model.getList();
            ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
            // A new factory and adapter are made per bind, and each nested GatherNews row uses a
            // GatherLatestProvider on the same context.
            itemBinderFactory.registerProvider(GatherNews.class, new GatherLatestProvider(context));
            MultiTypeAdapter<GatherNews> modelMultiTypeAdapter = new MultiTypeAdapter<GatherNews>(list, itemBinderFactory);
            rv_home_recycler.setAdapter(modelMultiTypeAdapter);
        }
    }


}
