package com.tk160.yicai.adapter;

import com.tk160.yicai.entity.BookBean;

import java.util.List;

/**
 * Reply of apibook/bookPage: one page of books.
 */
public class BookEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBean {
        private List<BookBean> data;

        public List<BookBean> getData() {
            return data;
        }
    }
}
