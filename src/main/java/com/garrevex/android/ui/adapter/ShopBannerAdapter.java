/*
 * Supplies the pages of a ViewPager, one per Banner in the list. Each page inflates a banner
 * layout and loads the banner's picture into a rounded image. The picture URL is the API base URL
 * followed by the banner's picture path. Tapping a page opens the shop detail screen with that
 * banner's shop id. The pager adds a page with instantiateItem and removes it with destroyItem,
 * and the page view itself serves as the key object.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;

import io.ganguo.library.core.image.RoundTransform;

import java.util.List;

public class ShopBannerAdapter extends PagerAdapter {

    private Context                 context;
    private LayoutInflater          mInflater;
    private List<Banner>            stickyPosts;

    public ShopBannerAdapter(Context context, List<Banner> stickyPosts) {
        this.stickyPosts = stickyPosts;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing rather than failing.
        return stickyPosts == null ? 0 : stickyPosts.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so removing it undoes that
        // addView.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The layout is inflated without a parent; the addView call below is what attaches it.
        View mView = mInflater.inflate(R.layout.viewpager_item_shop_banner, null);
        final ImageView imageView = (ImageView) mView.findViewById(R.id.iv_home_banner_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is looked up by the captured position at tap time, not at bind time.
                context.startActivity(new Intent(context, ShopDetailActivity.class)
                        .putExtra("shopId", stickyPosts.get(position).getShopId()));
            }
        });
        // The placeholder shows while the picture loads, and the error drawable replaces it if the
        // load fails.
        Glide.with(context).load(APIClient.getInstance().getBaseUrl() +
                stickyPosts.get(position).getPicture()).transform(new RoundTransform(context))
                .placeholder(R.drawable.ic_town_banner_default).error(R.drawable.error)
                .into(imageView);
        container.addView(mView);
        // Because the view itself is returned as the key, isViewFromObject can match pages by
        // identity.
        return mView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
