/*
 * Binds a News item to a title-only row; tapping it opens NewsDetailActivity with the item and a
 * comment extra of false. Unlike its sibling providers it stores no context and takes one from the
 * row's view when clicked.
 */
package com.garrevex.android.ui.provider.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

/**
 * 党建要闻
 */
public class ItemPartBuildingNewsProvider extends ItemViewProvider<News> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.provider_item_party_building_news, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, News item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  private class ItemViewHolder extends CommonViewHolder<News> {

    private TextView tv_title;

    public ItemViewHolder(View itemView) {
      super(itemView);
      tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void refreshData(final News news) {
      tv_title.setText(news.getTitle());

      // Replaced on every bind because it captures this bind's news; using itemView.getContext()
      // means no context has to be passed in, and FLAG_ACTIVITY_NEW_TASK lets the start succeed
      // when that context is not an Activity.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          itemView.getContext().startActivity(new Intent(itemView.getContext(), NewsDetailActivity.class)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .putExtra("comment", false).putExtra("news", news));
        }
      });
    }
  }
}
