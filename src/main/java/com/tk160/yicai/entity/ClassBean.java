package com.tk160.yicai.entity;

/**
 * A class (a series of lessons) the user can open.
 */
public class ClassBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
