package com.tk160.yicai.entity;

/**
 * One entry of the learning history: which lesson of which class, and when it was last watched.
 */
public class LearnHistoryEntity {

    private String learn_id;
    private String class_id;
    private String lesson_id;
    private String class_name;
    private String lesson_name;
    private String update_time;

    public String getLearn_id() {
        return learn_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
