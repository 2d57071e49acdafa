// Stand-in for Umeng analytics' MobclickAgent: the events are written to the log instead of being sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.social.UMPlatformData;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onSocialEvent(Context context, UMPlatformData data) {
        Log.i(TAG, "social " + data.getMedia() + " by " + data.getUserId());
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, error);
    }
}
