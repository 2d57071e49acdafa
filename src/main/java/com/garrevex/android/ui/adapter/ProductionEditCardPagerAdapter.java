package com.garrevex.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garrevex.android.R;
import com.garrevex.android.entity.CardItem;

import java.util.List;

/**
 * Cover cards of the goods being edited: tapping an empty card asks for a picture for it, and a
 * card with a picture offers to make it the main cover. After notifyDataSetChanged every card is
 * built again, so a changed picture shows.
 */
public class ProductionEditCardPagerAdapter extends ProductionDetailCardPagerAdapter {

    public interface OnItemClickListener {
        void setToCover(CardItem cardItem, int position);

        void clickToAddPic(int position);
    }

    private OnItemClickListener mListener;

    public ProductionEditCardPagerAdapter(Context context, List<CardItem> data) {
        super(context, data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public List<CardItem> getData() {
        return mData;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View card = (View) super.instantiateItem(container, position);
        final CardItem item = mData.get(position);
        if (item.getImageUri() == null) {
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickToAddPic(position);
                    }
                }
            });
        } else {
            View setCover = card.findViewById(R.id.tv_set_cover);
            setCover.setVisibility(View.VISIBLE);
            setCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.setToCover(item, position);
                    }
                }
            });
        }
        return card;
    }
}
