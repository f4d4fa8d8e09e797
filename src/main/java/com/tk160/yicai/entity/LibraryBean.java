package com.tk160.yicai.entity;

import java.io.Serializable;

/**
 * A document of the library: name, downloads, size, format, date, price in study coins ("0" is
 * free) and the address it is read at. Serializable for the details Intent.
 */
public class LibraryBean implements Serializable {

    private String id;
    private String doc_name;
    private String download;
    private String size;
    private String format;
    private String create_time;
    private String best_price;
    private String url;

    public String getId() {
        return id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDownload() {
        return download;
    }

    public String getSize() {
        return size;
    }

    public String getFormat() {
        return format;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBest_price() {
        return best_price;
    }

    public String getUrl() {
        return url;
    }
}
