/*
 * Serializable holder for three Chinese strings, chinese1 to chinese3, each with a plain getter
 * and setter and no checks; chinese2 and chinese3 are declared after the accessors, which does not
 * change behaviour.
 */
package cn.tellazo.bzshchild.entity;

import java.io.Serializable;

public class ChineseKeyEntity implements Serializable {
    private String chinese1;

    public String getChinese1() {
        return chinese1;
    }

    public void setChinese1(String chinese1) {
        this.chinese1 = chinese1;
    }

    public String getChinese2() {
        return chinese2;
    }

    public void setChinese2(String chinese2) {
        this.chinese2 = chinese2;
    }

    public String getChinese3() {
        return chinese3;
    }

    public void setChinese3(String chinese3) {
        this.chinese3 = chinese3;
    }

    private String chinese2;
    private String chinese3;

}
