/*
 * Exposes the content ViewPager and the message-count TextView to callers.
 */
package com.garrevex.im.ui.view;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

public interface ILauncherAtView {
    ViewPager getVpContent();

    TextView getTvMessageCount();
}
