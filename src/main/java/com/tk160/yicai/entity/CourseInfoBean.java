package com.tk160.yicai.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of course/info: a package or class with its description (HTML), teacher, class name and
 * lessons. Read by the two tabs of AuditionActivity.
 */
public class CourseInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private String teacherName;
        private String className;
        private List<LessonsBean> lessons = new ArrayList<>();

        public String getDescription() {
            return description;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getClassName() {
            return className;
        }

        public List<LessonsBean> getLessons() {
            return lessons;
        }
    }
}
