/*
 * Wraps the default SharedPreferences in a lazily created singleton that holds one Editor for its
 * whole life and stores objects as Gson JSON strings. String and boolean writes use apply, which
 * persists asynchronously. remove, clear and putObject use commit, which writes before returning.
 */
package com.quadedex.umarket.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadedex.umarket.MainApp;

public class PreferenceStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Gson gson;

    private static final class PreferenceStoreHolder {

        /**
         * The holder class is loaded on the first getInstance call, so MainApp.getInstance() must
         * already be set by then.
         */
        private final static PreferenceStore INSTANCE = new PreferenceStore();
    }

    public static PreferenceStore getInstance() {
        return PreferenceStoreHolder.INSTANCE;
    }

    @SuppressLint("CommitPrefEdits")
    public PreferenceStore() {
        prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        // Every write reuses this one Editor. Because it batches changes, anything still pending
        // on it is persisted by whichever apply or commit runs next.
        editor = prefs.edit();
        gson = new Gson();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void putObject(String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty or null");
        }
        String value = gson.toJson(object);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * With no stored value, fromJson receives null and returns null. A JSON parse failure is
     * rethrown as IllegalArgumentException naming the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String value = prefs.getString(key, null);
        try {
            return gson.fromJson(value, clazz);
        } catch (Exception e) {
            throw new IllegalArgumentException("Object storaged with key "
                    + key + " is instanceof other class");
        }
    }
}
