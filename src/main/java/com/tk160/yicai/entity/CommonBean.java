package com.tk160.yicai.entity;

/**
 * Reply of the endpoints whose data is generic or ignored (saving a note, adding a comment, likes
 * of notes, learning progress, clearing records). data stays a plain Object; the like count is
 * read from it by hand.
 */
public class CommonBean {

    private String msg;
    private Object data;

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
