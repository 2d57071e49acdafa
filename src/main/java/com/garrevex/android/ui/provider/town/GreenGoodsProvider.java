/*
 * Builds one tagged section of a green-goods page. The itemType given to the constructor selects
 * either a today's-activity grid of Shop entries or a special-products grid of CityTown entries.
 * Both holders inflate the same tagged-recycler layout and set their header text and a two-column
 * LQRRecyclerView once in their constructors. Each bind then creates a new MultiTypeAdapter over
 * the model's list, with a single registered provider. The choice is fixed per provider instance,
 * so every row it creates has the same holder type and the viewType argument plays no part.
 */
package com.garrevex.android.ui.provider.town;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.R;
import com.garrevex.android.entity.CityTown;
import com.garrevex.android.entity.Shop;
import com.garrevex.android.model.GreenGoodsModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

public class GreenGoodsProvider extends ItemViewProvider<GreenGoodsModel> {
	/**
	 * Selectors for the constructor's itemType. Any value other than TIEM_TODAY_ACTIVITY produces
	 * the city-town holder.
	 */
	public static final int TIEM_TODAY_ACTIVITY = 0;
	public static final int TIEM_CITY_TOWN = 1;
	private int itemType;

	public GreenGoodsProvider(int itemType) {
		this.itemType = itemType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		if(itemType == TIEM_TODAY_ACTIVITY) {
			return new ItemTodayActivityViewHolder(inflater.inflate(R.layout.layout_provider_item_recycler_with_tag, parent, false));
		} else {
			return new ItemCityTownViewHolder(inflater.inflate(R.layout.layout_provider_item_recycler_with_tag, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, GreenGoodsModel model) {
		((CommonViewHolder) holder).refreshData(model);
	}

	//　TodayActivityViewHolder
	private class ItemTodayActivityViewHolder extends CommonViewHolder<GreenGoodsModel> {

		private TextView tv_tag_name;
		private TextView tv_tag_right;
		private LQRRecyclerView rv_recycler;

		public ItemTodayActivityViewHolder(View itemView) {
			super(itemView);
			//　标题头
			tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
			// The header text is fixed for each holder, so it is set once here rather than on
			// every bind, and the right-hand tag view is hidden.
			tv_tag_name.setText(R.string.today_activity);
			tv_tag_right = (TextView) itemView.findViewById(R.id.tv_tag_right);
			tv_tag_right.setVisibility(View.GONE);
			//　今日活动
			rv_recycler = (LQRRecyclerView) itemView.findViewById(R.id.rv_recycler);
			// Sets two columns with a 1 dp divider in the page-split color, before
			// notifyViewChanged is called.
			rv_recycler.setColumn(2);
			rv_recycler.setDividerSize(UIUtils.dip2Px(1));
			rv_recycler.setDividerColor(UIUtils.getColor(R.color.common_page_split));
			rv_recycler.notifyViewChanged();
		}

		@Override
		public void refreshData(GreenGoodsModel greenGoodsModel) {
			// With a null or empty shop list the grid is emptied, so it does not keep the shops of
			// the model it showed before.
			if (greenGoodsModel.getShops() != null && greenGoodsModel.getShops().size() > 0) {
				ItemBinderFactory factory = new ItemBinderFactory();
				// A new factory and adapter on each bind give the row its own provider instance,
				// which renders every Shop cell.
				factory.registerProvider(Shop.class, new ItemTodayActivityProvider());
				MultiTypeAdapter adapter = new MultiTypeAdapter(greenGoodsModel.getShops(), factory);
				rv_recycler.setAdapter(adapter);
			} else {
				rv_recycler.setAdapter(new MultiTypeAdapter(new ItemBinderFactory()));
			}
		}
	}

	//　CityTownViewHolder
	private class ItemCityTownViewHolder extends CommonViewHolder<GreenGoodsModel> {

		private TextView tv_tag_name;
		private TextView tv_tag_right;
		private LQRRecyclerView rv_recycler;
		private LinearLayout lv_tag;
		public ItemCityTownViewHolder(View itemView) {
			super(itemView);
			//　标题头
			tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
			// The special-products holder sets its own header label and also hides the right-hand
			// tag.
			tv_tag_name.setText(R.string.special);
			tv_tag_right = (TextView) itemView.findViewById(R.id.tv_tag_right);
			tv_tag_right.setVisibility(View.GONE);

			rv_recycler = (LQRRecyclerView) itemView.findViewById(R.id.rv_recycler);
			rv_recycler.setColumn(2);
			rv_recycler.setDividerSize(UIUtils.dip2Px(1));
			rv_recycler.setDividerColor(UIUtils.getColor(R.color.common_page_split));
			rv_recycler.notifyViewChanged();

			lv_tag = (LinearLayout) itemView.findViewById(R.id.lv_tag);
			// Only the city-town holder gives its row a white background.
			itemView.setBackgroundColor(itemView.getResources().getColor(R.color.white));

		}

		@Override
		public void refreshData(GreenGoodsModel greenGoodsModel) {
			// Each bind registers one ItemCityTownProvider, so every CityTown in the model's list
			// is drawn by it.
			ItemBinderFactory factory = new ItemBinderFactory();
			factory.registerProvider(CityTown.class, new ItemCityTownProvider());
			// The list from getCityTowns goes to the adapter as it is, with no size check.
			MultiTypeAdapter adapter = new MultiTypeAdapter(greenGoodsModel.getCityTowns(), factory);
			rv_recycler.setAdapter(adapter);
		}
	}
}
