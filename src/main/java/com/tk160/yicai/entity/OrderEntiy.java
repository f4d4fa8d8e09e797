package com.tk160.yicai.entity;

import java.io.Serializable;

/**
 * Reply of order/create: the new, unpaid order. Serializable because it goes to the confirm
 * screen as the Intent extra "order".
 */
public class OrderEntiy implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One order: its number, name and price.
     */
    public static class DataBean implements Serializable {
        private String order_sn;
        private String name;
        private String price;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
