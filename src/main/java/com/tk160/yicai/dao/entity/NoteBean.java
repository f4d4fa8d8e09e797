package com.tk160.yicai.dao.entity;

import java.io.Serializable;

/**
 * One note on a question: a user's public note in the note lists, or the user's own note
 * (ChapterHomeworkResult.mynote). Serializable because questions travel in Bundles and Intents.
 */
public class NoteBean implements Serializable {

    private String note_id;
    private String head_img;
    private String username;
    private String create_time;
    private String content;
    private String fabulous;
    private String is_fabulous;

    public String getNote_id() {
        return note_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getFabulous() {
        return fabulous;
    }

    public void setFabulous(String fabulous) {
        this.fabulous = fabulous;
    }

    public String getIs_fabulous() {
        return is_fabulous;
    }

    public void setIs_fabulous(String is_fabulous) {
        this.is_fabulous = is_fabulous;
    }
}
