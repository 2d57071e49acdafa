/*
 * Binds one News item as a video row with a title, a creation time and a rounded cover image.
 * Tapping the row opens WebActivity with the item's title and URL rather than the native detail
 * screen. Views are found once per holder, and each bind refills them and replaces the click
 * listener so a recycled row acts on its current item.
 */
package com.garrevex.android.ui.provider.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 城市新闻（视频）
 */
public class ItemCityNewsVideoProvider extends ItemViewProvider<News> {

  /**
   * Context for Glide loads and for starting WebActivity.
   */
  private Context context;

  public ItemCityNewsVideoProvider(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.provider_item_city_news_video, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, News item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  private class ItemViewHolder extends CommonViewHolder<News> {

    private ImageView iv_image;
    private TextView tv_title;
    private TextView tv_time;

    public ItemViewHolder(View itemView) {
      super(itemView);
      iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
      tv_title = (TextView) itemView.findViewById(R.id.tv_title);
      tv_time = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void refreshData(final News news) {
      // Replaced on every bind because the listener captures this bind's news.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          context.startActivity(new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .putExtra("title", news.getTitle()).putExtra("url", news.getUrl()));
        }
      });

      tv_title.setText(news.getTitle());
      tv_time.setText(news.getCreateTimeStr());
      // With an image path the cover loads from it, resolved against the API base URL unless it
      // already starts with "http"; the else branch matters because without a new load a recycled
      // row would keep the previous item's cover.
      if (!TextUtils.isEmpty(news.getImage())) {
        String url = news.getImage().startsWith("http") ? news.getImage() : APIClient.getInstance().getBaseUrl() + news.getImage();
        Glide.with(context)
            .load(url)
            .transform(new CenterCrop(context), new RoundTransform(context))
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.error)
            .crossFade(400)
            .into(iv_image);
      } else {
        // Loads the error drawable through the same crop and rounding, so the fallback has the
        // same shape as a real cover.
        Glide.with(context)
            .load(R.drawable.error)
            .transform(new CenterCrop(context), new RoundTransform(context))
            .crossFade(400)
            .into(iv_image);
      }
    }

    /**
     * Width always matches the parent; the height is screen width times width divided by height,
     * so on a 1080-pixel-wide screen arguments 9 and 16 give 1080 * 9 / 16 = 607 after integer
     * division.
     */
    private void setLayoutParams(View view, int width, int height) {
      view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * width / height));
    }
  }
}
