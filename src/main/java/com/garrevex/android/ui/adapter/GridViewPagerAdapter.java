/*
 * Hands the pager prebuilt grids: a page's grid is added to the container when the pager asks for
 * it and removed when the page is discarded, and the grid itself is the page's key object.
 */
package com.garrevex.android.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pager whose pages are the given grids, one grid a page.
 */
public class GridViewPagerAdapter extends PagerAdapter {

    private final List<GridView> grids;

    public GridViewPagerAdapter(List<GridView> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = grids.get(position);
        // The same grid object is reused each time its page returns; destroyItem removes it first,
        // so it never has two parents.
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
