/*
 * Supplies goods tiles for a shop's detail list in a browsing mode or an editing mode, chosen once
 * through the constructor flag. Each bind first checks for a sentinel item whose type is
 * "addAction". That item shows a plus icon, hides the edit, top and delete buttons, and reports
 * taps to the registered ActionListener. Ordinary goods get their picture and name. In browsing
 * mode a tap opens the goods detail screen, and in editing mode the edit button opens the edit
 * screen. The top and delete buttons report to the same listener, which can be set or replaced at
 * any time after construction.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.Goods;
import com.garrevex.android.ui.activity.shop.ProductionDetailActivity;
import com.garrevex.android.ui.activity.shop.ProductionEditActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.android.ui.callback.ActionListener;
import com.shizhefei.view.multitype.ItemViewProvider;

import io.ganguo.library.core.image.RoundTransform;

/**
 * 个人商家详情界面
 */
public class ItemShopDetailProvider extends ItemViewProvider<Goods> {

    private Context context;
    /**
     * Fixed for the provider's life; every ordinary tile shows or hides its three action buttons
     * from it.
     */
    private boolean editGoods;  //区分是否在编辑货品

    /**
     * May stay null. Every callback checks it at tap time, so taps made before it is set, or after
     * it is cleared, do nothing.
     */
    private ActionListener<Goods> actionAddListener;

    public void setActionAddListener(ActionListener<Goods> actionAddListener) {
        this.actionAddListener = actionAddListener;
    }

    public ItemShopDetailProvider(Context context, boolean editGoods) {
        this.context = context;
        this.editGoods = editGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.provider_item_shop_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Goods goods) {
        ((CommonViewHolder) holder).refreshData(goods);
    }


    private class ItemViewHolder extends CommonViewHolder<Goods> {
        private ImageView iv_icon;
        private TextView tv_name;
        private ImageView iv_edit, iv_delete, iv_cell_top;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
            iv_cell_top = (ImageView) itemView.findViewById(R.id.iv_cell_top);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public void refreshData(final Goods goods) {
            //增加货品
            if (goods.getType() != null && goods.getType().equals("addAction")) {
                iv_edit.setVisibility(View.GONE);
                iv_cell_top.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                // A local drawable replaces whatever picture the recycled holder showed before.
                iv_icon.setImageResource(R.drawable.ic_add_solid);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionAddListener != null) {
                            actionAddListener.clickAdd(goods);
                        }
                    }
                });
            } else {
                //填充货品
                Glide.with(context)
                        .load(APIClient.getInstance().getBaseUrl() + goods.getPicture())
                        .transform(new CenterCrop(itemView.getContext()), new RoundTransform(itemView.getContext(), 8))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.error)
                        .into(iv_icon);
                tv_name.setText(goods.getName());
                // All three buttons share one visibility, so in browsing mode none of them is
                // shown or tappable.
                iv_edit.setVisibility(editGoods ? View.VISIBLE : View.GONE);
                iv_cell_top.setVisibility(editGoods ? View.VISIBLE : View.GONE);
                iv_delete.setVisibility(editGoods ? View.VISIBLE : View.GONE);

                if (editGoods) {
                    //编辑界面
                    // A holder that last showed the add tile drops its add tap.
                    itemView.setOnClickListener(null);
                    iv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The type string is parsed to an int before it is sent, so goods
                            // shown in edit mode need a numeric type. A non-numeric value throws
                            // NumberFormatException when the edit button is tapped.
                            context.startActivity(new Intent(context, ProductionEditActivity.class)
                                    .putExtra("goodsId", goods.getId())
                                    .putExtra("type", Integer.parseInt(goods.getType())));
                        }
                    });
                } else {
                    //详情界面
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the goods id travels in this intent. Unlike the edit path, no
                            // type is parsed here, so any type value works in browsing mode.
                            context.startActivity(new Intent(context, ProductionDetailActivity.class)
                                    .putExtra("goodsId", goods.getId()));
                        }
                    });
                }

                // The top and delete listeners are attached in both modes, though the buttons are
                // only visible while editing.
                iv_cell_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionAddListener != null) {
                            actionAddListener.clickTop(goods);
                        }
                    }
                });
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionAddListener != null) {
                            actionAddListener.clickDelete(goods);
                        }
                    }
                });
            }
        }
    }
}
