/*
 * Client that BridgeWebView installs on itself. After each page finishes it runs BRIDGE_SCRIPT,
 * whose guard makes repeat runs do nothing, and it forwards load errors to the listener when one
 * is set.
 */
package com.garrevex.android.util.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into each loaded page and reports main-frame load errors.
 */
public class BridgeWebViewClient extends WebViewClient {

    public interface WebViewErrorListener {
        void receiveError(int errorCode, String description, String failingUrl);
    }

    private WebViewErrorListener errorListener;

    void setWebViewErrorListener(WebViewErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Page code that runs before this finds no WebViewJavascriptBridge object; pages can wait
        // for the WebViewJavascriptBridgeReady event that the script dispatches.
        BridgeUtil.runScript(view, BridgeUtil.BRIDGE_SCRIPT);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorListener != null) {
            errorListener.receiveError(errorCode, description, failingUrl);
        }
    }
}
