/*
 * Binds one News item inside a search section, with behaviour set by the itemType the section
 * passes in. Items whose show style equals the video style show a cover image and open
 * WebActivity; every other item opens NewsDetailActivity with the item. Taps in any section except
 * results first post a ClickHistoryNewsEvent carrying the title on the bus, then navigate.
 */
package com.garrevex.android.ui.provider.news;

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
import com.garrevex.android.entity.News;
import com.garrevex.android.entity.NewsUIStyle;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

public class ItemNewsSearchProvider extends ItemViewProvider<News> {

  private Context context;
  /**
   * One of NewsSearchProvider's ITEM_ constants, fixed per instance, so every row this provider
   * binds follows the same mode.
   */
  private int itemType;

  public ItemNewsSearchProvider(Context context, int itemType) {
    this.context = context;
    this.itemType = itemType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.provider_item_search, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, News item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  /**
   * ItemViewHolder Search
   */
  private class ItemViewHolder extends CommonViewHolder<News> {

    private ImageView iv_search;
    private TextView tv_title;
    private ImageView iv_party_video;

    public ItemViewHolder(View itemView) {
      super(itemView);
      iv_search = (ImageView) itemView.findViewById(R.id.iv_search);
      tv_title = (TextView) itemView.findViewById(R.id.tv_title);
      iv_party_video = (ImageView) itemView.findViewById(R.id.iv_party_video);
    }

    @Override
    public void refreshData(final News news) {
      // Hot and result rows hide the search icon; any other type hides the video cover up front,
      // though the show-style check below can show it again.
      if (itemType == NewsSearchProvider.ITEM_HOT || itemType == NewsSearchProvider.ITEM_RESULT) {
        iv_search.setVisibility(View.GONE);
      }else {
        iv_party_video.setVisibility(View.GONE);
      }
      tv_title.setText(news.getTitle());
      // The call is made on the constant's style string, so a null show style falls to the
      // non-video branch.
      if (NewsUIStyle.VIDEO.style.equals(news.getShowStyle())) {
        iv_party_video.setVisibility(View.VISIBLE);
        // The cover address is used as is when it starts with "http"; otherwise it is appended to
        // the API base URL.
        Glide.with(itemView.getContext()).load(news.getImage() != null && news.getImage().startsWith("http") ? news.getImage()
            : APIClient.getInstance().getBaseUrl() + news.getImage()).into(iv_party_video);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Result taps skip the bus post; hot and history taps post the tapped title before
            // opening the page.
            if (itemType != NewsSearchProvider.ITEM_RESULT) {
              BusProvider.getInstance().post(new BusEvent.ClickHistoryNewsEvent(news.getTitle()));
            }
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not an
            // Activity.
            context.startActivity(new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", news.getTitle()).putExtra("url", news.getUrl()));
          }
        });
      } else {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (itemType != NewsSearchProvider.ITEM_RESULT) {
              BusProvider.getInstance().post(new BusEvent.ClickHistoryNewsEvent(news.getTitle()));
            }
            Intent intent = new Intent(context, NewsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("news", news);
            context.startActivity(intent);
          }
        });
        // Hidden in this branch too, because a recycled holder may still show the cover from an
        // earlier video item.
        iv_party_video.setVisibility(View.GONE);
      }
    }
  }
}
