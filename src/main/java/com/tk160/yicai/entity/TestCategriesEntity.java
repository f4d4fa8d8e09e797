package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of exam: the exam categories (pid 0) or the exams of one category.
 */
public class TestCategriesEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A category or exam.
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
