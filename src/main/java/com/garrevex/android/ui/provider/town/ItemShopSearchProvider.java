/*
 * Supplies search result tiles built from Shop records in a multi-type RecyclerView list. On each
 * bind a holder attaches a tap that opens either the produce detail screen or the shop detail
 * screen, depending on the flag fixed at construction. It then sizes the tile and its picture from
 * the screen width and loads the picture, name and slogan. It keeps no Context and takes one from
 * the item view whenever it needs one.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsDetailActivity;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;
import io.ganguo.library.util.AndroidUtils;

/**
 * 我要搜索界面
 */

public class ItemShopSearchProvider extends ItemViewProvider<Shop> {

    /** Rows found by the "greengoods" search are produce, opened as the town list opens them. */
    private final boolean greenGoods;

    public ItemShopSearchProvider(boolean greenGoods) {
        this.greenGoods = greenGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_item_shop_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Shop shop) {
        ((CommonViewHolder) holder).refreshData(shop);
    }




    private class ItemViewHolder extends CommonViewHolder<Shop> {

        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_description;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        }

        @Override
        public void refreshData(final Shop shop) {
            //商家界面跳转
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both routes pass the record's id, but under different extra keys: "id" for
                    // produce and "shopId" for shops. The early return keeps the shop screen from
                    // also starting.
                    if (greenGoods) {
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), GreenGoodsDetailActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("id", shop.getId()));
                        return;
                    }
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), ShopDetailActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("shopId", shop.getId()));
                }
            });

            // The tile is a square 45% of the screen width; on a 1080px screen, 1080 * 45 / 100 =
            // 486 for both sides. Multiplying before dividing keeps integer division from turning
            // 45 / 100 into zero.
            int height = AppContext.getInstance().getScreenWidth() *45 /100;
            int width = AppContext.getInstance().getScreenWidth() *45 /100;
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width,height);
            // Each side gets a 3dp margin, converted to pixels because layout margins are given in
            // pixels.
            params.rightMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
            params.leftMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
            params.topMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
            params.bottomMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
            // Set on every bind, replacing whatever parameters the inflated layout gave the item
            // view.
            itemView.setLayoutParams(params);
            /**
             * 图片的位置
             */
            int size = width * 45 /100;
            // The picture is a square 45% of the tile width (486 * 45 / 100 = 218 in the 1080px
            // example), pinned to the bottom right of its frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,size);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            iv_image.setLayoutParams(layoutParams);

            /**
             * 商家数据填充
             */
            Glide.with(itemView.getContext())
                    .load(APIClient.getInstance().getBaseUrl() + shop.getPicture())
                    .transform(new RoundTransform(itemView.getContext()))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .into(iv_image);
            tv_name.setText(shop.getName());
            tv_description.setText(shop.getSlogan());
        }
    }
}
