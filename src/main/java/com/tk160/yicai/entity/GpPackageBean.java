package com.tk160.yicai.entity;

import java.util.List;

/**
 * An owned group package: name, valid-until date, picture and its subjects with their classes.
 */
public class GpPackageBean {

    private String name;
    private String deadline;
    private String img;
    private List<SubjectBean> classes;

    public String getName() {
        return name;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getImg() {
        return img;
    }

    public List<SubjectBean> getClasses() {
        return classes;
    }
}
