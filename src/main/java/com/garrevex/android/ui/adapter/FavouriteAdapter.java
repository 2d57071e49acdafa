/*
 * Binds each favourite row: the item's raw modules string is shown unless it equals the type
 * string of a FavouriteObjectType, in which case that type's localized kind name replaces it.
 */
package com.garrevex.android.ui.adapter;

import android.content.Context;

import com.garrevex.android.R;
import com.garrevex.android.entity.Favourite;
import com.garrevex.android.entity.FavouriteObjectType;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolderForRecyclerView;

import java.util.ArrayList;

/**
 * Rows of the user's favourites: the kind of the favourite item (news, shop, goods...).
 */
public class FavouriteAdapter extends LQRAdapterForRecyclerView<Favourite> {

    /**
     * Indexed by enum ordinal, so entry n must name the n-th constant of FavouriteObjectType in
     * declaration order.
     */
    private static final int[] KIND_NAMES = {R.string.favourite_news, R.string.favourite_shop,
            R.string.favourite_goods, R.string.favourite_secondhandmarket, R.string.favourite_greengoods};

    private Context mContext;

    public FavouriteAdapter(Context context, ArrayList<Favourite> favourites) {
        super(context, favourites, R.layout.adapter_favourite);
        mContext = context;
    }

    @Override
    public void convert(LQRViewHolderForRecyclerView helper, Favourite item, int position) {
        CharSequence kind = item.getModules();
        // No break: every constant is checked and the last match wins; with no match the raw
        // string stays.
        for (FavouriteObjectType type : FavouriteObjectType.values()) {
            if (type.type.equals(item.getModules())) {
                kind = mContext.getText(KIND_NAMES[type.ordinal()]);
            }
        }
        helper.setText(R.id.tv_name, kind);
    }
}
