package com.garrevex.android.ui.adapter;

import android.content.Context;

import com.garrevex.android.entity.Banner;

import java.util.List;

/**
 * Pager of the movie banners: town banners of the "movie" genre, shown and opened like the shop
 * banners.
 */
public class MovieBannerAdapter extends ShopBannerAdapter {

    public MovieBannerAdapter(Context context, List<Banner> banners) {
        super(context, banners);
    }
}
