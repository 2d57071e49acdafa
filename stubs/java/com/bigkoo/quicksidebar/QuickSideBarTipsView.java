// Stand-in for the QuickSideBar library's QuickSideBarTipsView: a bubble showing the touched letter at its height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QuickSideBarTipsView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLetter = "";
    private float mCenterY;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** y: the letter's centre in the side bar, which lines up with this view. */
    public void setText(String letter, int position, float y) {
        mLetter = letter;
        mCenterY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() - radius;
        float centerY = Math.max(radius, Math.min(getHeight() - radius, mCenterY));
        mPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(centerX, centerY, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(mLetter, centerX, centerY - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
