/*
 * Renders one search section from a NewsSearchModel: popular searches, search history or results,
 * with the holder class chosen by the itemType given at construction. All three holders inflate
 * the same layout with a header and a vertical inner list; they differ only in header text and in
 * which of the model's lists they show. Each bind builds a new MultiTypeAdapter whose News rows
 * are drawn by an ItemNewsSearchProvider with the same itemType, so row behaviour matches the
 * section.
 */
package com.garrevex.android.ui.provider.news;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.entity.News;
import com.garrevex.android.model.NewsSearchModel;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.shizhefei.view.multitype.MultiTypeAdapter;

public class NewsSearchProvider extends ItemViewProvider<NewsSearchModel> {

  private Context context;
  /**
   * Fixed for the provider's life; the viewType passed by the adapter is ignored, so one instance
   * makes only one kind of holder.
   */
  private int itemType;
  /**
   * type
   */
  public static final int  ITEM_HOT = 0;
  public static final int  ITEM_HISTORY = 1;
  /**
   * When holders are created, any itemType other than ITEM_HISTORY and ITEM_HOT is handled like
   * this one.
   */
  public static final int  ITEM_RESULT = 2;

  public NewsSearchProvider(Context context, int itemType) {
    this.context = context;
    this.itemType = itemType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, final ViewGroup parent, int viewType) {
    // Checks history first, then hot; every other value, ITEM_RESULT included, gets a result
    // holder.
    if (itemType == ITEM_HISTORY)
      return new ItemHistoryViewHolder(inflater.inflate(R.layout.layout_provider_news_search, parent, false));
    else if (itemType == ITEM_HOT) {
      return new ItemTrendingViewHolder(inflater.inflate(R.layout.layout_provider_news_search, parent, false));
    } else
      return new ItemResultViewHolder(inflater.inflate(R.layout.layout_provider_news_search, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, NewsSearchModel item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  /**
   * ItemViewHolder Search
   */
  private class ItemResultViewHolder extends CommonViewHolder<NewsSearchModel> {

    private TextView tv_tag_name;
    private RecyclerView rv_recycler;

    public ItemResultViewHolder(View itemView) {
      super(itemView);
      tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
      // The result section has no header, so the title view is hidden once here.
      tv_tag_name.setVisibility(View.GONE);
      rv_recycler = (RecyclerView) itemView.findViewById(R.id.rv_recycler);
      rv_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void refreshData(NewsSearchModel item) {
      // Built on every bind so the inner list always shows the bound model's search results.
      ItemBinderFactory resultBinderFactory = new ItemBinderFactory();
      resultBinderFactory.registerProvider(News.class, new ItemNewsSearchProvider(context, itemType));
      MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(item.getNewsSearchResult(), resultBinderFactory);
      rv_recycler.setAdapter(multiTypeAdapter);
    }
  }

  /**
   * ItemTrendingViewHolder
   */
  private class ItemTrendingViewHolder extends CommonViewHolder<NewsSearchModel> {

    private TextView tv_tag_name;
    private RecyclerView rv_recycler;

    public ItemTrendingViewHolder(View itemView) {
      super(itemView);
      tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
      // Set once in the constructor because the header text does not depend on the bound model.
      tv_tag_name.setText(R.string.popular_searches);
      rv_recycler = (RecyclerView) itemView.findViewById(R.id.rv_recycler);
      rv_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void refreshData(NewsSearchModel item) {
      ItemBinderFactory hotBinderFactory = new ItemBinderFactory();
      hotBinderFactory.registerProvider(News.class, new ItemNewsSearchProvider(context, itemType));
      // Hot sections list the model's hot news, while history and result sections read other lists
      // from the same model.
      MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(item.getHotNews(), hotBinderFactory);
      rv_recycler.setAdapter(multiTypeAdapter);
    }
  }

  /**
   * ItemHistoryViewHolder
   */
  private class ItemHistoryViewHolder extends CommonViewHolder<NewsSearchModel> {

    private TextView tv_tag_name;
    private RecyclerView rv_recycler;

    public ItemHistoryViewHolder(View itemView) {
      super(itemView);
      tv_tag_name = (TextView) itemView.findViewById(R.id.tv_tag_name);
      // Same layout as the other sections; only this header text and the list passed below differ.
      tv_tag_name.setText(R.string.search_history);
      rv_recycler = (RecyclerView) itemView.findViewById(R.id.rv_recycler);
      rv_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void refreshData(NewsSearchModel item) {
      // Rebuilt on each bind, so a refreshed model's history list replaces whatever the recycled
      // holder showed before.
      ItemBinderFactory historyBinderFactory = new ItemBinderFactory();
      historyBinderFactory.registerProvider(News.class, new ItemNewsSearchProvider(context, itemType));
      MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(item.getHistoryNews(), historyBinderFactory);
      rv_recycler.setAdapter(multiTypeAdapter);
    }
  }
}
