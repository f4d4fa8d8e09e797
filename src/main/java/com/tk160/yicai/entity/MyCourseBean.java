package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of user/myCourse: the exams the user has courses in, the one shown (curExam), and the
 * owned courses of it as group packages, single-subject packages and classes.
 */
public class MyCourseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {exams, curExam, gpPackage, singlePackage, classes}.
     */
    public static class DataBean {
        private List<ExamsBean> exams;
        private String curExam;
        private List<GpPackageBean> gpPackage;
        private List<SinglePackageBean> singlePackage;
        private List<ClassBean> classes;

        public List<ExamsBean> getExams() {
            return exams;
        }

        public String getCurExam() {
            return curExam;
        }

        public List<GpPackageBean> getGpPackage() {
            return gpPackage;
        }

        public List<SinglePackageBean> getSinglePackage() {
            return singlePackage;
        }

        public List<ClassBean> getClasses() {
            return classes;
        }
    }
}
