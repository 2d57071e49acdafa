/*
 * Renders one shop in a list of more shops, with a rounded cover, the name and the slogan, and
 * opens ShopDetailActivity with the shop id on tap. It follows the discount-shop row without the
 * activity badge. The Context and menuType supplied to the constructor are shared by all holders,
 * and menuType, which must be non-null, chooses the fallback image.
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

public class ItemMoreShopProvider extends ItemViewProvider<Shop> {

	private Context context;
	private String menuType;

	public ItemMoreShopProvider(Context context, String menuType) {
		this.context = context;
		this.menuType = menuType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_item_more_shop, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, Shop model) {
		((CommonViewHolder) holder).refreshData(model);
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
		public void refreshData(final Shop model) {

			// The listener is replaced on each bind, so a recycled row opens the shop it now
			// shows. No NEW_TASK flag is added, so the Context must be able to start activities
			// directly.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, ShopDetailActivity.class).putExtra("shopId", model.getId()));
				}
			});

			// "finefood", "dress" and "house" map to their own defaults. For example, menuType
			// "dress" makes defaultdress both the loading and the error image, while an unknown
			// key falls back to placeholder.
			int defaultRes = R.drawable.placeholder;
			if(menuType.equals("finefood")) {
				defaultRes = R.drawable.defaultfood;
			} else if(menuType.equals("dress")) {
				defaultRes = R.drawable.defaultdress;
			} else if(menuType.equals("house")) {
				defaultRes = R.drawable.defaulthouse;
			}
			// getPicture is treated as a path under the API base URL, and the cover is rounded
			// without cropping.
			Glide.with(context)
					.load(APIClient.getInstance().getBaseUrl() + model.getPicture())
					.transform(new RoundTransform(context))
					.placeholder(defaultRes)
					.error(defaultRes).into(iv_image);
			tv_name.setText(model.getName());
			tv_description.setText(model.getSlogan());
		}
	}
}
