package com.garrevex.android.entity;

/**
 * The error of a failed response body: a code and a message.
 */
public class HttpError {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "HttpError{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
