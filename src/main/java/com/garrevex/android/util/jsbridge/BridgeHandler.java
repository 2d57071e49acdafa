package com.garrevex.android.util.jsbridge;

/**
 * A Java handler the page calls by name with data; it may answer through function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
