/*
 * Renders an OfficeModel row as a two-column grid of its office entries. onCreateViewHolder
 * inflates the row and builds ItemViewHolder, whose constructor sets the grid layout manager once,
 * and onBindViewHolder passes the model to refreshData. Each bind builds a fresh MultiTypeAdapter
 * over item.getOfficeList(), with Notification entries drawn by ItemWorkProvider.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrevex.android.R;
import com.garrevex.android.entity.Notification;
import com.garrevex.android.model.OfficeModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

public class WorkProvider extends ItemViewProvider<OfficeModel> {

  /**
   * Read by the inner holder class through the enclosing instance to build the grid's layout
   * manager.
   */
  private Context context;

  public WorkProvider(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.layout_provider_work_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, OfficeModel item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  private class ItemViewHolder extends CommonViewHolder<OfficeModel> {

    private View view_item_bold_split;
    private RecyclerView rv_work_item;

    public ItemViewHolder(View itemView) {
      super(itemView);
      view_item_bold_split = itemView.findViewById(R.id.view_item_bold_split);
      rv_work_item = (RecyclerView) itemView.findViewById(R.id.rv_work_item);
      // Set once per holder, so later binds only swap the adapter and never rebuild the layout.
      rv_work_item.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void refreshData(OfficeModel item) {
      // Only the row at adapter position 0 shows the bold separator; the else branch is needed
      // because a recycled holder may still show it from an earlier first-row bind.
      if (getAdapterPosition() == 0)
        view_item_bold_split.setVisibility(View.VISIBLE);
      else
        view_item_bold_split.setVisibility(View.GONE);

      // A new factory and adapter are made on every bind, so the inner grid always lists the bound
      // model's offices.
      ItemBinderFactory itemBinderFactory = new ItemBinderFactory();
      itemBinderFactory.registerProvider(Notification.class, new ItemWorkProvider());
      MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(item.getOfficeList(), itemBinderFactory);
      rv_work_item.setAdapter(multiTypeAdapter);
    }
  }
}
