package com.tk160.yicai.dao.db;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tk160.yicai.entity.LessonsBean;

/**
 * The lessons cached on the device, keyed by lesson id, with their learning progress.
 */
public class LessonDao {

    private static LessonDao instance;
    private final Gson gson = new Gson();

    public static synchronized LessonDao getInstance() {
        if (instance == null) {
            instance = new LessonDao();
        }
        return instance;
    }

    public boolean has(String lessonId) {
        return read(lessonId) != null;
    }

    /** The stored lesson, or null. */
    public LessonsBean queryId(String lessonId) {
        String json = read(lessonId);
        return json == null ? null : gson.fromJson(json, LessonsBean.class);
    }

    /**
     * Writes only the named fields (JSON names, e.g. "learned_duration") of bean into the stored
     * lesson with the same id.
     */
    public void update(LessonsBean bean, String... columns) {
        String json = read(bean.getId());
        if (json == null) {
            return;
        }
        JsonObject stored = JsonParser.parseString(json).getAsJsonObject();
        JsonObject fresh = gson.toJsonTree(bean).getAsJsonObject();
        for (String column : columns) {
            stored.add(column, fresh.get(column));
        }
        DbHelper.db().execSQL("UPDATE " + DbHelper.LESSON + " SET data = ? WHERE id = ?",
                new Object[]{stored.toString(), bean.getId()});
    }

    private String read(String lessonId) {
        Cursor c = DbHelper.db().rawQuery("SELECT data FROM " + DbHelper.LESSON + " WHERE id = ?", new String[]{lessonId});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
