/*
 * Gson-style mapping of the paper comment-list reply: each field name is its JSON key, so renaming
 * a field stops that key from being read, and a key missing from the reply leaves its field null.
 * The rows are reached through getData().getData(), and either level can be null when the reply
 * lacks it.
 */
package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of paper/commentList: one page of comments on a paper.
 */
public class PaperCommenTEntity {

    /**
     * The outer data object. Its own data list holds the rows.
     */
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
         * One comment with its author and like state ("0"/"1").
         */
        public static class DataBean {
            private String id;
            private String head_img;
            private String username;
            private String create_time;
            private String content;
            /**
             * The like count, kept as text as the server sends it.
             */
            private String fabulous;
            private String is_fabulous;

            public String getId() {
                return id;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getUsername() {
                return username;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }

            public String getFabulous() {
                return fabulous;
            }

            /**
             * These two setters are the only ones in the reply, so a held row's like count and
             * flag can be changed in place after parsing.
             */
            public void setFabulous(String fabulous) {
                this.fabulous = fabulous;
            }

            public String getIs_fabulous() {
                return is_fabulous;
            }

            public void setIs_fabulous(String is_fabulous) {
                this.is_fabulous = is_fabulous;
            }
        }
    }
}
