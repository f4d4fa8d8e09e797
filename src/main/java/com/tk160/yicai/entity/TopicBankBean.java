package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of product/index: one page of question-bank products.
 */
public class TopicBankBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBean {
        private List<TopicQuestionBean> data;

        public List<TopicQuestionBean> getData() {
            return data;
        }
    }
}
