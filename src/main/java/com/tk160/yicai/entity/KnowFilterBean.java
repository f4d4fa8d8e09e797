package com.tk160.yicai.entity;

import java.util.List;

/**
 * Reply of know/getFilterList: the choices of a custom chapter practice (question types, numbers
 * of questions, done/wrong filters). The id of a choice is the value sent back to the server.
 */
public class KnowFilterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * {item_type_list, num_list, type_list}.
     */
    public static class DataBean {
        private List<ItemTypeListBean> item_type_list;
        private List<Integer> num_list;
        private List<TypeListBean> type_list;

        public List<ItemTypeListBean> getItem_type_list() {
            return item_type_list;
        }

        public List<Integer> getNum_list() {
            return num_list;
        }

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        /**
         * A question type, sent as itemType.
         */
        public static class ItemTypeListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * A filter (all, not done, wrong), sent as type; the same {id, name}.
         */
        public static class TypeListBean extends ItemTypeListBean {
        }
    }
}
