/*
 * Serializable word record used by the list endpoints and the word list adapter; fastjson maps
 * is_finish and is_old onto camel-case fields through @JSONField, while uuid, english and chinese
 * bind by their own names.
 */
package cn.tellazo.bzshchild.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WordEntity implements Serializable {
    /**
     * 其中的单词是否完成
     */
    @JSONField(name = "is_finish")
    private String isFinish;
    /**
     * 单词是否已掌握
     */
    @JSONField(name = "is_old")
    private String isOld;
    /**
     * 单词uuid
     */
    private String uuid;
    /**
     * 英文联想词汇
     */
    private String english;
    /**
     * 中文联想词汇
     */
    private String chinese;


    /**
     * Both flags are kept as the strings the JSON sent; nothing here turns them into booleans, and
     * each getter returns null when its field was absent.
     */
    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getIsOld() {
        return isOld;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

}
