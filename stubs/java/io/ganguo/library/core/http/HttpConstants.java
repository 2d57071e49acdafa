// Stands in for io.ganguo.library's HttpConstants: the request error kinds, their codes and message texts.
package io.ganguo.library.core.http;

import com.garrevex.android.R;

public class HttpConstants {

    public enum Error {
        DEFUALT_ERROR(0, R.string.default_error),
        TIMEOUT_ERROR(1, R.string.timeout_error),
        SERVER_ERROR(4, R.string.server_error),
        PARSE_ERROR(6, R.string.parse_error);

        private final int code;
        private final int message;

        Error(int code, int message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public int getMessage() {
            return message;
        }
    }
}
