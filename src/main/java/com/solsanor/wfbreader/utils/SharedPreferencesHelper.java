/*
 * Wraps one named private SharedPreferences file and a single editor for it. The typed getter or
 * setter is chosen from the runtime type of the value or default passed in. Every write commits
 * synchronously before returning, so the change is stored by the time the call ends. Callers open
 * files such as global_config, config and domain through it.
 */
package com.solsanor.wfbreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesHelper {
    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context, String name) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }

    /**
     * value must not be null: null matches no instanceof check and reaches value.toString(), which
     * throws NullPointerException. Types other than the five listed are stored as their toString
     * text and can only be read back as strings.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            this.editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            this.editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            this.editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            this.editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            this.editor.putLong(key, (Long) value);
        } else {
            this.editor.putString(key, value.toString());
        }

        this.editor.commit();
    }

    /**
     * The default's type picks the getter, so it must match how the key was written. For example,
     * appDownloadTime is stored as a Long and read with 0L, while reading it with a String default
     * makes SharedPreferences throw ClassCastException. A null or unlisted default reads a string,
     * returning null when the key is absent.
     */
    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return this.sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return this.sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return this.sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return this.sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return this.sharedPreferences.getLong(key, (Long) defaultObject);
        } else {
            return this.sharedPreferences.getString(key, null);
        }
    }

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    /**
     * This deletes every key in this named file only; other preference files are untouched.
     */
    public void clear() {
        this.editor.clear();
        this.editor.commit();
    }

    public Boolean contain(String key) {
        return this.sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }
}
