package com.tk160.yicai.entity;

/**
 * A book of the store: name, copies sold, price, cover, and for its details page the list price,
 * author, publisher and description.
 */
public class BookBean {

    private String id;
    private String book_name;
    private String sales_volumn;
    private String best_price;
    private String img;
    private String price;
    private String author;
    private String publisher;
    private String description;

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

    public String getPrice() {
        return price;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getDescription() {
        return description;
    }
}
