/*
 * Fills one page of a paged grid of town menu entries. Each instance is built for a single page
 * index and a fixed number of cells per page. A cell's position on the page is turned into an
 * index into the full menu list from the TownModel. Cells past the end of the list are blanked.
 * Tapping a filled cell opens a screen chosen by the menu's type key: three keys have dedicated
 * activities, and any other key opens the shop list with the key passed along.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.TownStickyMenu;
import com.garrevex.android.model.TownModel;
import com.garrevex.android.ui.activity.greengoods.GreenGoodsActivity;
import com.garrevex.android.ui.activity.movie.MovieActivity;
import com.garrevex.android.ui.activity.shop.ShopListActivity;
import com.garrevex.android.ui.activity.shop.secondHand.SecondHandActivity;

import java.util.List;

public class TownStickCellAdapter extends BaseAdapter {

    /**
     * position is the page index and jumpSize the cell count per page; the menu list is fetched
     * from the model once, here.
     */
    public TownStickCellAdapter(Context context, TownModel viewModel, int
            position, int jumpSize) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mSize = jumpSize;
        mCurrentPage = position;
        townStickyMenus = viewModel.getMenuList();
    }

    private Context             mContext;
    private LayoutInflater      mLayoutInflater;
    private int                 mCurrentPage;
    private int                 mSize;
    /**
     * Holds the holder of whichever cell getView bound most recently; each call overwrites it.
     */
    private ViewHolder          viewHolder;
    private List<TownStickyMenu>townStickyMenus;
    /**
     * Recomputed on every getView call; the click listener captures the menu object, not this
     * index, so later calls do not change an earlier cell's target.
     */
    private int                 count;

    @Override
    public int getCount() {
        // Every page reports the full cell count, even the last one, and getView blanks the cells
        // beyond the list.
        return mSize;
    }

    @Override
    public Object getItem(final int position) {
        // The raw position indexes the full list directly here, without the page offset that
        // getView adds.
        return townStickyMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view gets a holder stored in its tag; a recycled view reuses that holder instead
        // of looking its children up again.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_town_sticky_cell, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // index of this cell across all pages
        count = getCount() * mCurrentPage + position;
        // For example, with 8 cells per page on page 1, position 3 gives index 11, which is filled
        // only if the list has at least 12 menus.
        if (count < townStickyMenus.size()) {
            // Declared final so the click listener below keeps this cell's menu.
            final TownStickyMenu menu = townStickyMenus.get(count);
            Glide.with(mContext).load(APIClient.getInstance().getBaseUrl() +
                    menu.getPicture()).error(R.drawable.error)
                    .placeholder(R.drawable.ic_town_cell_menu_default)
                    .into(viewHolder.imageView);
            viewHolder.textView.setText(menu.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type key must be non-null, since equals is called on it when the cell is
                    // tapped.
                    if (menu.getTypeKey().equals("secondhandmarket")) {
                        mContext.startActivity(new Intent(mContext, SecondHandActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menu.getTypeKey().equals("movie")) {
                        mContext.startActivity(new Intent(mContext, MovieActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (menu.getTypeKey().equals("greengoods")) {
                        mContext.startActivity(new Intent(mContext, GreenGoodsActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        // Any unmatched key opens the shop list, with the key passed as the
                        // menuType extra.
                        mContext.startActivity(new Intent(mContext, ShopListActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("menuType", menu.getTypeKey()));
                    }

                }
            });
        } else {
            // Resets the image, text and tap so a recycled cell does not keep an earlier menu.
            viewHolder.imageView.setImageResource(R.drawable.placeholder);
            viewHolder.textView.setText("");
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
    /**
     * Caches the cell's image and name views, found once when the cell is inflated.
     */
    static class ViewHolder {
        private TextView textView;
        public  ImageView imageView;
    }
}
