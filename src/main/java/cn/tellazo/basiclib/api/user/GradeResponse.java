/*
 * One entry of UserService.gradeList's answer. fastjson fills it through these setters, and a
 * field stays null when its key is missing.
 */
package cn.tellazo.basiclib.api.user;

import java.io.Serializable;

/**
 * A grade: name is shown, grade is the submitted code, grade_description its picker label.
 */
public class GradeResponse implements Serializable {

    private String grade;
    private String name;
    /**
     * Keeps the underscore so that its getter and setter names match the JSON key
     * grade_description.
     */
    private String grade_description;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade_description() {
        return grade_description;
    }

    public void setGrade_description(String grade_description) {
        this.grade_description = grade_description;
    }

}
