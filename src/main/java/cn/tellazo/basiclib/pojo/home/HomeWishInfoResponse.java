package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * Home wish row; status as WishListEntity: "0".."5".
 */
public class HomeWishInfoResponse implements Serializable {

    private String uuid;
    private String title;
    private String gold;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
