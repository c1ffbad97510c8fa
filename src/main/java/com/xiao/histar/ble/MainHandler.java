/*
 * Handler always bound to the main looper, whatever thread creates it.
 */
package com.xiao.histar.ble;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler。
 */
public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
