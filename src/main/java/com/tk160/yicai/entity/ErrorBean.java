package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of Items/errorItemsRecords: the wrong questions counted per question type, and the filter
 * the server applied (subject, sub-exam, record type).
 */
public class ErrorBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {filter_info, list}.
     */
    public static class DataBean {
        private FilterInfoBean filter_info;
        private List<ListBean> list;

        public FilterInfoBean getFilter_info() {
            return filter_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The filter in force; type_id "0" means chapter practice, otherwise a paper type.
         */
        public static class FilterInfoBean {
            private String subject_id;
            private String sub_exam_id;
            private String type_id;

            public String getSubject_id() {
                return subject_id;
            }

            public String getSub_exam_id() {
                return sub_exam_id;
            }

            public String getType_id() {
                return type_id;
            }
        }

        /**
         * One question type and how many wrong questions it has.
         */
        public static class ListBean {
            private String item_type;
            private String type_name;
            private String count;

            public String getItem_type() {
                return item_type;
            }

            public String getType_name() {
                return type_name;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
