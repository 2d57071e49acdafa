/*
 * Shows a toast for the server error codes "0" (default), "1" (timeout), "4" (server) and "6"
 * (parse), using the library's HttpConstants messages, and reports whether the code was handled.
 */
package com.garrevex.android.util;

import android.content.Context;
import android.text.TextUtils;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.core.http.HttpConstants;

public class HandleResponseCode {
    /**
     * 处理服务器返回的代码
     *
     * @param context
     * @param errorCode
     */
    public static boolean dealWithServerError(Context context, String errorCode) {
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case "0":
                    // 默认错误
                    UIHelper.toastMessage(context, HttpConstants.Error.DEFUALT_ERROR.getMessage());
                    return true;
                case "1":
                    // 请求超时
                    UIHelper.toastMessage(context, HttpConstants.Error.TIMEOUT_ERROR.getMessage());
                    return true;
                case "4":
                    // 服务器错误
                    UIHelper.toastMessage(context, HttpConstants.Error.SERVER_ERROR.getMessage());
                    return true;
                case "6":
                    // 解析错误
                    UIHelper.toastMessage(context, HttpConstants.Error.PARSE_ERROR.getMessage());
                    return true;
            }
        }
        // An empty or null code, or any other value such as "2", shows nothing and returns false,
        // so the caller can handle it.
        return false;
    }
}
