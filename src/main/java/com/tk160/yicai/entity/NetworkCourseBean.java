package com.tk160.yicai.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of course/index: one page of the online-course store. Read by NetworkSchoolActivity and SearchFragment.
 */
public class NetworkCourseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HotCourse.Course> data = new ArrayList<>();

        public List<HotCourse.Course> getData() {
            return data;
        }
    }
}
