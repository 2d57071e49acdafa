/*
 * Builds a fresh page for each headline the pager asks for and removes it on destroy; the inflated
 * view is its own key object. A null list counts as empty, and tapping a page opens
 * NewsDetailActivity with that news as the extra.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;

import java.util.List;

/**
 * Pager of headline news: the picture with the title; tapping a page opens the news.
 */
public class NewsBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<News> mNews;

    public NewsBannerAdapter(Context context, List<News> news) {
        mContext = context;
        mNews = news;
    }

    @Override
    public int getCount() {
        return mNews == null ? 0 : mNews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final News news = mNews.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_item_town_banner, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_home_banner_bg);
        ((TextView) view.findViewById(R.id.tv_new_title)).setText(news.getTitle());
        // A missing image becomes an empty path, so the load goes to the bare base URL. A path
        // starting with "http", which covers https too, is used as is; any other is joined to the
        // API base URL, so "img/a.jpg" becomes the base URL followed by "img/a.jpg".
        String image = news.getImage() == null ? "" : news.getImage();
        Glide.with(mContext).load(image.startsWith("http") ? image : APIClient.getInstance().getBaseUrl() + image)
                .placeholder(R.drawable.ic_town_banner_default).error(R.drawable.error).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK lets the start work even when mContext is not an activity.
                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("news", news));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
