package com.tk160.yicai.entity;

import java.util.List;

/**
 * An owned single-subject package: its subjects with their classes.
 */
public class SinglePackageBean {

    private List<SubjectBean> classes;

    public List<SubjectBean> getClasses() {
        return classes;
    }
}
