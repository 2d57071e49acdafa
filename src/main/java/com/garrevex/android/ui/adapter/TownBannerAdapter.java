/*
 * Supplies the pages of a ViewPager, one per Banner, each showing the banner's picture and title.
 * The picture URL is the API base URL followed by the picture path, and the image is
 * centre-cropped and cross-faded in. Tapping a page opens the shop detail screen for the banner's
 * shop id. A position at or beyond the list size gets only the default banner image, with no title
 * and no tap action. As in the shop banner pager, the inflated page view is both what gets added
 * and the key object the pager tracks.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Banner;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;

import io.ganguo.library.core.image.RoundTransform;

import java.util.List;

public class TownBannerAdapter extends PagerAdapter {

    private Context                 context;
    private LayoutInflater          mInflater;
    private List<Banner>            stickyPosts;

    public TownBannerAdapter(Context context, List<Banner> stickyPosts) {
        this.stickyPosts = stickyPosts;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return stickyPosts == null ? 0 : stickyPosts.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The layout root must be a FrameLayout, or this cast throws.
        FrameLayout mView = (FrameLayout) mInflater.inflate(R.layout.viewpager_item_town_banner, null);
        final ImageView imageView = (ImageView) mView.findViewById(R.id.iv_home_banner_bg);
        final TextView textView = (TextView) mView.findViewById(R.id.tv_new_title);
        // Banners exist only for positions below the list size; the else branch covers every other
        // position.
        if (position < stickyPosts.size()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new-task flag lets this start work when the stored context is not an
                    // Activity, as Android requires in that case.
                    context.startActivity(new Intent(context, ShopDetailActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("shopId", stickyPosts.get(position).getShopId()));
                }
            });
            // The title and click handler are set only in this branch, so fallback pages show
            // neither.
            textView.setText(stickyPosts.get(position).getTitle());
            Glide.with(context).load(APIClient.getInstance().getBaseUrl() +
                    stickyPosts.get(position).getPicture()).placeholder(R.drawable.ic_town_banner_default)
                    .error(R.drawable.error).transform(new CenterCrop(context)).crossFade()
                    .into(imageView);
        } else {
            // The fallback loads the bundled default drawable rather than a URL, so no network
            // path is involved.
            Glide.with(context).load(R.drawable.ic_town_banner_default)
                    .transform(new CenterCrop(context), new RoundTransform(context))
                    .transform(new RoundTransform(context)).crossFade().into(imageView);
        }
        container.addView(mView);
        // Returning the page view itself lets isViewFromObject match it by identity.
        return mView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
