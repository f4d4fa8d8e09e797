package com.tk160.yicai.entity;

/**
 * An exam the user has courses in.
 */
public class ExamsBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
