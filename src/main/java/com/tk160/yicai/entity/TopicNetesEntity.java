package com.tk160.yicai.entity;

/**
 * Reply of Items/myNote: the user's own note on a question; an empty object when there is none.
 */
public class TopicNetesEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The note: status "2" is public, "0" private.
     */
    public static class DataBean {
        private String id;
        private String content;
        private String status;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }
    }
}
