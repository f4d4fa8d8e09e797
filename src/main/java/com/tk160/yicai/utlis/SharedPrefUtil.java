package com.tk160.yicai.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tk160.yicai.app.App;

/**
 * The app's one preferences file ("yicai") on the application context: strings, booleans,
 * floats, longs, and objects stored as Gson JSON text.
 */
public class SharedPrefUtil {

    private static final String FILE_NAME = "yicai";
    /** The login keys that clearUserInfor removes. */
    private static final String[] USER_KEYS = {"com.tk160.yicaitoken", "com.tk160.yicaiid",
            "com.tk160.yicaiislogin", "com.tk160.yicaibalance"};

    private static SharedPrefUtil instance;

    public static synchronized SharedPrefUtil getInstance() {
        if (instance == null) {
            instance = new SharedPrefUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return App.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBool(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /** Stores value as Gson JSON text. */
    public void write(String key, Object value) {
        putString(key, new Gson().toJson(value));
    }

    /** Reads back what write stored; null when absent or unreadable. */
    public <T> T read(String key, Class<T> cls) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** Logs out: removes token, id, islogin and balance; all other settings stay. */
    public void clearUserInfor() {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
