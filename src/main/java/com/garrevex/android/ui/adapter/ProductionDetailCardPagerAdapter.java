/*
 * Inflates a fresh card for each position and returns that view as its page key; destroyItem
 * removes it again. The fields are protected because the edit pager reads the same list and reuses
 * this instantiateItem, adding its click handling to the card it returns.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.entity.CardItem;

import java.util.List;

/**
 * Pager of cover cards, one CardView a page showing its item's picture (an empty item shows the
 * upload sign). ShadowTransformer raises and scales the card in front.
 */
public class ProductionDetailCardPagerAdapter extends PagerAdapter {

    protected Context mContext;
    protected List<CardItem> mData;

    public ProductionDetailCardPagerAdapter(Context context, List<CardItem> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View card = LayoutInflater.from(mContext).inflate(R.layout.adapter_production_card, container, false);
        ImageView imageView = (ImageView) card.findViewById(R.id.iv_image);
        CardItem item = mData.get(position);
        // A null image uri marks an empty slot: the upload sign is shown centered at its own size
        // rather than loaded.
        if (item.getImageUri() == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_upload_picture);
        } else {
            // Otherwise Glide loads the uri, with a placeholder until it arrives and the error
            // drawable if it fails.
            Glide.with(mContext).load(item.getImageUri()).placeholder(R.drawable.placeholder)
                    .error(R.drawable.error).into(imageView);
        }
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
