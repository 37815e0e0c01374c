/*
 * Serializable task row whose uuid, title and coin gold are all text. HomeWishInfoResponse extends
 * it, so any field added here appears in every wish row too.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * Home task row.
 */
public class HomeTakeInfoResponse implements Serializable {

    private String uuid;
    private String title;
    private String gold;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

}
