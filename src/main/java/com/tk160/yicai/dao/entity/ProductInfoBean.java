package com.tk160.yicai.dao.entity;

/**
 * The question-bank product shown above its chapters and papers: name, item total, whether the
 * user bought it (is_buy 1), until when, and its price.
 */
public class ProductInfoBean {

    private String name;
    private String itemtotal;
    private int is_buy;
    private String end_time;
    private String good_price;

    public String getName() {
        return name;
    }

    public String getItemtotal() {
        return itemtotal;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGood_price() {
        return good_price;
    }
}
