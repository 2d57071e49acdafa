package com.garrevex.android.util.retry;

import android.view.View;

/**
 * Wires the retry view once it is made (a click on it, or on its tv_retry_again, reloads).
 */
public interface OnLoadingAndRetryListener {
    void setRetryEvent(View retryView);
}
