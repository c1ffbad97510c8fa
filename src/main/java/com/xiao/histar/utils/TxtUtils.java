/*
 * Appends lines of text to fixed files named 1.txt and 2.txt under /sdcard/blecarnmid/. Both
 * public writers go through writeTxtToFile. That method first makes sure the folder and file
 * exist, then opens the file with RandomAccessFile, moves to its end and writes the text followed
 * by CRLF, so earlier lines are kept. Errors are logged instead of thrown.
 */
package com.xiao.histar.utils;

import com.dorredor.BaseLog.Logger;

import java.io.File;
import java.io.RandomAccessFile;

public class TxtUtils
{

    private static final String TAG = TxtUtils.class.getSimpleName();


    //需要在Manifest中添加WRITE_EXTERNAL_STORAGE权限
    /**
     * 将字符串数据流写入文件
     *
     * @param str 需要写入的字符串
     */
    public static void writeData(String str)
    {
        String filename = "1.txt"; //文件名
        String filePath = "/sdcard/blecarnmid/";//文件路径
        writeTxtToFile(str, filePath, filename);

    }

    /**
     * 将字符串数据流写入文件
     *
     * @param str 需要写入的字符串
     */
    public static void writeProgramData(String str)
    {
        String filename = "2.txt"; //文件名
        String filePath = "/sdcard/blecarnmid/";//文件路径
        writeTxtToFile(str, filePath, filename);

    }

    /**
     * 将文本写入文件
     *
     * @param content    文本
     * @param filePath   文件根目录
     * @param fileName   文件名
     */
    private static void writeTxtToFile(String content, String filePath, String fileName)
    {
        //生成文件夹之后，再生成文件，不然会出错
        Logger.i(TAG, "writeTxtToFile()");
        // makeFilePath creates the file when it is missing; the seek below appends the line.
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        // 每次写入时，都换行写
        String strContent = content + "\r\n";
        try
        {
            File file = new File(strFilePath);
            // The file is normally created already by makeFilePath. This branch also creates
            // missing parent folders with mkdirs.
            if (!file.exists())
            {
                Logger.i(TAG, "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" makes each content write go to the storage device synchronously before
            // write returns.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try
            {
                // Seeking to the current length is what makes this an append. Without the seek,
                // the write would overwrite the file from its start.
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            }
            finally
            {
                raf.close();
            }
        }
        catch (Exception e)
        {
            Logger.i(TAG, "Error on write File:" + e);
        }
    }

    /**
     * 生成文件
     */
    private static File makeFilePath(String filePath, String fileName)
    {
        File file = null;
        makeRootDirectory(filePath);
        try
        {
            file = new File(filePath + fileName);
            if (!file.exists())
            {
                file.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 生成文件夹
     */
    private static void makeRootDirectory(String filePath)
    {
        File file = null;
        try
        {
            file = new File(filePath);
            if (!file.exists())
            {
                // mkdir creates only the last folder level, so the parent of filePath must already
                // exist.
                file.mkdir();
            }
        }
        catch (Exception e)
        {
            Logger.i(TAG, "error:" + e);
        }
    }
}
