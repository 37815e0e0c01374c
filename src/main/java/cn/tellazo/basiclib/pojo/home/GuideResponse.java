/*
 * Serializable holder of guide page strings in server order; list stays null when the answer has
 * none.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * Guide pages, cached by ConfigsManager.
 */
public class GuideResponse implements Serializable {

    private java.util.List<String> list;

    public java.util.List<String> getList() {
        return list;
    }

    public void setList(java.util.List<String> list) {
        this.list = list;
    }

}
