package com.garrevex.android.util.jsbridge;

/**
 * Answers a call to a handler name that nothing registered with an empty reply.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
