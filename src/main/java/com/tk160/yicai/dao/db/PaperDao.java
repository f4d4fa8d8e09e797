package com.tk160.yicai.dao.db;

import android.database.Cursor;

import com.google.gson.Gson;
import com.tk160.yicai.entity.PaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The papers downloaded for offline practice, keyed by paper id (their questions are in WorkDao).
 */
public class PaperDao {

    private static PaperDao instance;
    private final Gson gson = new Gson();

    public static synchronized PaperDao getInstance() {
        if (instance == null) {
            instance = new PaperDao();
        }
        return instance;
    }

    /** Whether a paper with the same id is stored. */
    public boolean has(PaperBean bean) {
        Cursor c = DbHelper.db().rawQuery("SELECT 1 FROM " + DbHelper.PAPER + " WHERE id = ?", new String[]{bean.getId()});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** Stores the paper, replacing one with the same id. */
    public void add(PaperBean bean) {
        DbHelper.db().execSQL("INSERT OR REPLACE INTO " + DbHelper.PAPER + " (id, data) VALUES (?, ?)",
                new Object[]{bean.getId(), gson.toJson(bean)});
    }

    /** All stored papers in the order they were downloaded; empty when none. */
    public List<PaperBean> query() {
        List<PaperBean> list = new ArrayList<>();
        Cursor c = DbHelper.db().rawQuery("SELECT data FROM " + DbHelper.PAPER + " ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), PaperBean.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void del(PaperBean bean) {
        DbHelper.db().execSQL("DELETE FROM " + DbHelper.PAPER + " WHERE id = ?", new Object[]{bean.getId()});
    }
}
