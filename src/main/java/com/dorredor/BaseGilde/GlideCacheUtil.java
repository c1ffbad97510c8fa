/*
 * Empties both Glide image caches for the app: memory at once on the caller's thread, disk on a
 * new unpooled thread started for each call.
 */
package com.dorredor.BaseGilde;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 *
 * 清除Glide的图片缓存
 */
public class GlideCacheUtil {

    /**
     * Call on the main thread: the memory cache is cleared at once, the disk cache on a
     * background thread, as Glide requires.
     */
    public void clearImageAllCache(Context context) {
        // Captured as final so the background thread clears the disk cache of this same instance.
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }
}
