/*
 * Like BaseListResponse, but the items sit under "list"; banner answers use this type.
 */
package cn.tellazo.basiclib.api;

import java.io.Serializable;
import java.util.List;

/**
 * {"list": [T, ...]}
 */
public class BasePageListResponse<T> implements Serializable {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
