// Stand-in for the ViewPagerIndicator library's OnTransitionTextListener: blends a tab's text size and colour by how selected it is.
package com.shizhefei.view.indicator.transition;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private final float mSelectSize;
    private final float mUnSelectSize;
    private final int mSelectColor;
    private final int mUnSelectColor;

    /** Sizes in sp. */
    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
    }

    /** selectPercent: 1 for the selected tab, 0 for the others, in between while the pager scrolls. */
    public void onTransition(View tab, float selectPercent) {
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tab;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectSize + (mSelectSize - mUnSelectSize) * selectPercent);
        textView.setTextColor(Color.argb(
                blend(Color.alpha(mUnSelectColor), Color.alpha(mSelectColor), selectPercent),
                blend(Color.red(mUnSelectColor), Color.red(mSelectColor), selectPercent),
                blend(Color.green(mUnSelectColor), Color.green(mSelectColor), selectPercent),
                blend(Color.blue(mUnSelectColor), Color.blue(mSelectColor), selectPercent)));
    }

    private static int blend(int from, int to, float percent) {
        return (int) (from + (to - from) * percent);
    }
}
