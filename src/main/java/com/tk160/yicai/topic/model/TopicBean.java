package com.tk160.yicai.topic.model;

import java.util.List;

/**
 * Reply of every endpoint that hands out questions: the list, and the id of the answer record
 * opened for this run ("" when none).
 */
public class TopicBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {list, recordsId}.
     */
    public static class DataBean {
        private List<ChapterHomeworkResult> list;
        private String recordsId;

        public List<ChapterHomeworkResult> getList() {
            return list;
        }

        public String getRecordsId() {
            return recordsId;
        }
    }
}
