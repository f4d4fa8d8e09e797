package com.tk160.yicai.dao.db;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of each downloaded paper, one row per paper id holding the list as Gson JSON.
 */
public class WorkDao {

    private static WorkDao instance;
    private final Gson gson = new Gson();

    public static synchronized WorkDao getInstance() {
        if (instance == null) {
            instance = new WorkDao();
        }
        return instance;
    }

    /** Stores the paper's questions, replacing any stored before. */
    public void add(String paperId, List<ChapterHomeworkResult> items) {
        DbHelper.db().execSQL("INSERT OR REPLACE INTO " + DbHelper.WORK + " (paper_id, data) VALUES (?, ?)",
                new Object[]{paperId, gson.toJson(items)});
    }

    /** The stored questions of the paper; empty when none. */
    public List<ChapterHomeworkResult> query(String paperId) {
        Cursor c = DbHelper.db().rawQuery("SELECT data FROM " + DbHelper.WORK + " WHERE paper_id = ?", new String[]{paperId});
        try {
            if (c.moveToFirst()) {
                List<ChapterHomeworkResult> list = gson.fromJson(c.getString(0),
                        new TypeToken<List<ChapterHomeworkResult>>() {
                        }.getType());
                if (list != null) {
                    return list;
                }
            }
            return new ArrayList<>();
        } finally {
            c.close();
        }
    }

    public void del(String paperId) {
        DbHelper.db().execSQL("DELETE FROM " + DbHelper.WORK + " WHERE paper_id = ?", new Object[]{paperId});
    }
}
