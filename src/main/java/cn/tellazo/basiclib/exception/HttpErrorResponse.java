package cn.tellazo.basiclib.exception;

import cn.tellazo.basiclib.api.BaseErrorResponse;

/**
 * Error body of a failed HTTP call: {"error":{"code":..,"message":..}}.
 */
public class HttpErrorResponse {

    /**
     * Null when the body has no error object, so check it before reading code or message.
     */
    private BaseErrorResponse error;

    public BaseErrorResponse getError() {
        return error;
    }

    public void setError(BaseErrorResponse error) {
        this.error = error;
    }
}
