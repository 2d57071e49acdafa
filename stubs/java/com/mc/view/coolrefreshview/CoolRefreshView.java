// Stand-in for the CoolRefreshView library: a pull-to-refresh frame (the PtrFrameLayout stand-in's); setEnabled(false) turns pulling off.
package com.mc.view.coolrefreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.mc.view.ptr.PtrFrameLayout;

public class CoolRefreshView extends PtrFrameLayout {
    public CoolRefreshView(Context context) {
        super(context);
    }

    public CoolRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
