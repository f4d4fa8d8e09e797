package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of Items/itemsRecords: one page of the user's practice records, under data.list.
 */
public class RecordBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {list}.
     */
    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * The page; only its list is read.
         */
        public static class ListBean {
            private List<RecordEntity> data;

            public List<RecordEntity> getData() {
                return data;
            }
        }
    }
}
