package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of user/learn: the lessons of a class, the position to start at, and the class and
 * teacher names.
 */
public class CoursePlayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {index, teacherName, className, lessons}.
     */
    public static class DataBean {
        private String index;
        private String teacherName;
        private String className;
        private List<LessonsBean> lessons;

        public String getIndex() {
            return index;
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
