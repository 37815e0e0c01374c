/*
 * Wrapper for an answer whose payload sits under "info"; getInfo is null when that key is absent.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * {"info": BindKidResponse}
 */
public class BindKidInfoResponse implements Serializable {

    private BindKidResponse info;

    public BindKidResponse getInfo() {
        return info;
    }

    public void setInfo(BindKidResponse info) {
        this.info = info;
    }

}
