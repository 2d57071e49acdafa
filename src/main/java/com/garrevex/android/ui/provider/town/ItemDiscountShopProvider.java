/*
 * Renders one discounted shop in a town listing: name, slogan, an activity-type badge, a rounded
 * cover, and a tap that opens ShopDetailActivity with the shop id. The Context and menuType given
 * to the constructor are shared by every holder. menuType chooses which default image shows while
 * the cover loads or when it fails. menuType must be non-null, because each bind calls equals on
 * it.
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
import com.garrevex.android.entity.ShopListObjectType;
import com.garrevex.android.ui.activity.shop.ShopDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

public class ItemDiscountShopProvider extends ItemViewProvider<Shop> {

	private Context context;
	/**
	 * The menu category key. "finefood", "dress" and "house" have their own default drawables, and
	 * any other value uses the generic placeholder.
	 */
	private String menuType;

	public ItemDiscountShopProvider(Context context, String menuType) {
		this.context = context;
		this.menuType = menuType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_item_discount_shop, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, Shop model) {
		((CommonViewHolder) holder).refreshData(model);
	}

	private class ItemViewHolder extends CommonViewHolder<Shop> {

		private ImageView iv_shop_image;
		private ImageView iv_activity_type;
		private TextView tv_shop_name;
		private TextView tv_shop_summary;

		public ItemViewHolder(View itemView) {
			super(itemView);
			iv_shop_image = (ImageView) itemView.findViewById(R.id.iv_shop_image);
			iv_activity_type = (ImageView) itemView.findViewById(R.id.iv_activity_type);
			tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
			tv_shop_summary = (TextView) itemView.findViewById(R.id.tv_shop_summary);
		}

		@Override
		public void refreshData(final Shop model) {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity is started without FLAG_ACTIVITY_NEW_TASK, so the Context
					// passed in must be able to start activities directly, as an Activity can.
					context.startActivity(new Intent(context, ShopDetailActivity.class).putExtra("shopId", model.getId()));
				}
			});
			tv_shop_name.setText(model.getName());
			tv_shop_summary.setText(model.getSlogan());
			// Visibility is reset to VISIBLE first because a recycled row may have had the badge
			// hidden. DISCOUNT_1 shows town_zhekou and DISCOUNT_2 shows town_youhui. Any other
			// value hides the badge with INVISIBLE, which keeps its space in the layout.
			iv_activity_type.setVisibility(View.VISIBLE);
			if (ShopListObjectType.ActivityType.DISCOUNT_1.activityType.equals(model.getActivityType())) {
				iv_activity_type.setImageResource(R.drawable.town_zhekou);
			} else if (ShopListObjectType.ActivityType.DISCOUNT_2.activityType.equals(model.getActivityType())) {
				iv_activity_type.setImageResource(R.drawable.town_youhui);
			} else {
				iv_activity_type.setVisibility(View.INVISIBLE);
			}
			// One drawable serves as both the placeholder and the error image. For menuType
			// "house", defaulthouse shows while loading and also on failure.
			int defaultRes = R.drawable.placeholder;
			if(menuType.equals("finefood")) {
				defaultRes = R.drawable.defaultfood;
			} else if(menuType.equals("dress")) {
				defaultRes = R.drawable.defaultdress;
			} else if(menuType.equals("house")) {
				defaultRes = R.drawable.defaulthouse;
			}
			// The picture path is appended to the API base URL without checking for an absolute
			// address, and only rounding is applied, with no crop.
			Glide.with(context)
					.load(APIClient.getInstance().getBaseUrl() + model.getPicture())
					.transform(new RoundTransform(context))
					.placeholder(defaultRes)
					.error(defaultRes)
					.into(iv_shop_image);
		}
	}
}
