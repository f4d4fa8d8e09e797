package com.tk160.yicai.dao.entity;

import java.io.Serializable;

/**
 * A subject of a question-bank product, offered for choice when the product has several.
 * Serializable because the list goes to SelectSubjectActivity as an Intent extra.
 */
public class SubjectsBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
