package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The SDK's preferences, one file for the whole application. The account history is kept as a
 * JSON map of username to saved password under "history".
 */
public class SpHelperUtil {
    private static final String FILE_NAME = "tfz_sdk_sp";
    private static final String HISTORY = "history";
    private static SpHelperUtil instance;
    private final SharedPreferences sp;

    private SpHelperUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any context of the application gives the same preferences; a new application (a new test
     * run) gets a new instance.
     */
    public static synchronized SpHelperUtil getInstance(Context context) {
        if (instance == null || instance.sp != context.getApplicationContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)) {
            instance = new SpHelperUtil(context);
        }
        return instance;
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Adds or replaces the saved password of a username.
     */
    public void addHistory(String username, String password) {
        if (username == null) {
            return;
        }
        try {
            JSONObject history = new JSONObject(sp.getString(HISTORY, "{}"));
            history.put(username, password == null ? "" : password);
            sp.edit().putString(HISTORY, history.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, String> getHistory() {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject history = new JSONObject(sp.getString(HISTORY, "{}"));
            Iterator<String> keys = history.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, history.optString(name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
