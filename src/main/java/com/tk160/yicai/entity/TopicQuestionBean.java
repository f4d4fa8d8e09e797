package com.tk160.yicai.entity;

import com.tk160.yicai.dao.entity.SubjectsBean;

import java.util.List;

/**
 * A question-bank product: name, picture, price, number of questions, whether the user bought it
 * (is_buy 1) and its subjects.
 */
public class TopicQuestionBean {

    private String id;
    private String name;
    private String img;
    private String good_price;
    private String itemtotal;
    private int is_buy;
    private List<SubjectsBean> subjects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getGood_price() {
        return good_price;
    }

    public String getItemtotal() {
        return itemtotal;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }
}
