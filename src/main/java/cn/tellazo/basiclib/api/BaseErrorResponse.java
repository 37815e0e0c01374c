/*
 * The error part of BaseScalarResponse. code is kept as a String, so codes must be compared as
 * text. Both fields are null when their keys are absent.
 */
package cn.tellazo.basiclib.api;

import java.io.Serializable;

/**
 * {"code": "error code", "message": ".."}
 */
public class BaseErrorResponse implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
