package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of paper/records: one page of the finished exam attempts on a paper, by all users.
 */
public class PaperRecordBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One attempt: who, score, seconds used, and when (yyyy-MM-dd HH:mm:ss).
         */
        public static class DataBean {
            private String username;
            private String score;
            private String use_time;
            private String last_time;

            public String getUsername() {
                return username;
            }

            public String getScore() {
                return score;
            }

            public String getUse_time() {
                return use_time;
            }

            public String getLast_time() {
                return last_time;
            }
        }
    }
}
