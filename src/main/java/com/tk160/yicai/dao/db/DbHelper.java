package com.tk160.yicai.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tk160.yicai.app.App;

/**
 * The app's one local database, "yicai.db": downloaded papers, their questions and cached
 * lessons, each row an id and the object as Gson JSON text.
 */
class DbHelper extends SQLiteOpenHelper {

    static final String PAPER = "paper";
    static final String WORK = "work";
    static final String LESSON = "lesson";

    private static DbHelper helper;
    private final Context context;

    private DbHelper(Context context) {
        super(context, "yicai.db", null, 1);
        this.context = context;
    }

    /** The open database of the running application. */
    static synchronized SQLiteDatabase db() {
        Context app = App.getAppContext();
        if (helper == null || helper.context != app) {
            // a new application instance (a restart in the same process)
            if (helper != null) {
                helper.close();
            }
            helper = new DbHelper(app);
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + PAPER + " (id TEXT PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE " + WORK + " (paper_id TEXT PRIMARY KEY, data TEXT)");
        db.execSQL("CREATE TABLE " + LESSON + " (id TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
