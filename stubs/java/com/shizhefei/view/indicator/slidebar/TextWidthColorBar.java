// Stand-in for the ViewPagerIndicator library's TextWidthColorBar: a coloured bar as wide as the tab's text.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar implements ScrollBar {
    private final int mColor;
    private final int mHeight;

    public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        mColor = color;
        mHeight = height;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getWidth(View tab) {
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;
            return (int) textView.getPaint().measureText(textView.getText().toString());
        }
        return tab.getWidth();
    }
}
