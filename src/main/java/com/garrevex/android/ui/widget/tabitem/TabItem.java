package com.garrevex.android.ui.widget.tabitem;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrevex.android.R;

/**
 * Bottom-bar tab (its tag in the layout is its index). setTabAlpha(1) shows it selected, 0
 * unselected; values between blend the two colours while the pager is dragged.
 */
public class TabItem extends TextView {

    private final int mNormalColor;
    private final int mSelectedColor;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalColor = ContextCompat.getColor(context, R.color.common_text_grey);
        mSelectedColor = ContextCompat.getColor(context, R.color.common_red);
        setTabAlpha("0".equals(getTag()) ? 1 : 0);
    }

    public void setTabAlpha(float alpha) {
        setTextColor(ColorUtils.blendARGB(mNormalColor, mSelectedColor, alpha));
    }
}
