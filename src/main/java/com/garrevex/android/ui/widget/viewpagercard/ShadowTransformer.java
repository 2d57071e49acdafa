package com.garrevex.android.ui.widget.viewpagercard;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.garrevex.android.ui.adapter.ProductionDetailCardPagerAdapter;

/**
 * Page transformer for the card pagers: the card in front gets the deepest shadow and, with
 * scaling enabled, a slightly larger size; both ease off as a card moves to the side.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private static final float SCALE = 0.1f;
    private static final float BASE_ELEVATION_DP = 2f;
    private static final float MAX_ELEVATION_FACTOR = 4f;

    private final ViewPager mViewPager;
    private boolean mScalingEnabled;

    /**
     * The adapter's pages are the cards this transformer works on.
     */
    public ShadowTransformer(ViewPager viewPager, ProductionDetailCardPagerAdapter adapter) {
        mViewPager = viewPager;
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        if (!enable) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                mViewPager.getChildAt(i).setScaleX(1);
                mViewPager.getChildAt(i).setScaleY(1);
            }
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // ViewPager measures the position from its padding edge; the card in front sits at 0 here.
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        if (clientWidth > 0) {
            position -= (float) mViewPager.getPaddingLeft() / clientWidth;
        }
        float front = 1 - Math.min(1, Math.abs(position));
        if (mScalingEnabled) {
            page.setScaleX(1 + SCALE * front);
            page.setScaleY(1 + SCALE * front);
        }
        if (page instanceof CardView) {
            float base = BASE_ELEVATION_DP * page.getResources().getDisplayMetrics().density;
            ((CardView) page).setCardElevation(base + base * (MAX_ELEVATION_FACTOR - 1) * front);
        }
    }
}
