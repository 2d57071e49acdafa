/*
 * Collects share content through chained setters, each returning this. doShare hands it all to a
 * ShareAction for the one platform given at construction, with the listener as its callback.
 */
package com.garrevex.android.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a link with its title, text and icon to one platform; the listener gets the outcome.
 */
public class ShareUtil {
    private final Activity activity;
    private final SHARE_MEDIA platform;
    private final UMShareListener listener;
    private String targetUrl;
    private String title;
    private String text;
    /**
     * Holds either a URL string or a drawable resource id, whichever setIcon overload ran last,
     * and is passed to withIcon as it stands.
     */
    private Object icon;

    public ShareUtil(Activity activity, SHARE_MEDIA platform, UMShareListener listener) {
        this.activity = activity;
        this.platform = platform;
        this.listener = listener;
    }

    public ShareUtil setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareUtil setText(String text) {
        this.text = text;
        return this;
    }

    public ShareUtil setIcon(String iconUrl) {
        this.icon = iconUrl;
        return this;
    }

    public ShareUtil setIcon(int iconRes) {
        this.icon = iconRes;
        return this;
    }

    /**
     * Each call builds a new ShareAction from the current fields, so set the content first; fields
     * never set are passed on as null.
     */
    public void doShare() {
        new ShareAction(activity)
                .setPlatform(platform)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(targetUrl)
                .withIcon(icon)
                .setCallback(listener)
                .share();
    }
}
