/*
 * Draws a shop section header tile from a Goods entry. The entry's type code picks a label and a
 * background, and its picture path is appended to the API base URL and loaded into the icon with
 * Glide. onBindViewHolder forwards each model to the holder's refreshData, and no state is kept
 * outside the holder.
 */
package com.garrevex.android.ui.provider.shop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

public class ItemShopTopProvider extends ItemViewProvider<Goods> {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ItemViewHolder(inflater.inflate(R.layout.provider_item_shop_top, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, Goods model) {
		((CommonViewHolder) holder).refreshData(model);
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
		public void refreshData(Goods model) {
			// Type "1" maps to the newest-goods label with town_bg_new. Types "2" and "3" share
			// town_bg_sale, with the hot-sale and discount labels. Any other value, null included,
			// sets neither the text nor the background.
			if ("1".equals(model.getType())) {
				itemView.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.town_bg_new));
				tv_name.setText(R.string.newest_goods);
			} else if ("2".equals(model.getType())) {
				tv_name.setText(R.string.hot_sale);
				itemView.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.town_bg_sale));
			} else if ("3".equals(model.getType())) {
				tv_name.setText(R.string.discount);
				itemView.setBackgroundDrawable(itemView.getContext().getResources().getDrawable(R.drawable.town_bg_sale));
			}
			// getPicture is always treated as a relative path and appended to the base URL. Unlike
			// the news cover, there is no check for an absolute address.
			Glide.with(itemView.getContext())
					.load(APIClient.getInstance().getBaseUrl() + model.getPicture())
					.placeholder(R.drawable.placeholder)
					.error(R.drawable.error).into(iv_icon);
		}
	}
}
