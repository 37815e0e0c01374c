/*
 * Carries one reply with a name, an avatar, a preview text, a remaining time and a finish flag,
 * plus one nested take object and one nested wish object, all bound from JSON by fastjson.
 */
package cn.tellazo.basiclib.pojo.home;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeResponse implements Serializable {

    /**
     * avatar : null
     * name :
     * 留言预览 preview_words
     * 时间 remain_time
     * is_finish :
     * <p>
     * take : {"day":"1","coins":"10","word":"xx"}
     * wish : {"uuid":"xx","day":"1","coins":"10","application":"xx","comment":"xx"}
     */

    @JSONField(name = "preview_words")
    private String previewWords;
    /**
     * name and avatar have no JSONField, so they bind to keys of the same name, while the other
     * three plain fields map from the snake_case keys named in their annotations.
     */
    private String name;
    private String avatar;
    @JSONField(name = "remain_time")
    private String remainTime;
    /**
     * Kept as a String rather than a boolean, so callers compare its raw text.
     */
    @JSONField(name = "is_finish")
    private String isFinish;
    /**
     * Java serialization of this object fails unless HomeTakeResponse and HomeWishResponse are
     * Serializable whenever take or wish is set.
     */
    private HomeTakeResponse take;
    private HomeWishResponse wish;

    public String getPreviewWords() {
        return previewWords;
    }

    public void setPreviewWords(String previewWords) {
        this.previewWords = previewWords;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public HomeTakeResponse getTake() {
        return take;
    }

    public void setTake(HomeTakeResponse take) {
        this.take = take;
    }

    public HomeWishResponse getWish() {
        return wish;
    }

    public void setWish(HomeWishResponse wish) {
        this.wish = wish;
    }

}
