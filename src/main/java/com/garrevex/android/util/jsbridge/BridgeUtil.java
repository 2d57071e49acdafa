package com.garrevex.android.util.jsbridge;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The page side of the bridge, and asset reading.
 */
public class BridgeUtil {

    /**
     * Name of the Java object the page script talks to.
     */
    public static final String NATIVE_NAME = "JsBridgeNative";

    /**
     * Defines WebViewJavascriptBridge.callHandler(name, data, callback) in the page; the callback gets the Java answer.
     */
    public static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + NATIVE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var callback=callbacks[id];delete callbacks[id];if(callback)callback(data);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /**
     * Runs a script in the page.
     */
    static void runScript(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    /**
     * The text of an asset, or null when it cannot be read.
     */
    public static String assetFile2Str(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
