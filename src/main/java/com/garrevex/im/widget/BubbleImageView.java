/*
 * Draws the bubble picture clipped to a rectangle with 8 dp rounded corners. Inside the same clip
 * it then paints a half-transparent black fill when the shadow flag is on, and a white ring at the
 * centre when the progress flag is on. showShadow and setProgressVisible only store their flag and
 * invalidate, so the change appears on the next draw.
 */
package com.garrevex.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a chat bubble: drawn with rounded corners, darkened by a shadow while it is being
 * sent, with a ring in its middle while the progress is visible.
 */
public class BubbleImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mShowShadow;
    private boolean mProgressVisible;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShadow(boolean show) {
        mShowShadow = show;
        invalidate();
    }

    public void setProgressVisible(boolean visible) {
        mProgressVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is in pixels: 8 times the density, e.g. 16 px at density 2. The ring uses
        // half of it as its stroke width (8 px) and twice it as its radius (32 px).
        float radius = 8 * getResources().getDisplayMetrics().density;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        // The picture is drawn after clipPath so its corners come out rounded, and both overlays
        // are drawn before restore so they stay inside the same rounded clip.
        super.onDraw(canvas);
        if (mShowShadow) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x80000000);
            canvas.drawRect(mRect, mPaint);
        }
        if (mProgressVisible) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(radius / 2);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 2, mPaint);
        }
        canvas.restore();
    }
}
