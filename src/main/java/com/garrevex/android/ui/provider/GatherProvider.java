/*
 * Renders one GatherModel as one of two row kinds, fixed per provider instance by itemType: a
 * banner of paged icon grids or a vertical list of the latest news. onCreateViewHolder picks the
 * layout and holder, and onBindViewHolder hands the model to that holder's refreshData, which
 * builds fresh adapters on every bind. The banner holder splits the banner list into pages of
 * PORT_ROW * PORT_COLUMN cells, makes one GridView per page, and loads them into a ViewPagerFixed
 * with a circle indicator. The news holder wraps the news list in a MultiTypeAdapter that draws
 * each GatherNews with GatherLatestProvider.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.content.Intent;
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
import com.garrevex.android.ui.activity.rss.RssSubscribeActivity;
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

public class GatherProvider extends ItemViewProvider<GatherModel> {

    /**
     * Values for itemType; any value other than GATHER_BANNER yields the news row, so
     * GATHER_LATEST is never checked directly.
     */
    public static final int GATHER_BANNER = 0;
    public static final int GATHER_LATEST = 1;

    /**
     * Overwritten on every bind, so it holds only the model of the row bound last.
     */
    private GatherModel gatherModel;
    private Context context;
    /**
     * Fixed at construction, so one instance only creates one kind of holder; showing both kinds
     * needs two instances.
     */
    private int itemType;

    public GatherProvider(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        if(itemType == GATHER_BANNER){
            return new ItemBannerViewHolder(inflater.inflate(R.layout.layout_provider_item_gather_banner, parent, false));
        }else{
            return new ItemNewsViewHolder(inflater.inflate(R.layout.layout_provider_item_gather_latest, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, GatherModel gatherModel) {
        ((CommonViewHolder)holder).refreshData(gatherModel);
        // Stored after the holder has refreshed, so refreshData cannot rely on this field holding
        // the new model.
        this.gatherModel = gatherModel;
    }



    private class ItemBannerViewHolder extends CommonViewHolder<GatherModel> {

        private static final int PORT_ROW = 1;//每页显示行数
        private static final int PORT_COLUMN = 4;//每页显示列数


        private ViewPagerFixed lvp_news_viewpager;
        private CircleIndicator circle_indicator;
        private FrameLayout fl_root;


        /** viewpager中的页数 */
        private int mViewPagerNum;
        public ItemBannerViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = itemView.findViewById(R.id.lvp_news_viewpager);
            circle_indicator = itemView.findViewById(R.id.circle_indicator);
            fl_root = itemView.findViewById(R.id.fl_root);
            // The action button opens the RSS subscription screen through the row's own context.
            itemView.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), RssSubscribeActivity.class));
                }
            });
            // Row height is screen width * 8 / 22 with integer division, e.g. a 1080 px wide
            // screen gives 8640 / 22 = 392 px.
            setLayoutParams(fl_root, 8, 22);

        }

        @Override
        public void refreshData(GatherModel gatherModel) {
            List<GridView> views = new ArrayList<>();
            // Stored so the page count is kept with the holder; a null banner list gives 0 and the
            // loop builds no grids.
            mViewPagerNum = getPageCount(gatherModel);
            for (int i = 0; i < mViewPagerNum; ++i) {
                views.add(getGridView(LayoutInflater.from(context),gatherModel, i));
            }
            // A new adapter per bind drops the pages built by the previous bind.
            GridViewPagerAdapter adapter = new GridViewPagerAdapter(views);
            lvp_news_viewpager.setAdapter(adapter);
            //圆点指示器
            circle_indicator.setViewPager(lvp_news_viewpager);
        }

        /**
         * 设置控件大小
         *
         * @param view 被设置大小的view
         * @param numerator 分子
         * @param  denominator 分母
         */
        private void setLayoutParams(View view, int numerator, int denominator){
            // Multiplying before dividing keeps the fraction from being truncated to zero first.
            view.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    AppContext.getInstance().getScreenWidth() * numerator / denominator));
        }

        /**
         * 计算有几页
         */
        private int getPageCount(GatherModel gatherModel) {

            // A null banner list counts as zero pages rather than throwing.
            if(gatherModel.getBannerList()==null){
                return 0;
            }
            int iconSize = gatherModel.getBannerList().size();
            int pageSize = PORT_ROW * PORT_COLUMN;
            // Ceiling division: 9 icons with 4 per page gives 9 % 4 = 1, so 9 / 4 + 1 = 3 pages; 8
            // icons give exactly 2; 0 icons give 0.
            if (iconSize % (PORT_COLUMN * PORT_ROW) == 0) {
                return iconSize / pageSize;
            } else {
                return iconSize / pageSize + 1;
            }
        }

        /**
         * 获取第i页的网格
         */
        private GridView getGridView(LayoutInflater inflater, GatherModel gatherModel, int i) {
            // Inflated with no parent, so the root's layout attributes are not turned into layout
            // params here; the pager adapter attaches the grid.
            GridView view = (GridView) inflater.inflate(
                    R.layout.gather_banner_grid, null);
            // The column count must equal the per-page count assumed by getPageCount, because
            // PORT_ROW is 1.
            view.setNumColumns(PORT_COLUMN);
            // The whole banner list goes to the cell adapter with the page index and the page
            // size, leaving the choice of this page's cells to that adapter.
            view.setAdapter(new GridBannerCellAdapter(GatherProvider.this.context, gatherModel.getBannerList(), i, PORT_COLUMN));
            view.setOnTouchListener(forbidenScroll());
            view.setOnItemClickListener(onItemClickListener);
            return view;
        }

        /**
         * 防止pageview乱滚动
         */
        private View.OnTouchListener forbidenScroll() {
            return new View.OnTouchListener() {
                // Consuming ACTION_MOVE stops drags inside the grid from scrolling it; every other
                // action returns false, so taps still reach the item click listener.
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

    private class ItemNewsViewHolder extends CommonViewHolder<GatherModel> {

        private RecyclerView rv_home_recycler;
        private LinearLayout lv_tag;
        private LinearLayout lv_recycler_root;


        public ItemNewsViewHolder(View itemView) {
            super(itemView);
            lv_recycler_root = itemView.findViewById(R.id.lv_recycler_root);
            // Set once here, since refreshData only swaps adapters and never touches the
            // background.
            lv_recycler_root.setBackgroundColor(context.getResources().getColor(R.color.white));
            lv_tag = itemView.findViewById(R.id.lv_tag);
            rv_home_recycler = itemView.findViewById(R.id.rv_home_recycler);
            // The layout manager is attached once per holder; each bind only replaces the adapter.
            rv_home_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        }

        @Override
        public void refreshData(GatherModel gatherModel) {
            List<GatherNews> list = gatherModel.getList();
            // A new factory and adapter are built on every bind, with GatherLatestProvider
            // registered for GatherNews entries.
            ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
            itemBinderFactory.registerProvider(GatherNews.class, new GatherLatestProvider(context));
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(list, itemBinderFactory);
            rv_home_recycler.setAdapter(multiTypeAdapter);
        }
    }

}
