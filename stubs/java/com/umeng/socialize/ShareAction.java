// Stand-in for the Umeng share SDK's hand-over to another app: no other app is called; the share is logged and its outcome reported to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;
    private Object icon;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * A picture URL (String) or a drawable resource id (Integer).
     */
    public ShareAction withIcon(Object icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Reports on the main thread: an error when there is nothing to share, else success.
     */
    public void share() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(text)) {
                    listener.onError(platform, new IllegalArgumentException("nothing to share"));
                } else {
                    Log.i("ShareAction", platform + " from " + activity.getClass().getSimpleName() + ": "
                            + title + " | " + text + " | " + targetUrl + " | " + icon);
                    listener.onResult(platform);
                }
            }
        });
    }
}
