// Stand-in for the ViewPagerIndicator library's IndicatorViewPager: joins a ScrollIndicatorView's tabs with a ViewPager of fragments.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class IndicatorViewPager {
    private final ScrollIndicatorView mIndicator;
    private final ViewPager mViewPager;
    private IndicatorFragmentPagerAdapter mAdapter;
    private OnIndicatorPageChangeListener mListener;
    private int mCurrent;

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        mAdapter = adapter;
        adapter.mOwner = this;
        mViewPager.setAdapter(adapter.mPagerAdapter);
        refresh();
    }

    public void setIndicatorScrollBar(ScrollBar scrollBar) {
        mIndicator.setScrollBar(scrollBar);
    }

    public void setIndicatorOnTransitionListener(OnTransitionTextListener listener) {
        mIndicator.setTransition(listener);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mListener = listener;
    }

    void refresh() {
        mIndicator.setTabs(mAdapter, mViewPager);
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        int previous = mCurrent;
        mCurrent = position;
        if (previous != position && mListener != null) {
            mListener.onIndicatorPageChange(previous, position);
        }
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Gives the tab view and the page fragment for each position. */
    public static abstract class IndicatorFragmentPagerAdapter {
        final PagerAdapter mPagerAdapter;
        IndicatorViewPager mOwner;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            mPagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        public void notifyDataSetChanged() {
            mPagerAdapter.notifyDataSetChanged();
            if (mOwner != null) {
                mOwner.refresh();
            }
        }
    }
}
