/*
 * Connects JavaScript calls from a BridgeWebView to the app's event bus. The constructor registers
 * the handlers right away, so the bridge is active once the object exists. The show and hide
 * loading handlers post a loading event with true or false. The navigation handler parses JSON and
 * posts the "type" it finds. The download handler passes its raw data on. None of the four
 * handlers calls the callback function, so the page gets no reply from them.
 */
package com.garrevex.android.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrevex.android.event.BusEvent;
import com.garrevex.android.event.BusProvider;
import com.garrevex.android.util.jsbridge.BridgeHandler;
import com.garrevex.android.util.jsbridge.BridgeWebView;
import com.garrevex.android.util.jsbridge.CallBackFunction;
import com.garrevex.android.util.jsbridge.DefaultHandler;
import com.socks.library.KLog;

/**
 * 前端交互
 */

public class QualsonBridge {
    private Context context;
    private BridgeWebView mWebView;

    public QualsonBridge(Context context, BridgeWebView webView) {
        this.context = context;
        mWebView = webView;

        registerJsHandler();
    }

    private void registerJsHandler() {
        // default handler for none setting JsHandler, such as the JsHandler register through html's script
        mWebView.setDefaultHandler(new DefaultHandler());

        //显示Loading
        mWebView.registerHandler("ShowLoadingHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.d("ShowLoadingHandler, data:" + data);
                BusProvider.getInstance().post(new BusEvent.ShowLoadingEvent(true));
            }
        });

        //隐藏Loading
        mWebView.registerHandler("HideLoadingHandler", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.d("HideLoadingHandler, data:" + data);
                BusProvider.getInstance().post(new BusEvent.ShowLoadingEvent(false));
            }
        });

        //返回或结束the web activity
        mWebView.registerHandler("NavigateBackOrDismissHandler", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.d("NavigateBackOrDismissHandler, data:" + data);
                try {
                    // The data must be a JSON object. If the "type" key is missing, nothing is
                    // posted.
                    JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
                    if (jsonObject.has("type")) {
                        String type = jsonObject.get("type").getAsString();
                        BusProvider.getInstance().post(new BusEvent.NavigateBackOrDismissEvent(type));
                    }
                } catch (Exception e) {
                    // Data that fails to parse, or is not an object, posts a failed status event
                    // instead of a navigation event.
                    BusProvider.getInstance().post(new BusEvent.ShowStatusEvent(false, "unknown error"));
                    KLog.e(e);
                }
            }
        });

        //下载应用
        mWebView.registerHandler("NavigateDownloadHandler", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                KLog.d("NavigateDownloadHandler, data:" + data);
                // The data string is passed on unparsed, so whoever receives the event must
                // interpret it.
                BusProvider.getInstance().post(new BusEvent.DownloadEvent(data));
            }
        });
    }
}
