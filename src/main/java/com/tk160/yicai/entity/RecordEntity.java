package com.tk160.yicai.entity;

/**
 * One practice record: a chapter run (paper_id "") or a paper attempt, with its counts, time used
 * in seconds, score and status ("0" open, "1" finished).
 */
public class RecordEntity {

    private String records_id;
    private String paper_id;
    private String name;
    private String create_time;
    private String use_item_num;
    private String item_num;
    private String error_item_num;
    private String use_time;
    private String score;
    private String status;

    public String getRecords_id() {
        return records_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUse_item_num() {
        return use_item_num;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getError_item_num() {
        return error_item_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }
}
