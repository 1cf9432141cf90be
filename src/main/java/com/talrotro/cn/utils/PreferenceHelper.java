/*
 * Wraps the private "config" SharedPreferences file in a lazily created singleton whose single
 * editor is reused by every put method. Each put commits synchronously before it returns. Lists
 * are stored as one Gson JSON string under their key. The first getInstance call needs
 * MyApplication's context to be available.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地配置读写帮助类
 */
public class PreferenceHelper {
    private SharedPreferences preferences;
    /**
     * Shared by all put methods. Because each put commits immediately, no edits are left pending
     * between calls.
     */
    private SharedPreferences.Editor editor;
    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    private PreferenceHelper() {
        this.preferences = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public void putLong(String key, long defValue) {
        editor.putLong(key, defValue);
        editor.commit();
    }

    public float getFloat(String key, float defValue) {
        return this.preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float defValue) {
        editor.putFloat(key, defValue);
        editor.commit();
    }

    /**
     * defValue is unboxed for the underlying call, so it must not be null.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    /**
     * Opens the same "config" file through the given context with its own editor. It returns
     * commit's result, which the put methods ignore.
     */
    public boolean removeKey(Context context, String key) {
        SharedPreferences userInfoCache = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoCache.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 保存List
     *
     * @param list 列表项
     * @param key  存储键
     * @param <T>  列表泛型
     */
    public <T> void putList(String key, List<T> list) {
        // Null or empty lists are ignored, leaving any earlier value under the key.
        if (null == list || list.size() <= 0) {
            return;
        }

        Gson gson = new Gson();
        //转换成json数据，再保存
        String saveJson = gson.toJson(list);
        // Removing and then putting within one commit simply overwrites the key. For example,
        // ["a","b"] is stored as the text ["a","b"].
        editor.remove(key);
        editor.putString(key, saveJson);
        editor.commit();
    }

    /**
     * 获取储存的list
     *
     * @param key 存储键
     * @param <T> 列表泛型
     */
    public <T> List<T> getList(String key) {
        List<T> list = new ArrayList<>();
        String listData = this.preferences.getString(key, null);
        // A missing key yields a new empty list rather than null.
        if (listData == null) {
            return list;
        }
        Gson gson = new Gson();
        // T is erased at runtime, so Gson builds elements from the JSON alone: strings come back
        // as String, JSON objects as maps and numbers as Double.
        list = gson.fromJson(listData, new TypeToken<List<T>>() {
        }.getType());
        return list;
    }
}
