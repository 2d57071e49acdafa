/*
 * Routes page calls to Java. The page script defined in BridgeUtil calls send through the
 * JavascriptInterface, and send looks up the handler by name on the main thread. The handler's
 * CallBackFunction writes the answer back by running WebViewJavascriptBridge._answer with the
 * call's id. The BridgeWebViewClient set in the constructor puts the bridge script into each page
 * and carries the error listener.
 */
package com.garrevex.android.util.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls Java handlers by name (WebViewJavascriptBridge.callHandler, see BridgeUtil)
 * and gets their answers back in its callback.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final BridgeWebViewClient bridgeClient = new BridgeWebViewClient();
    /**
     * JavascriptInterface methods are called on a WebView background thread, so send posts through
     * this main-looper handler before it looks up handlers or calls the WebView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, BridgeUtil.NATIVE_NAME);
        setWebViewClient(bridgeClient);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Answers calls to names that no handler is registered under.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void setWebViewErrorListener(BridgeWebViewClient.WebViewErrorListener listener) {
        bridgeClient.setWebViewErrorListener(listener);
    }

    /**
     * Called by the page script; runs the handler on the main thread.
     */
    @JavascriptInterface
    public void send(final String name, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A name registered with a null handler still wins over the default and is then
                // skipped; unknown names fall to defaultHandler, and with none set the call is
                // dropped.
                BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            // An empty id means the page passed no callback, so no answer is sent;
                            // Gson quotes and escapes both values, so cb_1 and ok give
                            // _answer("cb_1","ok").
                            if (callbackId != null && !callbackId.isEmpty()) {
                                BridgeUtil.runScript(BridgeWebView.this, "WebViewJavascriptBridge._answer("
                                        + new Gson().toJson(callbackId) + "," + new Gson().toJson(answer) + ");");
                            }
                        }
                    });
                }
            }
        });
    }
}
