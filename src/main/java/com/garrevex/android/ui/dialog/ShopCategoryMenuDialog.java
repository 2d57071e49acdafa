/*
 * A drop-down menu that lays out shop categories in a three-column grid across the full screen
 * width and reports the chosen one to an OnItemClickListener. It is opened through show(View),
 * which stores the anchor view that beforeInitView reads to set the window's vertical offset. The
 * list given to the constructor backs ItemAdapter directly. Tapping a cell marks it selected,
 * dismisses the dialog, then passes the category and its position to the listener.
 */
package com.garrevex.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrevex.android.R;
import com.garrevex.android.entity.ShopCategory;

import io.ganguo.library.ui.extend.BaseDialog;

import java.util.List;

public class ShopCategoryMenuDialog extends BaseDialog {

    private RecyclerView rv_menu;
    private List<ShopCategory> shopCategories;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Set only by show(View); beforeInitView calls getHeight on it, so it must be assigned before
     * that runs.
     */
    private View ancorView;

    public interface OnItemClickListener {
        void onItemClick(ShopCategory shopCategory, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShopCategoryMenuDialog(Activity context, List<ShopCategory> shopCategories) {
        super(context);
        this.shopCategories = shopCategories;
        mContext = context;
    }

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.layout_shop_category_menu);
        setSizeWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        setAnim(R.style.ShopCategoryMenuStyle);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, so an anchor 120
        // pixels tall places the menu 120 pixels down from the top, at the left edge.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        params.x = 0;
        params.y = ancorView.getHeight();
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        rv_menu = (RecyclerView) findViewById(R.id.rv_menu);
        // Three columns per row, so 7 categories fill two full rows and one cell of a third.
        rv_menu.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_menu.setItemAnimator(new DefaultItemAnimator());
        rv_menu.setAdapter(new ItemAdapter());
    }

    @Override
    protected void initListener() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initData() {

    }

    /**
     * Use this instead of show() so the anchor is in place when the window position is computed.
     */
    public void show(View view) {
        ancorView = view;
        show();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_category_menu, null));
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder itemViewHolder, final int position) {
            // position is captured as final in the click handler, so the listener receives the
            // position the cell had when it was bound.
            final ShopCategory shopCategory = shopCategories.get(position);
            itemViewHolder.tv_menu.setText(shopCategory.name);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.tv_menu.setSelected(true);
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(shopCategory, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid rather than a NullPointerException.
            return (shopCategories == null) ? 0 : shopCategories.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_menu;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tv_menu = (TextView) itemView.findViewById(R.id.tv_menu);
            }
        }
    }
}
