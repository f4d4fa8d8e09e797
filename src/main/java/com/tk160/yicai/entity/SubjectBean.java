package com.tk160.yicai.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A subject of a course package and its classes. The classes come under the JSON key "class".
 */
public class SubjectBean {

    private String subject;
    @SerializedName("class")
    private List<ClassBean> classX;

    public String getSubject() {
        return subject;
    }

    public List<ClassBean> getClassX() {
        return classX;
    }
}
