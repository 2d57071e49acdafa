// Stand-in for the XRecyclerView library: a RecyclerView with load more at the end of the list (the LQRRecyclerView stand-in's).
package com.mc.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.mikes.recyclerview.LQRRecyclerView;

public class XRecyclerView extends LQRRecyclerView {
    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
