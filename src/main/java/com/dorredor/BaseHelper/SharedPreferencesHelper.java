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
    /**
     * One editor serves every write, and each write is committed at once.
     */
    private SharedPreferences.Editor editor;

    /**
     *
     * @param context
     * @param file 存储文件名
     */
    public SharedPreferencesHelper(Context context, String file) {
        sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 存数据
     * @param str 存储的key值
     * @param object value 任意类型的存储数据
     */
    public void put(String str, Object object) {
        // The default value's runtime type picks the stored type; a null value reaches the last
        // branch and toString() throws.
        if (object instanceof String) {
            editor.putString(str, (String)object);
        } else if (object instanceof Integer) {
            editor.putInt(str, (Integer)object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(str, (Boolean)object);
        } else if (object instanceof Float) {
            editor.putFloat(str, (Float)object);
        } else if (object instanceof Long) {
            editor.putLong(str, (Long)object);
        } else {
            // Other types are stored as their toString() text and read back only as a String.
            editor.putString(str, object.toString());
        }
        // commit() writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 取数据
     * @param str 存储的key值
     * @param object 取到的对象将自动转为相同类型
     * @return
     */
    public Object getSharedPreference(String str, Object object) {
        // The default's type chooses the getter; a key stored under another type throws
        // ClassCastException.
        if (object instanceof String) {
            return sharedPreferences.getString(str, (String)object);
        } else if (object instanceof Integer) {
            return sharedPreferences.getInt(str, (Integer)object);
        } else if (object instanceof Boolean) {
            return sharedPreferences.getBoolean(str, (Boolean)object);
        } else if (object instanceof Float) {
            return sharedPreferences.getFloat(str, (Float)object);
        } else if (object instanceof Long) {
            return sharedPreferences.getLong(str, (Long)object);
        } else {
            // Any other default, including null, returns the stored String or null.
            return sharedPreferences.getString(str, null);
        }
    }

    /**
     * 从带有SharedPreferences的xml文件中，移除以key为标识的值
     * @param str
     */
    public void remove(String str) {
        editor.remove(str);
        editor.commit();
    }

    /**
     * 从带有SharedPreferences的xml文件中，清空数据文件
     * 类似删除xml文件
     */
    public void clear() {
        // Removes every key in this file.
        editor.clear();
        editor.commit();
    }

    /**
     * 检测SharedPreferences中是否存在以key为标识的值
     * @param str
     * @return
     */
    public Boolean contain(String str) {
        return sharedPreferences.contains(str);
    }

    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

}
