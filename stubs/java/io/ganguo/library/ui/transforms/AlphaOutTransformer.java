// Stands in for io.ganguo.library's AlphaOutTransformer: a ViewPager page transformer that fades pages as they slide out.
package io.ganguo.library.ui.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(position <= -1 || position >= 1 ? 0 : 1 - Math.abs(position));
    }
}
