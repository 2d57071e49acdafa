/*
 * Supplies recommended-shop rows for a multi-type RecyclerView list, inflating one row layout per
 * holder and routing each Shop through refreshData on bind. Each bind re-attaches a tap that opens
 * the shop detail screen by shop id. It then picks a fallback image from the menu type given to
 * the constructor, loads the shop picture, and fills in the name and slogan.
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
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 推荐商家
 */

public class ItemRecommendedShopProvider extends ItemViewProvider<Shop> {
    private Context context;
    /**
     * Compared against fixed strings on every bind to choose the placeholder image, so it must not
     * be null.
     */
    private String menuType;

    public ItemRecommendedShopProvider(Context context, String menuType) {
        this.context = context;
        this.menuType = menuType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_item_recommended_shop, parent, false));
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
                    // No new-task flag is added here, so the stored context has to be one that can
                    // start activities directly.
                    context.startActivity(new Intent(context, ShopDetailActivity.class)
                            .putExtra("shopId", shop.getId()));
                }
            });

            // "finefood", "dress" and "house" each get their own default picture, and any other
            // value falls back to the general placeholder. The chosen drawable serves as both the
            // loading placeholder and the error image.
            int defaultPlacard;
            if (menuType.equals("finefood")) {
                defaultPlacard = R.drawable.defaultfood;
            } else if (menuType.equals("dress")) {
                defaultPlacard = R.drawable.defaultdress;
            } else if (menuType.equals("house")) {
                defaultPlacard = R.drawable.defaulthouse;
            } else defaultPlacard = R.drawable.placeholder;

            /**
             * 商家数据填充
             */
            Glide.with(context)
                    .load(APIClient.getInstance().getBaseUrl() + shop.getPicture())
                    .transform(new RoundTransform(context))
                    .placeholder(defaultPlacard)
                    .error(defaultPlacard)
                    .into(iv_image);
            tv_name.setText(shop.getName());
            tv_description.setText(shop.getSlogan());
        }
    }
}
