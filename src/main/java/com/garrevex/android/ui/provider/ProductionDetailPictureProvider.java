/*
 * Shows Picture items on a detail screen, each as a center-cropped, rounded image loaded from the
 * API base URL plus the picture's relative url, with a tap opening PhotoActivity on that image.
 * All image loads and the activity launch use the context given at construction. Entries with a
 * null or empty url show the error drawable instead.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Picture;
import com.garrevex.android.ui.activity.PhotoActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * @describe 作品详情图片列表项
 */
public class ProductionDetailPictureProvider extends ItemViewProvider<Picture> {

    /**
     * Used for every load and launch instead of the row's own context.
     */
    private Context context;

    public ProductionDetailPictureProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_production_detail_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Picture picture) {
       ((CommonViewHolder)holder).refreshData(picture);
    }

    private class ItemViewHolder extends CommonViewHolder<Picture> {

        private ImageView iv_image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }


        @Override
        public void refreshData(Picture pic) {
            // TextUtils.isEmpty treats null and "" alike, and both go to the error drawable.
            if (!TextUtils.isEmpty(pic.getUrl())) {

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoActivity.class);
                        intent.putExtra("url", APIClient.getInstance().getBaseUrl() + pic.getUrl());
                        // FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // The placeholder shows while loading; the error drawable replaces it if the load
                // fails.
                Glide.with(context).load(APIClient.getInstance().getBaseUrl() + pic.getUrl()).transform(new CenterCrop(context), new RoundTransform(context)).placeholder(R.drawable.placeholder).error(R.drawable.error).into(iv_image);
            } else {
                // The error drawable gets the same crop and rounding, so it keeps the shape of
                // loaded pictures.
                Glide.with(context).load(R.drawable.error).transform(new CenterCrop(context), new RoundTransform(context)).into(iv_image);
            }
        }
    }

}
