package cn.tellazo.basiclib.pojo.home;

/**
 * Home wish row: a task row's uuid, title and gold, plus its status as WishListEntity: "0".."5".
 */
public class HomeWishInfoResponse extends HomeTakeInfoResponse {

    /**
     * The status codes are text, so compare them as strings, not as ints.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
