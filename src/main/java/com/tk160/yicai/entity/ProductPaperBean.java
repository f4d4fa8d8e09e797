package com.tk160.yicai.entity;

import com.tk160.yicai.dao.entity.ProductInfoBean;

import java.util.List;

/**
 * Reply of paper/index: the product and the papers of one subject and paper type.
 */
public class ProductPaperBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {product_info, paper_list}.
     */
    public static class DataBean {
        private ProductInfoBean product_info;
        private PaperListBean paper_list;

        public ProductInfoBean getProduct_info() {
            return product_info;
        }

        public PaperListBean getPaper_list() {
            return paper_list;
        }

        /**
         * The page of papers; only its list is read.
         */
        public static class PaperListBean {
            private List<PaperBean> data;

            public List<PaperBean> getData() {
                return data;
            }
        }
    }
}
