package com.garrevex.im.ui.base;

import java.lang.ref.WeakReference;

/**
 * Presenter of an IM screen: holds its activity and reaches the screen's view while it is attached.
 */
public class BasePresenter<V> {

    public BaseMVPActivity mContext;
    private WeakReference<V> mViewRef;

    public BasePresenter(BaseMVPActivity context) {
        mContext = context;
    }

    void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef != null ? mViewRef.get() : null;
    }
}
