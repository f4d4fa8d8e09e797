package com.tk160.yicai.entity;

/**
 * One paper in a product's list, with the user's latest attempt (done, time used, score, errors,
 * record id); also stored locally for downloaded papers. time is the limit in whole minutes,
 * score the paper's total, userscore the user's score.
 */
public class PaperBean {

    private String id;
    private String name;
    private String item_num;
    private String time;
    private String score;
    private String use_item_num;
    private String use_time;
    private String userscore;
    private String error_item_num;
    private int errornum;
    private String is_try;
    private String status;
    private String recordid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getUse_item_num() {
        return use_item_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUserscore() {
        return userscore;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    public int getErrornum() {
        return errornum;
    }

    public String getIs_try() {
        return is_try;
    }

    public String getStatus() {
        return status;
    }

    public String getRecordid() {
        return recordid;
    }
}
