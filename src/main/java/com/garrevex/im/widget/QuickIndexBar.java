/*
 * Splits the view's height into equal rows, one per entry of LETTERS, and draws each entry centred
 * in its row. A touch is mapped back to a row from its y position. While the finger goes down or
 * moves, the listener hears a letter only when the row changes; lifting or cancelling resets the
 * row and reports the end. Every touch event is consumed.
 */
package com.garrevex.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of index letters beside a list: touching or sliding over it reports the letter under the
 * finger, lifting the finger reports the end.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no row is held, so the first down always reports a letter, and the same letter can
     * be reported again after a lift.
     */
    private int mTouchIndex = -1;
    private OnLetterUpdateListener mListener;

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);

        void onLetterCancel();
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Ascent is negative, so (cell - ascent - descent) / 2 puts the text's vertical middle
            // on the cell's middle.
            float y = cellHeight * i + (cellHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y times 29 over the height gives the row: at height 580 each row is 20 px, so y
                // = 45 is index 2. A y above the top or below the bottom gives an index the range
                // check drops.
                int index = (int) (event.getY() * LETTERS.length / getHeight());
                if (index != mTouchIndex && index >= 0 && index < LETTERS.length) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onLetterUpdate(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                if (mListener != null) {
                    mListener.onLetterCancel();
                }
                break;
        }
        return true;
    }
}
