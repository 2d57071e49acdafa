/*
 * Renders one town tile in the special-products grid. The holder sizes the tile from the screen
 * width when it is created. Each bind shows the town name and sets a click handler that opens
 * GreenGoodsCityTownActivity with the town's name and id.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.entity.CityTown;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsCityTownActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.util.AndroidUtils;

public class ItemCityTownProvider extends ItemViewProvider<CityTown> {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ItemViewHolder(inflater.inflate(R.layout.provider_item_green_goods_special, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, CityTown model) {
		((CommonViewHolder) holder).refreshData(model);
	}

	private class ItemViewHolder extends CommonViewHolder<CityTown> {

		private TextView tv_name;

		public ItemViewHolder(View itemView) {
			super(itemView);
			// The tile is 45% of the screen width wide and 35% of it high, using integer division.
			// A 1080 px screen gives a tile of 486 × 378 px.
			int itemWidth = AppContext.getInstance().getScreenWidth() * 45 / 100;
			int itemHeight = AppContext.getInstance().getScreenWidth() * 35 / 100;
			RecyclerView.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
			// Right and bottom margins of 3 dp, converted to pixels for the device, space the
			// tiles apart in the grid.
			itemLayoutParams.rightMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
			itemLayoutParams.bottomMargin = AndroidUtils.dpToPx(itemView.getContext(), 3);
			itemView.setLayoutParams(itemLayoutParams);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		}

		@Override
		public void refreshData(final CityTown cityTown) {
			// The listener captures the CityTown being bound, so it is replaced on every bind and
			// a recycled tile opens the town it now shows. townName and townId are the extras
			// passed to the target activity.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemView.getContext().startActivity(new Intent(itemView.getContext(), GreenGoodsCityTownActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra("townName", cityTown.getTownName())
							.putExtra("townId", cityTown.getTownId()));
				}
			});
			tv_name.setText(cityTown.getTownName());
		}
	}
}
