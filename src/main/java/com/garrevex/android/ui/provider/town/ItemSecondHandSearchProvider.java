/*
 * Supplies second-hand goods results for a multi-type RecyclerView list. Each holder finds its
 * icon and title views once, and every bind sets the title, loads the goods picture and attaches a
 * tap that opens the goods detail screen by id.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.activity.shop.secondHand.SecondHandGoodsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 城镇汇二手市场
 */
public class ItemSecondHandSearchProvider extends ItemViewProvider<Goods> {

    /**
     * Used only to start the detail activity; image loading takes the item view's own context.
     */
    private Context context;

    public ItemSecondHandSearchProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_second_hand_goods_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Goods goods) {
        ((CommonViewHolder) holder).refreshData(goods);
    }


    private class ItemViewHolder extends CommonViewHolder<Goods> {
        private ImageView iv_icon;
        private TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void refreshData(final Goods goods) {
            // Rebound on each bind so a recycled holder opens the goods it now shows rather than
            // the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new-task flag lets the start succeed when the stored context is not an
                    // Activity.
                    context.startActivity(new Intent(context, SecondHandGoodsDetailActivity.class)
                            .putExtra("id",goods.getId())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            tv_name.setText(goods.getTitle());

            // The picture is center-cropped to fill the view and then rounded, so the rounding
            // applies to the cropped image. The town banner default covers both loading and
            // failure, and crossFade animates the swap to the loaded picture.
            Glide.with(itemView.getContext())
                    .load(APIClient.getInstance().getBaseUrl() + goods.getPicture())
                    .transform(new CenterCrop(itemView.getContext()), new RoundTransform(itemView.getContext()))
                    .placeholder(R.drawable.ic_town_banner_default)
                    .error(R.drawable.ic_town_banner_default)
                    .crossFade()
                    .into(iv_icon);
        }
    }
}
