package com.tk160.yicai.entity;

/**
 * One entry of the exam drop-down (TitlePopup): the exam id and the title shown.
 */
public class ActionItem {

    public String id;
    public String title;

    public ActionItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
