package com.tk160.yicai.entity;

/**
 * Reply of paper/addFabulous: the comment's new like count.
 */
public class OnSuccessLike {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {fabulous_count}.
     */
    public static class DataBean {
        private String fabulous_count;

        public String getFabulous_count() {
            return fabulous_count;
        }
    }
}
