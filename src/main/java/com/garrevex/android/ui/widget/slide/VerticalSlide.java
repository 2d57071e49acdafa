/*
 * Stacks the children one screen-height apart and scrolls the group itself to show one of them.
 * mPage (0 or 1) records the settled page, and onLayout scrolls back to it after each layout.
 * onInterceptTouchEvent takes a vertical drag only when it heads toward the other page and the
 * touched content of the current page cannot scroll that way. onTouchEvent then follows the finger
 * between 0 and one page height, and on release it starts mScroller toward the nearer page, which
 * mSettle steps through frame by frame.
 */
package com.garrevex.android.ui.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages, the first child above the second. Dragging up where the first page can
 * scroll no further pulls the second into view, dragging down at the top of the second brings the
 * first back; on release it settles on the page shown the most.
 */
public class VerticalSlide extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mPage;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    /**
     * Each frame applies the scroller's current offset and posts itself again until
     * computeScrollOffset reports the animation done.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    public VerticalSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured exactly to the group's size, so each one fills a full page
            // whatever its own layout params say.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*height to (i+1)*height; with a height of 800, the second child lies
            // at 800..1600 and shows at scrollY 800.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        scrollTo(0, mPage * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                // A down during a settle animation is intercepted, so the finger catches the
                // moving page; onTouchEvent then aborts the animation.
                return !mScroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // The drag must pass the touch slop and be more vertical than horizontal, and
                // there must be a second page to move to.
                if (getChildCount() < 2 || Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                // Down the page (finger moving up) is direction 1.
                int direction = dy < 0 ? 1 : -1;
                // Page 0 may only move down (direction 1) and page 1 only up (-1); any other
                // pairing leaves the touch to the children.
                if ((mPage == 0) != (direction == 1)) {
                    return false;
                }
                View page = getChildAt(mPage);
                mLastY = ev.getY();
                // Adding scrollY converts the touch into the page's coordinates; on page 1 with
                // height 800, a touch at y 100 gives 100 + 800 - 800 = 100.
                return !canScroll(page, direction, ev.getX() - page.getLeft(), ev.getY() + getScrollY() - page.getTop());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (mLastY greater than y) raises scrollY, and the clamp to
                // 0..height keeps the group from scrolling past either page.
                int target = getScrollY() + (int) (mLastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(getHeight(), target)));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The group settles on page 1 only past the midpoint; with height 800, scrollY 401
                // gives page 1 and 400 gives page 0.
                mPage = getScrollY() > getHeight() / 2 ? 1 : 0;
                mScroller.startScroll(0, getScrollY(), 0, mPage * getHeight() - getScrollY());
                postOnAnimation(mSettle);
                return true;
            default:
                return true;
        }
    }

    /**
     * Whether the view, or a view under the point (in the view's coordinates), can scroll further
     * in the direction.
     */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only visible children containing the point are checked, last to first, and cx and cy
            // move the point into the child's coordinates, including the parent's own scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        // When no child under the point can scroll, the view itself decides.
        return view.canScrollVertically(direction);
    }
}
