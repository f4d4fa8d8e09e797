package com.tk160.yicai.entity;

/**
 * The store-front items of index/mall. Question, Library and Book are the same things the lists
 * of question banks, documents and books show, so they carry those beans' fields (and a Library
 * can be handed on wherever a LibraryBean is expected).
 */
public class HotCourse {

    /**
     * A course package or class: target_type "1" group package, "2" single-subject package,
     * "3" class.
     */
    public static class Course {
        private String id;
        private String target_type;
        private String name;
        private String price;
        private String img;
        private String teacher_name;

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
    }

    /** A question-bank product. */
    public static class Question extends TopicQuestionBean {
    }

    /** A document. */
    public static class Library extends LibraryBean {
    }

    /** A book. */
    public static class Book extends BookBean {
    }
}
