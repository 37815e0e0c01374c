/*
 * A serializable bean with one String per server value and a plain getter and setter for each.
 * Nothing is parsed or checked here, so callers must convert numbers and flags themselves. Any
 * field the answer leaves out stays null. Being Serializable, the whole object can be put into an
 * Intent or Bundle.
 */
package cn.tellazo.basiclib.pojo;

import java.io.Serializable;

/**
 * The signed-in kid, kept by DKUserManager. All values are server strings: sex "1" boy / "2" girl,
 * gold an integer text, lock "1" = uninstall locked, expire "1" = service expired.
 */
public class UserInfoBean implements Serializable {

    /**
     * uuid and userUUID are separate fields; setting one leaves the other unchanged.
     */
    private String uuid;
    private String userUUID;
    private String name;
    private String avatar;
    private String sex;
    private String birthday;
    private String grade;
    /**
     * Stored as text, so parse it before any arithmetic and expect null when the server omits it.
     */
    private String gold;
    private String lock;
    private String expire;
    private String location;
    private String relation;
    /**
     * Text like every other value here; it must be converted before it is used as a number.
     */
    private String exchangeRate;
    private String previewWords;
    private String reviewWords;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getPreviewWords() {
        return previewWords;
    }

    public void setPreviewWords(String previewWords) {
        this.previewWords = previewWords;
    }

    public String getReviewWords() {
        return reviewWords;
    }

    public void setReviewWords(String reviewWords) {
        this.reviewWords = reviewWords;
    }

}
