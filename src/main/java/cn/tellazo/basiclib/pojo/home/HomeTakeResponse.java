/*
 * number is the total as text and can be larger than info's size. Parse it before comparing it
 * with the rows loaded so far.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * number: total of the kid's tasks; info: the requested page.
 */
public class HomeTakeResponse implements Serializable {

    private String number;
    private java.util.List<HomeTakeInfoResponse> info;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public java.util.List<HomeTakeInfoResponse> getInfo() {
        return info;
    }

    public void setInfo(java.util.List<HomeTakeInfoResponse> info) {
        this.info = info;
    }

}
