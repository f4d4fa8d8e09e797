package com.tk160.yicai.dao.entity;

import java.util.List;

/**
 * Reply of tiku/getTikuType: the tabs of a subject, id 0 for chapter practice, otherwise a paper
 * type.
 */
public class SubjectBelowBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tab.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
