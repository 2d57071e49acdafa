// Stand-in for the LQRAdapter library's LQRViewHolder: a row whose views are looked up by id.
package com.lqr.adapter;

import android.view.View;

public interface LQRViewHolder {
    <T extends View> T getView(int viewId);
}
