/*
 * Renders one news entry in a multi-type RecyclerView list as a video-style card.
 * onCreateViewHolder inflates the row, and its holder fixes the height of the cover area once.
 * onBindViewHolder then passes each News to the holder's refreshData, which sets the title, the
 * read count and date, a tap handler that opens WebActivity with the title and url, and a rounded,
 * center-cropped cover loaded through Glide. The Context given to the constructor is shared by the
 * click handler and by Glide.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.News;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

public class NewsVideoProvider extends ItemViewProvider<News> {

	/**
	 * Used both to start WebActivity and as Glide's load context. It is not the row view's own
	 * context.
	 */
	private Context context;

	public NewsVideoProvider(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new ItemViewHolder(inflater.inflate(R.layout.provider_item_news_video_release, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, News model) {
		((CommonViewHolder) holder).refreshData(model);
	}

	private class ItemViewHolder extends CommonViewHolder<News> {
		private FrameLayout fv_image_container;
		private ImageView iv_image;
		private TextView tv_name;
		private TextView tv_new_count_date;

		public ItemViewHolder(View itemView) {
			super(itemView);
			fv_image_container = (FrameLayout) itemView.findViewById(R.id.fv_image_container);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_new_count_date = (TextView) itemView.findViewById(R.id.tv_new_count_date);
			// The cover height is half the display width in whole pixels. A 1080 px display gives
			// 540, and 1081 also gives 540 because the integer division truncates.
			fv_image_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getDisplayWidth() * 1 / 2));
		}

		@Override
		public void refreshData(News news) {
			// A new listener is set on every bind, so a recycled row opens the item it now shows.
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
			// Activity.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("title", news.getTitle()).putExtra("url", news.getUrl()));
				}
			});
			tv_name.setText(news.getTitle());
			// The read count is formatted with the new_read_count string, followed by four spaces
			// and then the preformatted creation time.
			tv_new_count_date.setText(UIUtils.getString(R.string.new_read_count, news.getReadCount()) + "    " + news.getCreateTimeStr());
			if (!TextUtils.isEmpty(news.getImage())) {
				String imageUrl;
				// Values starting with "http" (https included) are full URLs and are used as they
				// are. Anything else is treated as a path on the API base URL, so "/a.jpg" becomes
				// the base URL followed by "/a.jpg".
				if (news.getImage().startsWith("http")) {
					imageUrl = news.getImage();
				} else {
					imageUrl = APIClient.getInstance().getBaseUrl() + news.getImage();
				}
				// CenterCrop runs before RoundTransform, so the corners are rounded on the already
				// cropped bitmap. The placeholder shows while loading, the error drawable shows on
				// failure, and the image fades in over 400 ms.
				Glide.with(context)
						.load(imageUrl)
						.transform(new CenterCrop(context), new RoundTransform(context))
						.placeholder(R.drawable.placeholder)
						.error(R.drawable.error)
						.crossFade(400)
						.into(iv_image);
			} else {
				// A recycled row drops the cover of the item it showed before.
				Glide.clear(iv_image);
			}
		}
	}
}
