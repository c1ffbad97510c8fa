/*
 * Thin wrapper over one private SharedPreferences file named at construction. Writes go through a
 * single Editor and are committed synchronously after each put, remove or clear. Reads pick the
 * typed getter from the runtime type of the default value, so a value is read back by passing a
 * default of the same type it was stored with.
 */
package com.dorredor.BaseHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 存储的数据与Shareperences 一致
 * SharedPreferences(共享参数) 是一种轻量级的数据存储方式
 */

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     *
     * @param context
     * @param file 存储文件名
     */
    public SharedPreferencesHelper(Context context, String file) {
        sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The same Editor is reused for every write; commit() returns only after the change is
        // written.
        editor = sharedPreferences.edit();
    }

    /**
     * 存数据
     * @param key 存储的key值
     * @param value 任意类型的存储数据
     */
    public void put(String key, Object value) {
        // The value's runtime type picks the stored type; a null value reaches the last
        // branch and toString() throws.
        if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * 取数据
     * @param key 存储的key值
     * @param defaultValue 取到的对象将自动转为相同类型
     * @return
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        // Example: getSharedPreference("language", 0) calls getInt and returns an Integer; if the
        // key holds a non-int value, SharedPreferences throws ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String)defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer)defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean)defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float)defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long)defaultValue);
        } else {
            // A null default, or one of any other type, reads the key as a String with null as
            // default, which also covers values that put stored through toString().
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * 从带有SharedPreferences的xml文件中，移除以key为标识的值
     * @param key
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    /**
     * 从带有SharedPreferences的xml文件中，清空数据文件
     * 类似删除xml文件
     */
    public void clear() {
        // Empties only this one preference file.
        editor.clear();
        editor.commit();
    }

    /**
     * 检测SharedPreferences中是否存在以key为标识的值
     * @param key
     * @return
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

}
