// Stands in for io.ganguo.library's ResponseError: a failed request's code and message.
package io.ganguo.library.core.http.response;

public class ResponseError extends Throwable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
