package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of index/mall: the banners of the store pages and the store-front items (hot courses,
 * question banks, documents, books) of an exam category.
 */
public class MallHostbean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {banners, hotCourse, question, document, book}.
     */
    public static class DataBean {
        private BannersBean banners;
        private List<HotCourse.Course> hotCourse;
        private List<HotCourse.Question> question;
        private List<HotCourse.Library> document;
        private List<HotCourse.Book> book;

        public BannersBean getBanners() {
            return banners;
        }

        public List<HotCourse.Course> getHotCourse() {
            return hotCourse;
        }

        public List<HotCourse.Question> getQuestion() {
            return question;
        }

        public List<HotCourse.Library> getDocument() {
            return document;
        }

        public List<HotCourse.Book> getBook() {
            return book;
        }

        /**
         * The banners of the mall home, the book store, the question banks and the documents.
         */
        public static class BannersBean {
            private List<AppMallBannerBean> app_mall_banner;
            private List<AppBookBean> app_book;
            private List<AppQuestionBean> app_question;
            private List<AppDocumentBean> app_document;

            public List<AppMallBannerBean> getApp_mall_banner() {
                return app_mall_banner;
            }

            public List<AppBookBean> getApp_book() {
                return app_book;
            }

            public List<AppQuestionBean> getApp_question() {
                return app_question;
            }

            public List<AppDocumentBean> getApp_document() {
                return app_document;
            }

            /**
             * One banner: path is the image, img_url the page a tap opens (may be empty).
             */
            public static class AppMallBannerBean {
                private String path;
                private String img_url;

                public String getPath() {
                    return path;
                }

                public String getImg_url() {
                    return img_url;
                }
            }

            /** A book-store banner, the same {path, img_url}. */
            public static class AppBookBean extends AppMallBannerBean {
            }

            /** A question-bank banner, the same {path, img_url}. */
            public static class AppQuestionBean extends AppMallBannerBean {
            }

            /** A document banner, the same {path, img_url}. */
            public static class AppDocumentBean extends AppMallBannerBean {
            }
        }
    }
}
