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
     * One order: what was ordered (goods id and type), its name, picture and price, status "0"
     * unpaid.
     */
    public static class DataBean implements Serializable {
        private String order_sn;
        private String name;
        private String img;
        private String price;
        private String status;
        private String create_time;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
