/*
 * Wraps one object under "data"; getData() returns null when that key is missing.
 */
package cn.tellazo.basiclib.api;

import java.io.Serializable;

/**
 * {"data": T}
 */
public class BaseResponse<T> implements Serializable {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
