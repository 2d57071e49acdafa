// Stand-in for the ViewPagerIndicator library's ScrollIndicatorView: a horizontally scrolling row of tabs with a bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScrollBar mScrollBar;
    private OnTransitionTextListener mTransition;
    private int mPosition;
    private float mOffset;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setGravity(Gravity.CENTER);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    void setTransition(OnTransitionTextListener transition) {
        mTransition = transition;
        onPageScrolled(mPosition, mOffset);
    }

    /** Rebuilds the tabs from the adapter, reusing the old tab views as convert views. */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter, final ViewPager pager) {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getViewForTab(i, i < mTabs.getChildCount() ? mTabs.getChildAt(i) : null, mTabs));
        }
        mTabs.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab);
        }
        onPageScrolled(pager.getCurrentItem(), 0);
    }

    void onPageScrolled(int position, float offset) {
        mPosition = position;
        mOffset = offset;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            float percent = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            tab.setSelected(percent > 0.5f);
            if (mTransition != null) {
                mTransition.onTransition(tab, percent);
            }
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null && getWidth() > 0) {
            View next = mTabs.getChildAt(position + 1);
            float center = center(tab) + (next == null ? 0 : (center(next) - center(tab)) * offset);
            scrollTo((int) (center - getWidth() / 2f), 0);
        }
        invalidate();
    }

    private float center(View tab) {
        return mTabs.getLeft() + tab.getLeft() + tab.getWidth() / 2f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onPageScrolled(mPosition, mOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mPosition);
        if (mScrollBar == null || tab == null) {
            return;
        }
        View next = mTabs.getChildAt(mPosition + 1);
        float center = center(tab);
        float width = mScrollBar.getWidth(tab);
        if (next != null) {
            center += (center(next) - center) * mOffset;
            width += (mScrollBar.getWidth(next) - width) * mOffset;
        }
        float bottom = getHeight() - getPaddingBottom();
        mPaint.setColor(mScrollBar.getColor());
        canvas.drawRect(center - width / 2, bottom - mScrollBar.getHeight(), center + width / 2, bottom, mPaint);
    }
}
