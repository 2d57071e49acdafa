/*
 * Supplies town activity tiles from Shop records in a multi-type RecyclerView list. Each bind
 * attaches a tap that opens the shop detail screen, fills in the activity title and type name, and
 * loads a center-cropped, rounded picture with the town banner as fallback. The context given to
 * the constructor starts activities, while image loading uses the item view's context.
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
import com.garrevex.android.entity.Shop;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 城镇汇界面活动
 */

public class ItemTownActivityShopProvider extends ItemViewProvider<Shop> {
    /**
     * Used only to start the detail screen; the new-task flag added alongside it lets the start
     * work from a non-Activity context.
     */
    private Context context;

    public ItemTownActivityShopProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_town_activity_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Shop shop) {
        ((CommonViewHolder) holder).refreshData(shop);
    }


    private class ItemViewHolder extends CommonViewHolder<Shop> {
        private ImageView iv_icon;
        private TextView tv_name, tv_activity_type;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_activity_type = (TextView) itemView.findViewById(R.id.tv_activity_type);
        }

        @Override
        public void refreshData(final Shop shop) {
            //跳转商家详情
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends getShopId() under the "shopId" key, where the other shop providers
                    // send getId(); the record's own id is not passed.
                    context.startActivity(new Intent(context, ShopDetailActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("shopId", shop.getShopId()));
                }
            });

            tv_name.setText(shop.getTitle());
            tv_activity_type.setText(shop.getTypeName());


            // The crop runs before the rounding, so corners are rounded on the cropped image, and
            // crossFade fades from the banner default to the loaded picture.
            Glide.with(itemView.getContext())
                    .load(APIClient.getInstance().getBaseUrl() + shop.getPicture())
                    .transform(new CenterCrop(itemView.getContext()), new RoundTransform(itemView.getContext()))
                    .placeholder(R.drawable.ic_town_banner_default)
                    .error(R.drawable.ic_town_banner_default)
                    .crossFade()
                    .into(iv_icon);
        }
    }
}
