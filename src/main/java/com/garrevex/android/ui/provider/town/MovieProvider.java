/*
 * Supplies the row views for a movie listing built on the multitype adapter library. The type
 * given to the constructor, not the viewType argument, decides whether every row this instance
 * creates is an auto-playing banner carousel or a two-column grid of movies. onCreateViewHolder
 * picks the holder, and onBindViewHolder hands each MovieModel to that holder's refreshData, which
 * builds a fresh adapter from the model on every bind. TYPE_SEARCH and any unknown type both get
 * the shop grid with its split header hidden.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.entity.Movie;
import com.garrevex.android.model.MovieModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.adapter.MovieBannerAdapter;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import io.ganguo.library.ui.transforms.AlphaOutTransformer;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import ui.viewpager.LoopViewPager;

/**
 * 电影列表点单列表
 */

public class MovieProvider extends ItemViewProvider<MovieModel> {

    /**
     * Context shared by both inner holder classes for their adapters and the grid layout manager.
     */
    private Context mContext;
    private int type;

    public static final int TYPE_BANNER = 0;
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_SEARCH = 2;

    public MovieProvider(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    /**
     * The shop and search layouts come from the same XML and differ only in the searchMode flag,
     * so a type of 2, or any value other than 0 and 1, reaches the final return with the split
     * header hidden.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (type == TYPE_BANNER) {
            return new ItemBannerViewHolder(inflater.inflate(R.layout.layout_provider_item_movie_banner, parent, false));
        } else if (type == TYPE_SHOP) {
            return new ShopViewHolder(inflater.inflate(R.layout.layout_provider_item_movie_shop, parent, false), false);
        }
        return new ShopViewHolder(inflater.inflate(R.layout.layout_provider_item_movie_shop, parent, false), true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MovieModel item) {
        ((CommonViewHolder) holder).refreshData(item);
    }

    private class ItemBannerViewHolder extends CommonViewHolder<MovieModel> {

        private LoopViewPager lvp_news_viewpager;
        private CircleIndicator circle_indicator;

        public ItemBannerViewHolder(View itemView) {
            super(itemView);
            lvp_news_viewpager = (LoopViewPager) itemView.findViewById(R.id.lvp_news_viewpager);
            circle_indicator = (CircleIndicator) itemView.findViewById(R.id.circle_indicator);
            // Keeps two pages on each side of the current one alive, so neighbouring banners are
            // ready before the carousel slides to them.
            lvp_news_viewpager.setOffscreenPageLimit(2);
            // Sizes the pager to an 8:15 height-to-width ratio of the screen: a 1080 px wide
            // screen gives 1080 * 8 / 15 = 576 px.
            setLayoutParams(lvp_news_viewpager, 8, 15);
        }

        /**
         * Each bind replaces the pager's adapter and transformer and restarts auto play. The
         * indicator is attached last so it reads the page count of the new adapter.
         */
        @Override
        public void refreshData(MovieModel movieModel) {
            List<Banner> bannerList = movieModel.getBanners();
            MovieBannerAdapter bannerAdapter = new MovieBannerAdapter(mContext, bannerList);
            lvp_news_viewpager.setAdapter(bannerAdapter);
            lvp_news_viewpager.setPageTransformer(true, new AlphaOutTransformer());
            lvp_news_viewpager.setScrollDuration(2000);
            lvp_news_viewpager.startAutoPlay();
            circle_indicator.setViewPager(lvp_news_viewpager);
        }

        /**
         * Multiplies before dividing, so integer division drops only the final fraction. A width
         * ratio of zero would throw ArithmeticException.
         */
        private void setLayoutParams(View view, int heightRatio, int widthRatio) {
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * heightRatio / widthRatio));
        }
    }

    private class ShopViewHolder extends CommonViewHolder<MovieModel> {

        private boolean searchMode;
        private FrameLayout fv_movie_split;
        private View v_split;
        private RecyclerView rv_recycler;

        public ShopViewHolder(View itemView, boolean searchMode) {
            super(itemView);
            this.searchMode = searchMode;
            fv_movie_split = (FrameLayout) itemView.findViewById(R.id.fv_movie_split);
            v_split = itemView.findViewById(R.id.v_split);
            rv_recycler = (RecyclerView) itemView.findViewById(R.id.rv_recycler);
            // 设置 layoutManager
            rv_recycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        }

        /**
         * The split header is set to GONE or VISIBLE on every bind. The nested grid gets a new
         * factory and adapter over getMovies() each time, with every Movie drawn by
         * ItemMovieShopProvider.
         */
        @Override
        public void refreshData(MovieModel movieModel) {
            if (searchMode) {
                fv_movie_split.setVisibility(View.GONE);
                v_split.setVisibility(View.GONE);
            } else {
                fv_movie_split.setVisibility(View.VISIBLE);
                v_split.setVisibility(View.VISIBLE);
            }
            ItemBinderFactory factory = new ItemBinderFactory();
            factory.registerProvider(Movie.class, new ItemMovieShopProvider(mContext));
            MultiTypeAdapter typeAdapter = new MultiTypeAdapter(movieModel.getMovies(), factory);
            rv_recycler.setAdapter(typeAdapter);
        }
    }
}
