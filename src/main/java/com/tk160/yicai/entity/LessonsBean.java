package com.tk160.yicai.entity;

import java.io.Serializable;

/**
 * One lesson of a class: its video (video for the player, videopath for the full-screen player),
 * whether it is free to watch ("1"), whether the logo is shown ("1"), and the seconds already
 * learned. Serializable for the full-screen Intent; also stored locally by LessonDao.
 */
public class LessonsBean implements Serializable {

    private String id;
    private String name;
    private String video;
    private String videopath;
    private String is_free;
    private String is_chaosw;
    private String learned_duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVideo() {
        return video;
    }

    public String getVideopath() {
        return videopath;
    }

    public String getIs_free() {
        return is_free;
    }

    public String getIs_chaosw() {
        return is_chaosw;
    }

    public String getLearned_duration() {
        return learned_duration;
    }

    public void setLearned_duration(String learned_duration) {
        this.learned_duration = learned_duration;
    }
}
