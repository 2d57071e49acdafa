/*
 * Builds a popup whose content is a vertical LinearLayout: each addAction call appends a TextView
 * row, and show drops the popup below an anchor view. A row's click dismisses the popup, then
 * passes its ActionItem and index to the listener. The listener field is read at click time, so
 * setItemOnClickListener may be called before or after rows are added.
 */
package com.garrevex.android.ui.widget.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrevex.android.R;

/**
 * Drop-down menu under an anchor view: one row (icon and title) for each added ActionItem, in the
 * order added. Tapping a row closes the menu and reports the item and its position.
 */
public class MenuPopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final Context mContext;
    private final LinearLayout mList;
    private OnItemOnClickListener mListener;

    public MenuPopup(Context context) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
        // Being focusable and outside-touchable lets a tap outside the popup close it, and focus
        // also lets the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    public void addAction(final ActionItem item) {
        // The position is the row count before this row is added, so rows are numbered in the
        // order added; for example, the third row added reports 2.
        final int position = mList.getChildCount();
        // 12dp converted to pixels; with density 2 this is 24 px between icon and text and on
        // three sides, and 48 px on the right.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView row = new TextView(mContext);
        row.setText(item.title);
        row.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_color));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablesWithIntrinsicBounds(item.drawable, null, null, null);
        row.setCompoundDrawablePadding(padding);
        row.setPadding(padding, padding, padding * 2, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener already sees the menu closed.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
            }
        });
        mList.addView(row);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
