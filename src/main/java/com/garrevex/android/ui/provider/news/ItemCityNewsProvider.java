/*
 * Binds one News item to an image row with a title, a creation time, an optional read count and a
 * cropped, rounded thumbnail. The holder looks up its views once in its constructor. Each bind
 * fills them and replaces the click listener, so a recycled row opens the item it currently shows,
 * in NewsDetailActivity with the item and a comment extra of true.
 */
package com.garrevex.android.ui.provider.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 城市新闻（图片）
 */
public class ItemCityNewsProvider extends ItemViewProvider<News> {

  /**
   * Used both to start the detail activity and as the context for Glide loads.
   */
  private Context context;

  public ItemCityNewsProvider(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.provider_item_city_news, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, News item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  private class ItemViewHolder extends CommonViewHolder<News> {

    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_read_count;

    public ItemViewHolder(View itemView) {
      super(itemView);
      iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
      tv_title = (TextView) itemView.findViewById(R.id.tv_title);
      tv_time = (TextView) itemView.findViewById(R.id.tv_time);
      tv_read_count = (TextView) itemView.findViewById(R.id.tv_read_count);
    }

    @Override
    public void refreshData(final News news) {
      // The listener captures this bind's final news argument, so it must be replaced on every
      // bind rather than set once in the constructor.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not an
          // Activity.
          context.startActivity(new Intent(context, NewsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .putExtra("comment", true).putExtra("news", news));
        }
      });

      tv_title.setText(news.getTitle());
      tv_time.setText(news.getCreateTimeStr());
      // An empty or null read count hides the label; otherwise it is shown again and formatted
      // into the new_read_count string resource, so a recycled row never keeps a stale count.
      if (TextUtils.isEmpty(news.getReadCount())) {
        tv_read_count.setVisibility(View.GONE);
      } else {
        tv_read_count.setVisibility(View.VISIBLE);
        tv_read_count.setText(UIUtils.getString(R.string.new_read_count, news.getReadCount()));
      }
      // Values starting with "http" are used as they are; any other value is treated as a path and
      // appended to the API base URL, so "/img/a.png" becomes the base URL followed by
      // "/img/a.png".
      String url = news.getImage().startsWith("http") ? news.getImage() : APIClient.getInstance().getBaseUrl() + news.getImage();
      // The image is center-cropped and then rounded; the placeholder shows while loading and the
      // error drawable replaces it if the load fails.
      Glide.with(context)
          .load(url)
          .transform(new CenterCrop(context), new RoundTransform(context))
          .placeholder(R.drawable.placeholder)
          .error(R.drawable.error)
          .crossFade()
          .into(iv_icon);
    }
  }
}
