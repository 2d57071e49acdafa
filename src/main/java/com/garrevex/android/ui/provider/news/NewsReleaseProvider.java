/*
 * Binds a News item to a row with a wide cover image, a title and a creation time; tapping it
 * opens NewsDetailActivity with the item and a comment extra of true. The cover's height is fixed
 * once per holder from the screen width, so every cover gets the same box, and each bind loads the
 * image into it with center crop and rounding.
 */
package com.garrevex.android.ui.provider.news;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.news.NewsDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 政务信息发布
 */
public class NewsReleaseProvider extends ItemViewProvider<News> {

  private Context context;

  public NewsReleaseProvider(Context context) {
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return new ItemViewHolder(inflater.inflate(R.layout.provider_item_news_government_release, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, News item) {
    ((CommonViewHolder) holder).refreshData(item);
  }

  private class ItemViewHolder extends CommonViewHolder<News> {

    private ImageView iv_image;
    private TextView tv_name;
    private TextView tv_date;

    public ItemViewHolder(View itemView) {
      super(itemView);
      iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
      tv_name = (TextView) itemView.findViewById(R.id.tv_name);
      tv_date = (TextView) itemView.findViewById(R.id.tv_date);
      // Height becomes screen width * 1 / 2: on a 1080-pixel-wide screen that is 540, and on a
      // 1081-pixel screen it is still 540 after integer division.
      setLayoutParams(iv_image, 1, 2);
    }

    @Override
    public void refreshData(final News news) {
      // Replaced on every bind because it captures this bind's news.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          context.startActivity(new Intent(context, NewsDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .putExtra("comment", true).putExtra("news", news));
        }
      });

      tv_name.setText(news.getTitle());
      tv_date.setText(news.getCreateTimeStr());
      // A value starting with "http" is used directly; anything else is taken as a path under the
      // API base URL.
      String url = news.getImage().startsWith("http") ? news.getImage() : APIClient.getInstance().getBaseUrl() + news.getImage();
      // The placeholder shows while loading and the error drawable if loading fails; the fade
      // lasts 200 milliseconds.
      Glide.with(context)
          .load(url)
          .transform(new CenterCrop(context), new RoundTransform(context))
          .placeholder(R.drawable.placeholder)
          .error(R.drawable.error)
          .crossFade(200)
          .into(iv_image);
    }

    private void setLayoutParams(View view, int width, int height) {
      // Multiplying before dividing keeps the ratio from truncating to zero: 1080 * 1 / 2 gives
      // 540, while 1 / 2 computed first would give 0.
      view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * width / height));
    }
  }
}
