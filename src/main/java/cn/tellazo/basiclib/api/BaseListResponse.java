package cn.tellazo.basiclib.api;

import java.io.Serializable;
import java.util.List;

/**
 * {"data": [T, ...]}; daily-learn adds "isOld": "1" when today's list was already done.
 */
public class BaseListResponse<T> implements Serializable {

    private List<T> data;
    /**
     * Null on every response without an "isOld" key, so test "1".equals(isOld).
     */
    private String isOld;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getIsOld() {
        return isOld;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }
}
