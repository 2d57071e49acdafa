/*
 * Pull-to-refresh container that, from every constructor, installs a PtrYoudeHeader and a
 * PtrClassicDefaultFooter. Each is set both as the header or footer view and as a UI handler, so
 * the base layout drives its state callbacks. getHeader exposes the header instance.
 */
package com.garrevex.android.ui.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.mc.view.ptr.PtrClassicDefaultFooter;
import com.mc.view.ptr.PtrFrameLayout;

public class PtrCustomFrameLayout extends PtrFrameLayout {

    private PtrYoudeHeader mPtrClassicHeader;
    private PtrClassicDefaultFooter mPtrClassicFooter;

    public PtrCustomFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Asks the base layout for a minimum loading time of 300.
        setLoadingMinTime(300);
        mPtrClassicHeader = new PtrYoudeHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        // Registering the header as a handler is what makes its onUI callbacks run; setHeaderView
        // alone only places it.
        addPtrUIHandler(mPtrClassicHeader);

        mPtrClassicFooter = new PtrClassicDefaultFooter(getContext());
        setFooterView(mPtrClassicFooter);
        addPtrUIHandler(mPtrClassicFooter);

    }

    public PtrYoudeHeader getHeader() {
        return mPtrClassicHeader;
    }
}
