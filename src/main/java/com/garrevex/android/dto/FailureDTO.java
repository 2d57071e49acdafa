/*
 * Holds the HttpError read from a failed response; toString prints only the error.
 */
package com.garrevex.android.dto;

import com.garrevex.android.entity.HttpError;

public class FailureDTO {

    private String detail;

    private HttpError error;

    public HttpError getError() {
        return error;
    }

    public void setError(HttpError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "FailureDTO{" +
                "error=" + error +
                '}';
    }
}
