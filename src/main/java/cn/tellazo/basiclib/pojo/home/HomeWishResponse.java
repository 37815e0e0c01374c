/*
 * Same shape as the task page, but its rows are HomeWishInfoResponse, which adds a status to each
 * task-style row. number stays text.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * number: total of the kid's wishes; info: the requested page.
 */
public class HomeWishResponse implements Serializable {

    private String number;
    private java.util.List<HomeWishInfoResponse> info;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public java.util.List<HomeWishInfoResponse> getInfo() {
        return info;
    }

    public void setInfo(java.util.List<HomeWishInfoResponse> info) {
        this.info = info;
    }

}
