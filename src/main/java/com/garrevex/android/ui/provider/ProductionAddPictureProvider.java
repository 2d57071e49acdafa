/*
 * Lists Picture items for an add-picture grid in which the entry whose type equals
 * "header".hashCode() acts as the add button and each other entry is a thumbnail. The add button
 * forwards taps to the optional ItemClickListener, and a thumbnail with a URL opens PhotoActivity
 * on the full image. Images are loaded with the Glide library, center-cropped and then rounded.
 */
package com.garrevex.android.ui.provider;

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
import com.garrevex.android.ui.callback.ItemClickListener;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * @describe 添加图片列表项
 */
public class ProductionAddPictureProvider extends ItemViewProvider<Picture> {

    /**
     * May stay null; taps on the add button are then ignored.
     */
    private ItemClickListener<Picture> itemClickListener;

    public void setItemClickListener(ItemClickListener<Picture> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        return new ItemViewHolder(inflater.inflate(R.layout.layout_add_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Picture picture) {
       ((CommonViewHolder)holder).refreshData(picture);
    }

    private class ItemViewHolder extends CommonViewHolder<Picture> {

        private ImageView iv_image;
        private ImageView iv_add_image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_add_image = itemView.findViewById(R.id.iv_add_image);
        }


        @Override
        public void refreshData(Picture pic) {

            // The type is an int compared with the hash of the string "header", so the add entry
            // must be created with that same hash; String.hashCode is fixed by the Java spec, so
            // the value matches across runs.
            if(pic.getType() == "header".hashCode()){
                // A recycled picture row drops its thumbnail and its tap that opened that photo.
                Glide.clear(iv_image);
                itemView.setOnClickListener(null);
                // The listener field is read at tap time and receives this row's picture.
                iv_add_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ProductionAddPictureProvider.this.itemClickListener != null){
                            ProductionAddPictureProvider.this.itemClickListener.onItemClick(pic);
                        }

                    }
                });
                // Both branches set the add button's visibility, so a recycled row switches
                // correctly between add button and thumbnail.
                iv_add_image.setVisibility(View.VISIBLE);
            }else{
                iv_add_image.setVisibility(View.GONE);
                // TextUtils.isEmpty is true for both null and "", and either shows the placeholder
                // instead.
                if (!TextUtils.isEmpty(pic.getUrl())) {

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(itemView.getContext(), PhotoActivity.class);
                            // The stored url is a path appended to the API base URL, the same
                            // address the thumbnail loads from.
                            intent.putExtra("url", APIClient.getInstance().getBaseUrl() + pic.getUrl());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            itemView.getContext().startActivity(intent);
                        }
                    });
                    // CenterCrop runs before RoundTransform; the placeholder shows while loading
                    // and the error drawable on failure.
                    Glide.with(itemView.getContext()).load(APIClient.getInstance().getBaseUrl() + pic.getUrl()).transform(new CenterCrop(itemView.getContext()), new RoundTransform(itemView.getContext())).placeholder(R.drawable.placeholder).error(R.drawable.error).into(iv_image);
                } else {
                    // With no url the placeholder itself gets the same crop and rounding, so it
                    // keeps the shape of real thumbnails.
                    Glide.with(itemView.getContext()).load(R.drawable.placeholder).transform(new CenterCrop(itemView.getContext()), new RoundTransform(itemView.getContext())).into(iv_image);
                }
            }
        }
    }

}
