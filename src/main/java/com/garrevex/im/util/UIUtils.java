/*
 * Static helpers that reach strings, colours, screen size and toasts through the app's single
 * Context, so callers need no Context of their own.
 */
package com.garrevex.im.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.garrevex.android.AppContext;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.AndroidUtils;

/**
 * App resources and toasts through the application context; takes resource ids of either R class.
 */
public class UIUtils {

    public static Context getContext() {
        return AppContext.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the string's format placeholders in order.
        return getContext().getString(resId, formatArgs);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public static int dip2Px(int dp) {
        return AndroidUtils.dpToPx(getContext(), dp);
    }

    public static int getDisplayWidth() {
        return AndroidUtils.getScreenWidth(getContext());
    }

    public static int getStatusHeight() {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it is
        // absent, and the height then reads as 0.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showToast(String msg) {
        UIHelper.toastMessage(getContext(), msg);
    }
}
