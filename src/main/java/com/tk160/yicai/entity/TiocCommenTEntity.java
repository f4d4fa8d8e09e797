package com.tk160.yicai.entity;

import com.tk160.yicai.dao.entity.NoteBean;

import java.util.List;

/**
 * Reply of Items/noteList: one page of the public notes on a question.
 */
public class TiocCommenTEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page; only its list is read.
     */
    public static class DataBean {
        private List<NoteBean> data;

        public List<NoteBean> getData() {
            return data;
        }
    }
}
