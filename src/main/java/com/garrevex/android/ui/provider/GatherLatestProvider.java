/*
 * Renders one GatherNews item as a list row. onCreateViewHolder inflates
 * provider_item_gather_latest and wraps it in an ItemViewHolder, which finds its four views once.
 * onBindViewHolder hands each item to that holder's refreshData, which sets the title and source
 * name and loads the article image and the source icon with Glide. The same method installs a
 * click handler that opens RssDetailActivity with the item's fields as extras. The context given
 * to the constructor is the one Glide loads against.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.GatherNews;
import com.garrevex.android.ui.activity.rss.RssDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.CircleTransform;
import io.ganguo.library.core.image.RoundTransform;

public class GatherLatestProvider extends ItemViewProvider<GatherNews> {
    private Context context;

    public GatherLatestProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parentView, int itemType) {
        View view = layoutInflater.inflate(R.layout.provider_item_gather_latest, parentView, false);
        // Every holder made here is an ItemViewHolder, which is what lets onBindViewHolder cast to
        // CommonViewHolder without a check.
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, GatherNews item) {
        ((CommonViewHolder) viewHolder).refreshData(item);
    }

    private class ItemViewHolder extends CommonViewHolder<GatherNews> {

        private ImageView iv_image;
        private TextView tv_title;
        private ImageView iv_head;
        private TextView tv_name;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so each later bind only sets data on them.
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        }

        @Override
        public void refreshData(final GatherNews gatherNews) {

            tv_title.setText(gatherNews.getTitle());

            // The image URL is loaded as given. Centre-crop runs before rounding, so corners are
            // cut from the already cropped bitmap. The placeholder shows while loading and the
            // error drawable if the load fails.
            Glide.with(context).load(gatherNews.getImage())
                    .transform(new BitmapTransformation[]{new CenterCrop(context), new RoundTransform(context)})
                    .placeholder(R.drawable.ic_town_cell_menu_default).error(R.drawable.error)
                    .into(iv_image);

            // The icon is a relative path appended straight to the API base URL with no separator
            // added, so one of the two must supply the slash between them. The bitmap is cut to a
            // circle and faded in.
            Glide.with(context).load(APIClient.getInstance().getBaseUrl() + gatherNews.getIcon())
                    .transform(new BitmapTransformation[]{new CircleTransform(context)})
                    .placeholder(R.drawable.ic_town_cell_menu_default).error(R.drawable.error)
                    .crossFade()
                    .into(iv_head);
            tv_name.setText(gatherNews.getRssName());

            // The listener is replaced on every bind and captures the current gatherNews, so a
            // recycled row opens the item it now shows rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context
                    // is not an Activity. The extra keys are plain strings, so the receiving
                    // activity must read exactly these names.
                    itemView.getContext().startActivity(
                            new Intent(itemView.getContext(), RssDetailActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("rssName", gatherNews.getRssName())
                                    .putExtra("id", gatherNews.getId())
                                    .putExtra("icon", gatherNews.getIcon())
                                    .putExtra("title", gatherNews.getTitle())
                                    .putExtra("rssId", gatherNews.getRssId())
                    );
                }
            });

        }


    }

}
