/*
 * A serializable banner: imgSrc is the picture, and contentType picks which one of the other three
 * fields is used. Fields the answer omits stay null.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

/**
 * contentType: "1" activity (activityUUID), "2" web page (url), "3" html (content).
 */
public class BannerResponse implements Serializable {

    private String imgSrc;
    private String contentType;
    private String activityUUID;
    private String url;
    private String content;

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    /**
     * Compared as text; a value outside "1".."3" matches none of the three kinds.
     */
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getActivityUUID() {
        return activityUUID;
    }

    public void setActivityUUID(String activityUUID) {
        this.activityUUID = activityUUID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
