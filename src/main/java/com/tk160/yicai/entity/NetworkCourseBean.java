package com.tk160.yicai.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of course/index: one page of the online-course store. Read by NetworkSchoolActivity.
 */
public class NetworkCourseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CourseBean> data = new ArrayList<>();

        public List<CourseBean> getData() {
            return data;
        }
    }

    /**
     * One course; id and target_type are the extras AuditionActivity reads as strings.
     */
    public static class CourseBean {
        private String id;
        private String target_type;
        private String name;
        private String price;
        private String img;
        private String teacher_name;
        private String sales;

        public String getId() {
            return id;
        }

        public String getTarget_type() {
            return target_type;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImg() {
            return img;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getSales() {
            return sales;
        }
    }
}
