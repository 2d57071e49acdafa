/*
 * Shows one shop detail section as a nested two-column grid of Goods. Each bind builds a new
 * layout manager, a factory holding an ItemShopDetailProvider, and a MultiTypeAdapter over the
 * list chosen by the model's item type, so nothing from an earlier bind carries over. In edit mode
 * a synthetic add-action Goods leads the list. Call setActionAddListener before rows are bound,
 * because each bind copies the listener's current value into the new inner provider.
 */
package com.garrevex.android.ui.provider.shop;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrevex.android.R;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.model.ShopDetailModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.callback.ActionListener;
import com.garrevex.android.ui.provider.town.ItemShopDetailProvider;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailProvider extends ItemViewProvider<ShopDetailModel> {

	/**
	 * These values are compared with getItemType() to choose which goods list fills the grid.
	 */
	public static final int ITEM_NEWEST = 0;
	public static final int ITEM_HOT = 1;
	public static final int ITEM_DISCOUNT = 2;
	private Context mContext;
	/**
	 * Copied into each inner provider on bind, so a later setter call reaches only rows bound
	 * after it.
	 */
	private ActionListener<Goods> actionAddListener;

	public void setActionAddListener(ActionListener<Goods> actionAddListener) {
		this.actionAddListener = actionAddListener;
	}

	public ShopDetailProvider(Context context) {
		mContext = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ShopViewHolder(inflater.inflate(R.layout.layout_provider_item_recycler_shop_detail, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, ShopDetailModel model) {
		((CommonViewHolder) holder).refreshData(model);
	}

	private class ShopViewHolder extends CommonViewHolder<ShopDetailModel> {

		private RecyclerView rv_recycler;

		public ShopViewHolder(View itemView) {
			super(itemView);
			rv_recycler = (RecyclerView) itemView.findViewById(R.id.rv_recycler);
		}

		@Override
		public void refreshData(ShopDetailModel model) {
			GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
			gridLayoutManager.offsetChildrenHorizontal(0);
			rv_recycler.setLayoutManager(gridLayoutManager);
			ItemBinderFactory factory = new ItemBinderFactory();
			ItemShopDetailProvider itemShopDetailProvider = new ItemShopDetailProvider(mContext, model.isEditGoods());
			itemShopDetailProvider.setActionAddListener(actionAddListener);
			factory.registerProvider(Goods.class, itemShopDetailProvider);

			Goods goodsAdd = new Goods();
			// A blank Goods whose only data is this marker type.
			goodsAdd.setType("addAction");

			List list = new ArrayList();
			// An item type outside 0–2 leaves the list empty, so the grid shows only the add tile
			// in edit mode, or nothing at all otherwise.
			if (model.getItemType() == ITEM_NEWEST) {
				list.addAll(model.getNewProduct());
			} else if (model.getItemType() == ITEM_HOT) {
				list.addAll(model.getHotSale());
			} else if (model.getItemType() == ITEM_DISCOUNT) {
				list.addAll(model.getDiscount());
			}
			if (model.isEditGoods()) {
				// Inserted at index 0 so the add tile is the first grid cell. Three newest
				// products in edit mode give four cells: the add tile, then the three products.
				list.add(0, goodsAdd);
			}
			MultiTypeAdapter adapter = new MultiTypeAdapter(list, factory);
			rv_recycler.setAdapter(adapter);
		}
	}
}
