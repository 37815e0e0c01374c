/*
 * Holds the word detail returned by the wordDetail call. Every getter except getUuid passes its
 * field through StringUtils.isEmpty and returns "" when the field is null or empty, so views can
 * bind the values directly. Setters store whatever they are given, null included, and the
 * substitution happens only on read.
 */
package cn.tellazo.bzshchild.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

public class WordInfoEntity implements Serializable {
    /**
     * 单词uuid
     */
    private String uuid;
    /**
     * 单词英文
     */
    private String english;
    /**
     * 单词中文
     */
    private String chinese;
    /**
     * 英文难度标签
     */
    @JSONField(name = "english_remark")
    private String englishRemark;
    /**
     * 中文难度标签
     */
    @JSONField(name = "chinese_remark")
    private String chineseRemark;
    /**
     * 汉字
     */
    private String character;
    /**
     * 拼音
     */
    private String pronunciation;
    /**
     * 中文例句1
     */
    @JSONField(name = "chinese_example_1")
    private String chineseExample1;
    /**
     * 中文例句2
     */
    @JSONField(name = "chinese_example_2")
    private String chineseExample2;
    /**
     * 英文例句1
     */
    @JSONField(name = "english_example_1")
    private String englishExample1;
    /**
     * 英文例句2
     */
    @JSONField(name = "english_example_2")
    private String englishExample2;
    /**
     * 单词图片名
     */
    @JSONField(name = "img_src_name")
    private String imgSrcName;

    /**
     * Unlike the other getters this returns the raw field, so a response without uuid yields null
     * here.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Example: a detail response with no english key leaves the field null, isEmpty(null) is true,
     * and the getter returns "" instead of null. A value made only of spaces is not empty and is
     * returned unchanged.
     */
    public String getEnglish() {
        if(StringUtils.isEmpty(english)){
            return "";
        }
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        if(StringUtils.isEmpty(chinese)){
            return "";
        }
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    /**
     * Both remark getters follow the same rule, so a word with no difficulty tag yields "" for
     * englishRemark and for chineseRemark.
     */
    public String getEnglishRemark() {
        if(StringUtils.isEmpty(englishRemark)){
            return "";
        }
        return englishRemark;
    }

    public void setEnglishRemark(String englishRemark) {
        this.englishRemark = englishRemark;
    }

    public String getChineseRemark() {
        if(StringUtils.isEmpty(chineseRemark)){
            return "";
        }
        return chineseRemark;
    }

    public void setChineseRemark(String chineseRemark) {
        this.chineseRemark = chineseRemark;
    }

    public String getCharacter() {
        if(StringUtils.isEmpty(character)){
            return "";
        }
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getPronunciation() {
        if(StringUtils.isEmpty(pronunciation)){
            return "";
        }
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    /**
     * Each of the four example sentences is checked on its own, so a word that has only
     * chinese_example_1 returns that sentence here and "" from getChineseExample2.
     */
    public String getChineseExample1() {
        if(StringUtils.isEmpty(chineseExample1)){
            return "";
        }
        return chineseExample1;
    }

    public void setChineseExample1(String chineseExample1) {
        this.chineseExample1 = chineseExample1;
    }

    public String getChineseExample2() {
        if(StringUtils.isEmpty(chineseExample2)){
            return "";
        }
        return chineseExample2;
    }

    public void setChineseExample2(String chineseExample2) {
        this.chineseExample2 = chineseExample2;
    }

    public String getEnglishExample1() {
        if(StringUtils.isEmpty(englishExample1)){
            return "";
        }
        return englishExample1;
    }

    public void setEnglishExample1(String englishExample1) {
        this.englishExample1 = englishExample1;
    }

    public String getEnglishExample2() {
        if(StringUtils.isEmpty(englishExample2)){
            return "";
        }
        return englishExample2;
    }

    public void setEnglishExample2(String englishExample2) {
        this.englishExample2 = englishExample2;
    }

    /**
     * imgSrcName is read from img_src_name; a word without an image yields "", so a missing image
     * shows up as an empty name, not as null.
     */
    public String getImgSrcName() {
        if(StringUtils.isEmpty(imgSrcName)){
            return "";
        }
        return imgSrcName;
    }

    public void setImgSrcName(String imgSrcName) {
        this.imgSrcName = imgSrcName;
    }
}
