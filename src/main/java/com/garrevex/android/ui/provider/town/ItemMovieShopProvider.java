/*
 * Supplies the movie tiles of a multi-type RecyclerView list. onCreateViewHolder inflates the tile
 * layout and builds a holder that sizes itself to half the screen width, and onBindViewHolder
 * passes each Movie to that holder's refreshData. refreshData loads the poster from the API base
 * URL, shows the title and wires a tap that opens the movie detail screen with the id and a share
 * payload. Every holder uses the context passed to the constructor for image loading and for
 * starting activities.
 */
package com.garrevex.android.ui.provider.town;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Movie;
import com.garrevex.android.entity.ShareEntity;
import com.garrevex.android.ui.activity.movie.MovieDetailActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;
import io.ganguo.library.util.AndroidUtils;

/**
 * 当前影视ItemProvider
 */

public class ItemMovieShopProvider extends ItemViewProvider<Movie> {
    /**
     * Held for the life of the provider and used by every holder created from it.
     */
    private Context context;

    public ItemMovieShopProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_movie_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Movie movie) {
        ((CommonViewHolder) holder).refreshData(movie);
    }


    private class ItemViewHolder extends CommonViewHolder<Movie> {
        private ImageView iv_icon;
        private TextView tv_name;


        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            // Two tiles per row with 40dp of total spacing taken off. On a 1080px-wide screen
            // where 40dp is 120px, the width is (1080 - 120) / 2 = 480, and the 1.5 ratio below
            // gives a height of 720.
            int width = ((AppContext.getInstance().getScreenWidth() - AndroidUtils.dpToPx(context, 40)) / 2);
            int height = (int) (width * 1.5);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void refreshData(final Movie movie) {
            Glide.with(context)
                    .load(APIClient.getInstance().getBaseUrl() + movie.getPlacard())
                    .transform(new RoundTransform(itemView.getContext()))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .into(iv_icon);
            tv_name.setText(movie.getName());
            //监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share payload carries the name, the full poster URL and a web page URL
                    // built from the base URL and the movie id. The new-task flag lets the start
                    // work when the stored context is not an Activity.
                    context.startActivity(new Intent(context, MovieDetailActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("id", movie.getId())
                            .putExtra("shareEntity", new ShareEntity(movie.getName(), APIClient.getInstance().getBaseUrl() + movie.getPlacard(),
                                    APIClient.getInstance().getBaseUrl() + "/mzywxmobile/front/movieDetail?movieId="
                                            + movie.getId())));
                }
            });
        }
    }


}
