package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of user/learnHistory: one page of the user's learning history.
 */
public class LearnHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBean {
        private List<LearnHistoryEntity> data;

        public List<LearnHistoryEntity> getData() {
            return data;
        }
    }
}
