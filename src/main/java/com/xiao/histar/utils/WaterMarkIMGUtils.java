/*
 * Holds two independent helpers. One copies a bitmap and paints a watermark onto the copy at its
 * lower right. The other writes a bitmap as a PNG into a directory, creating it if needed.
 */
package com.xiao.histar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a watermark picture onto a photo and saves the result.
 */
public class WaterMarkIMGUtils
{

    /**
     * 在图片右下角添加水印，返回一张新图片，src不变
     *
     * @param paddingRight  水印到右边的距离(dp)
     * @param paddingBottom 水印到底部的距离(dp)
     */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom)
    {
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        // Paddings are in dp, so they are multiplied by density. For example, a 1000 px wide
        // photo, a 100 px mark and 10 dp at density 2 put the mark's left edge at 880.
        canvas.drawBitmap(watermark, src.getWidth() - watermark.getWidth() - paddingRight * density,
                src.getHeight() - watermark.getHeight() - paddingBottom * density, null);
        return newBitmap;
    }

    /**
     * 保存为PNG文件 dirPath + fileName，目录不存在时创建；失败时抛出异常
     */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName) throws IOException
    {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new IOException("cannot create " + dirPath);
        }
        // close runs in finally, so the file is released even if compress or flush throws.
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        }
        finally
        {
            out.close();
        }
    }
}
