// Stand-in for the QuickSideBar library's QuickSideBarView: a column of letters that reports the letter under the finger.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mLetters = new ArrayList<>();
    private OnQuickSideBarTouchListener mListener;
    private int mChoose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        mChoose = -1;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mLetters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.BLACK : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            float baseline = getPaddingTop() + itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            if (mListener != null) {
                mListener.onLetterTouching(false);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN && mListener != null) {
            mListener.onLetterTouching(true);
        }
        float y = event.getY();
        int index = (int) ((y - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onLetterChanged(mLetters.get(index), index, getPaddingTop() + itemHeight() * index + itemHeight() / 2);
            }
        }
        return true;
    }
}
