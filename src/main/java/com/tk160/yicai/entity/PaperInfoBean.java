package com.tk160.yicai.entity;

/**
 * Reply of paper/info: a paper's name, time limit, total score, question count, number of users
 * who took it, and its HTML description.
 */
public class PaperInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The paper.
     */
    public static class DataBean {
        private String name;
        private String time;
        private String score;
        private String item_num;
        private String user_num;
        private String description;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getScore() {
            return score;
        }

        public String getItem_num() {
            return item_num;
        }

        public String getUser_num() {
            return user_num;
        }

        public String getDescription() {
            return description;
        }
    }
}
