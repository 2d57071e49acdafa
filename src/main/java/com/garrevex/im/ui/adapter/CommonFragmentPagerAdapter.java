/*
 * Supplies a ViewPager's pages from a list of fragments handed in at construction; the page count
 * and the page at each position come straight from that list.
 */
package com.garrevex.im.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrevex.android.ui.fragment.BaseFragment;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list itself, not a copy.
     */
    private final List<BaseFragment> mFragments;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
