package com.tk160.yicai.entity;

/**
 * A book of the store: name, copies sold, price and cover.
 */
public class BookBean {

    private String id;
    private String book_name;
    private String sales_volumn;
    private String best_price;
    private String img;

    public String getId() {
        return id;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getSales_volumn() {
        return sales_volumn;
    }

    public String getBest_price() {
        return best_price;
    }

    public String getImg() {
        return img;
    }
}
