package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of apiLibrary/libraryPage: one page of documents.
 */
public class LibraryEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBean {
        private List<LibraryBean> data;

        public List<LibraryBean> getData() {
            return data;
        }
    }
}
