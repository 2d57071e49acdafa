// Stand-in for the pull-to-refresh library's PtrIndicator: how far the header or footer is pulled out, in pixels.
package com.mc.view.ptr.indicator;

public class PtrIndicator {
    private int mCurrentPosY;
    private int mLastPosY;

    public int getCurrentPosY() {
        return mCurrentPosY;
    }

    public int getLastPosY() {
        return mLastPosY;
    }

    public void setCurrentPos(int posY) {
        mLastPosY = mCurrentPosY;
        mCurrentPosY = posY;
    }
}
