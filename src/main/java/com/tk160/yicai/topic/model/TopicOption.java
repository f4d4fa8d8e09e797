package com.tk160.yicai.topic.model;

/**
 * One option as a question page shows it: its id, display letter, text, whether it is part of the
 * right answer and whether the user selected it. Compared by identity.
 */
public class TopicOption {

    private String id;
    private String opt;
    private String content;
    private boolean correct;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
