/*
 * Exception for server errors whose message is either the given text or a localized error-code
 * prefix followed by the numeric code, so code 500 gives that prefix and then 500.
 */
package com.garrevex.im.model.exception;

import com.garrevex.im.util.UIUtils;
import com.melsanor.icity.R;

/**
 * 默认的服务器错误
 */

public class ServerException extends Exception {

    public ServerException(int code) {
        this(UIUtils.getString(R.string.error_code) + code);
    }

    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
