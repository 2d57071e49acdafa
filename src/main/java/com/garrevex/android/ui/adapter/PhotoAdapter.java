/*
 * Each page is a new ImageView made in instantiateItem, filled by Glide from the photo's url and
 * sized to fill the container, then removed in destroyItem; the view itself is the key object that
 * isViewFromObject compares.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.entity.PhotoEn;

import java.util.List;

/**
 * Pager of full-size photos, one photo (by its url) a page.
 */
public class PhotoAdapter extends PagerAdapter {

    private Context mContext;
    private List<PhotoEn> mPhotos;

    public PhotoAdapter(Context context, List<PhotoEn> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        // The list must not be null here.
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER keeps the whole photo visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(mPhotos.get(position).getUrl()).placeholder(R.drawable.placeholder)
                .error(R.drawable.error).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
