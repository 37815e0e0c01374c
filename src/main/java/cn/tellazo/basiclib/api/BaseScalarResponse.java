package cn.tellazo.basiclib.api;

import java.io.Serializable;

/**
 * {"scalar": "200"} on success, or {"error": {"code": .., "message": ..}} for a refused request.
 */
public class BaseScalarResponse implements Serializable {

    private String scalar;
    /**
     * Null when the body carries no "error" key; check it before reading scalar.
     */
    private BaseErrorResponse error;

    public String getScalar() {
        return scalar;
    }

    public void setScalar(String scalar) {
        this.scalar = scalar;
    }

    public BaseErrorResponse getError() {
        return error;
    }

    public void setError(BaseErrorResponse error) {
        this.error = error;
    }
}
