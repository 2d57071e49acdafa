package com.garrevex.android.ui.widget;

import android.content.Context;
import android.view.View;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.TextWidthColorBar;

/**
 * Tab underline as wide as the tab's text, but never narrower than MIN_WIDTH_DP, so the bar under
 * a short title is still seen.
 */
public class MinWidthColorBar extends TextWidthColorBar {

    private static final int MIN_WIDTH_DP = 24;

    private final int mMinWidth;

    public MinWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        super(context, indicatorView, color, height);
        mMinWidth = (int) (MIN_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getWidth(View tab) {
        return Math.max(mMinWidth, super.getWidth(tab));
    }
}
