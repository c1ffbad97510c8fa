/*
 * Loads an image file from a local path into an ImageView with Glide, skipping both disk and
 * memory caches so the file is decoded anew on each call.
 */
package com.dorredor.BaseGilde;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 *
 * 加载本地图片文件，不使用缓存
 */
public class GlideUtil {


    public static void load(Context context,ImageView iv,String path){
        Glide.with(context).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(iv);
    }


}
