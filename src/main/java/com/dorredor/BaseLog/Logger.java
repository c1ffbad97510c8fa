/*
 * Static wrappers over android.util.Log that print only while isDebug is true; with that constant
 * false, every call here emits nothing. Each method logs under the tag passed in.
 */
package com.dorredor.BaseLog;

import android.util.Log;

/**
 * 日志打印操作类
 *
 *
 */

public class Logger {

    private final static String TAG = "Rean";
    private static final boolean isDebug = false;

    public static void v(String TAG, String msg) {
        if (isDebug)
			Log.v(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (isDebug)
			Log.i(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (isDebug)
			Log.d(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (isDebug)
			Log.e(TAG, msg);
    }
}
