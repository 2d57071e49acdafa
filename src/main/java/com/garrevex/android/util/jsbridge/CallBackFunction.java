package com.garrevex.android.util.jsbridge;

/**
 * The answer of a Java handler to the page's call.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
