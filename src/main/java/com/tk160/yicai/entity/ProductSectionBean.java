package com.tk160.yicai.entity;

import com.tk160.yicai.dao.entity.ProductInfoBean;

import java.util.List;

/**
 * Reply of know/index: the product and the chapter tree of one subject, with the user's counts
 * per chapter (done, total, wrong), whether it is free to try ("1") and the open record id (0 for
 * none).
 */
public class ProductSectionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {product_info, know_list}.
     */
    public static class DataBean {
        private ProductInfoBean product_info;
        private List<KnowListBean> know_list;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public List<KnowListBean> getKnow_list() {
            return know_list;
        }

        /**
         * A top-level chapter and its sub-chapters.
         */
        public static class KnowListBean {
            private String id;
            private String title;
            private String use_item_num;
            private String item_num;
            private int error_item_num;
            private String is_try;
            private int status;
            private int records;
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUse_item_num() {
                return use_item_num;
            }

            public String getItem_num() {
                return item_num;
            }

            public int getError_item_num() {
                return error_item_num;
            }

            public String getIs_try() {
                return is_try;
            }

            public int getStatus() {
                return status;
            }

            public int getRecords() {
                return records;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * A sub-chapter, with the same fields as its parent (no children of its own).
             */
            public static class ChildrenBean extends KnowListBean {
            }
        }
    }
}
