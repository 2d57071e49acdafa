/*
 * Supplies the today's-activity tiles of a produce list from Shop records in a multi-type
 * RecyclerView. Each bind sizes the tile to a square from the screen width, fills in shop name,
 * town name and heat, loads the picture with a produce default image, and attaches a tap that
 * opens the produce detail screen for the record's id. It holds no state of its own, and every
 * context comes from the item view.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 菜鸟今日活动
 */

public class ItemTodayActivityProvider extends ItemViewProvider<Shop> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_green_goods_today_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Shop shop) {
        ((CommonViewHolder) holder).refreshData(shop);
    }


    private class ItemViewHolder extends CommonViewHolder<Shop> {
        private ImageView iv_icon;
        private TextView tv_shop_name, tv_shop_address, tv_heat;


        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_shop_name=(TextView)itemView.findViewById(R.id.tv_shop_name);
            tv_shop_address=(TextView)itemView.findViewById(R.id.tv_shop_address);
            tv_heat=(TextView)itemView.findViewById(R.id.tv_heat);
        }

        @Override
        public void refreshData(final Shop shop) {

            // Width and height use the same formula, so the tile is a square 45% of the screen
            // width, 486px on a 1080px screen.
            int width = (AppContext.getInstance().getScreenWidth() *45)/100;
           int height = (AppContext.getInstance().getScreenWidth() * 45)/100;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width,height);
            // LayoutParams margins are in pixels, so this is 5px at any screen density, not 5dp.
            params.topMargin = 5;
            itemView.setLayoutParams(params);

            // Reads the record's shopName and townName fields rather than the name and slogan the
            // shop providers show.
            tv_shop_name.setText(shop.getShopName());
            tv_shop_address.setText(shop.getTownName());
            tv_heat.setText(shop.getHeat());

            /**
             * 菜鸟商品
             */
            Glide.with(itemView.getContext())
                    .load(APIClient.getInstance().getBaseUrl() + shop.getPicture())
                    .transform(new RoundTransform(itemView.getContext()))
                    .placeholder(R.drawable.defaultgood)
                    .error(R.drawable.defaultgood)
                    .into(iv_icon);

            // Replaced on every bind so a recycled holder opens the record it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new-task flag lets the start succeed when the item view's context is not
                    // an Activity.
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), GreenGoodsDetailActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("id",shop.getId())
                    );
                }
            });
        }
    }
}
