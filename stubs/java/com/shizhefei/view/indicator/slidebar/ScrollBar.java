// Stand-in for the ViewPagerIndicator library's ScrollBar: the bar that ScrollIndicatorView draws under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    int getColor();

    int getHeight();

    /** Width of the bar under the given tab view. */
    int getWidth(View tab);
}
