/*
 * Each instance views one slice of a shared list without copying it: the constructor fixes the
 * slice start and length, and getItem and getItemId offset positions by that start. getView reuses
 * recycled cells but reloads the icon and sets a new click listener each time, so a reused cell
 * never keeps the previous source.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.GatherBanner;
import com.garrevex.android.ui.activity.rss.GatherOnceActivity;

import io.ganguo.library.core.image.CircleTransform;

import java.util.List;

/**
 * Grid adapter for one page of gathered-news sources: page pageIndex shows the sources from
 * pageIndex * columns on, at most columns of them. Tapping a source opens its news in
 * GatherOnceActivity.
 */
public class GridBannerCellAdapter extends BaseAdapter {

    private Context mContext;
    private List<GatherBanner> mBanners;
    private int mFirst;
    private int mCount;

    public GridBannerCellAdapter(Context context, List<GatherBanner> banners, int pageIndex, int columns) {
        mContext = context;
        mBanners = banners;
        mFirst = pageIndex * columns;
        // With 10 sources and 4 columns, page 2 starts at 8 and shows min(4, 2) = 2; page 3 would
        // start at 12, and its negative remainder is clamped to 0, leaving an empty grid.
        mCount = Math.max(0, Math.min(columns, banners.size() - mFirst));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public GatherBanner getItem(int position) {
        return mBanners.get(mFirst + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it stays unique across pages.
        return mFirst + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gather_cell, parent, false);
        }
        final GatherBanner banner = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        // The icon path is joined to the API base URL and cropped to a circle.
        Glide.with(mContext).load(APIClient.getInstance().getBaseUrl() + banner.getIcon())
                .transform(new CircleTransform(mContext)).placeholder(R.drawable.ic_town_cell_menu_default)
                .error(R.drawable.error).into(imageView);
        textView.setText(banner.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK lets the start work even when the context is not an activity.
                mContext.startActivity(new Intent(mContext, GatherOnceActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("gather", banner));
            }
        });
        return convertView;
    }
}
