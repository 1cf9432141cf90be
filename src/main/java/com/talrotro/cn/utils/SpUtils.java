/*
 * Keeps the logged-in user's session values as strings and booleans in one private
 * SharedPreferences file, read and written through a lazily created single instance. The
 * constructor opens the file from the application context and keeps one Editor, and every put
 * reuses that Editor and commits at once. clear wipes every key in the file through a fresh editor
 * taken from the caller's context, after which reads return the defaults passed in.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrotro.cn.application.MyApplication;

/**
 * 用户会话数据读写帮助类（登录用户信息等），退出登录时清空
 */
public class SpUtils {
    /**
     * The session keys live in their own private file, apart from PreferenceHelper's "config",
     * so clear() on logout removes them without touching the app configuration.
     */
    private static final String FILE_NAME = "userInfo";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static SpUtils instance;

    /**
     * Created on first use, so the first call must come after MyApplication can supply its
     * context.
     */
    public static SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    private SpUtils() {
        this.preferences = MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded, so the value is on disk
        // before this method returns.
        this.editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    /**
     * 清空用户会话数据（退出登录、登录失效）
     */
    public void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
