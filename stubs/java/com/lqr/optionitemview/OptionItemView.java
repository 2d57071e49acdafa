// Stand-in for the OptionItemView library: a settings row with a left text (android:text gives its start value) and a right text.
package com.lqr.optionitemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionItemView extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mRightText;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftText = new TextView(context);
        mRightText = new TextView(context);
        mRightText.setGravity(Gravity.END);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mRightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftText.setText(a.getText(0));
        a.recycle();
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }
}
