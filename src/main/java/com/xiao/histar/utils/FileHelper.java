/*
 * Reads and writes text files in external storage, with one group of methods for files under
 * ROOTPATH and another for a single histar.txt at the storage root. Each save deletes and
 * recreates its file, so the new text replaces the old rather than being appended. Reads pull the
 * whole file into memory and decode it with the platform default charset. Failures are logged or
 * printed instead of thrown, and the readers return null when they fail. saveFile relies on
 * makeFilePath, which calls makeRootDirectory first so the folder exists before the file is
 * created.
 */
package com.xiao.histar.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dorredor.BaseLog.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileHelper
{
    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * 项目目录
     **/
    public static final String ROOTPATH = Environment.getExternalStoragePublicDirectory("") + "/pro/";
    /**
     * This holds the absolute storage root with no trailing slash, so callers append
     * "/histar.txt". ROOTPATH and CAMERA_FILE_PATH, by contrast, end with a slash.
     */
    public static final String HISTARPATH = Environment.getExternalStoragePublicDirectory("").getAbsolutePath();
    public static final String CAMERA_FILE_PATH = Environment.getExternalStoragePublicDirectory("") + "/camera/";

    /**
     * 从文件中读取数据
     *
     * @param fileName 保存的名字
     * @return string 文本
     */
    public static String getFile(String fileName)
    {
        try
        {
            // fileName is resolved inside ROOTPATH. A missing file throws here into the catch
            // block, so the method returns null instead of failing.
            File urlFile = new File(ROOTPATH, fileName);
            FileInputStream inStream = new FileInputStream(urlFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Copies up to 1024 bytes per pass until read returns -1, so the whole file is
            // gathered in memory whatever its size.
            while ((length = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, length);
            }
            outStream.close();
            inStream.close();
            // Decodes with the platform default charset, the same charset saveFile uses through
            // getBytes().
            return new String(outStream.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only the regular files directly inside filePath, without going into subfolders. A
     * path that is a plain file or does not exist yields an empty list, and its name is only
     * logged.
     */
    public static List<File> getAll(String filePath)
    {
        File dire = new File(filePath);
        Logger.i(TAG, "getAll() filePath = " + dire.getPath());
        List<File> list = new ArrayList<>();
        if (!dire.isDirectory())
        {
            String mFileName = dire.getName();
            Logger.i(TAG, "getAll() name = " + mFileName);
        }
        else
        {
            File[] fil = dire.listFiles();
            // listFiles returns null when the directory cannot be read, and the fil != null test
            // makes that count as an empty folder.
            for (int i = 0; fil != null && i < fil.length; i++)
            {
                if (!fil[i].isDirectory())
                {
                    list.add(fil[i]);
                }
            }
        }
        return list;
    }

    /**
     * 把对象或者字符串保存到文本中
     *
     * @param filename 文件名称
     */
    public static void saveFile(String str, String filename)
    {
        // Creates ROOTPATH and an empty file first, so the exists check below normally finds the
        // file and deletes it before recreating it.
        makeFilePath(filename);
        String strFilePath = ROOTPATH + filename;

        try
        {
            File file = new File(strFilePath);
            Logger.i(TAG, "saveFile() file = " + file.getPath());
            // Deleting and recreating the file truncates its old content, so the write below
            // replaces the file. The mkdirs branch only runs if the earlier creation did not
            // happen.
            if (!file.exists())
            {
                file.getParentFile().mkdirs();
            }
            else
            {
                file.delete();
            }
            file.createNewFile();
            Logger.i(TAG, "saveFile() strFilePath = " + strFilePath + ",str = " + str);
            FileOutputStream outStream = new FileOutputStream(file);
            // str must not be null. A null str throws after the file has been recreated, which
            // leaves the file empty and only logs the error.
            outStream.write(str.getBytes());
            outStream.close();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Error on write File:" + e);
        }
    }
    //保存到外部存储根目录下的histar.txt

    public static void saveRoot(String str)
    {
        String strFilePath = HISTARPATH + "/histar.txt";
        File file = null;
        try
        {
            // If createNewFile throws here, file is still assigned, so the second block below
            // still runs and retries.
            file = new File(strFilePath);
            if (!file.exists())
            {
                file.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            Logger.i(TAG, "saveRoot() file = " + file.getPath());
            // The same delete-then-recreate step as in saveFile, so histar.txt ends up holding
            // only str.
            if (!file.exists())
            {
                file.getParentFile().mkdirs();
            }
            else
            {
                file.delete();
            }
            file.createNewFile();
            Logger.i(TAG, "saveRoot() strFilePath = " + strFilePath + ",str = " + str);
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(str.getBytes());
            outStream.close();
        }
        catch (Exception e)
        {
            Logger.e(TAG, "Error on write File:" + e);
        }
    }

    public static String getHistarFile()
    {
        try
        {
            // The same whole-file read as getFile, but fixed to histar.txt at the storage root. It
            // returns null when the file is missing or cannot be read.
            File urlFile = new File(HISTARPATH, "histar.txt");
            FileInputStream inStream = new FileInputStream(urlFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            while ((length = inStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, length);
            }
            outStream.close();
            inStream.close();
            return new String(outStream.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 删除单个文件
     *
     * @param file 文件
     */
    public static boolean deleteSingleFile(File file)
    {
        // Returns true only for an existing regular file that delete actually removes. Directories
        // and missing paths give false, and file itself must not be null.
        if (file.exists() && file.isFile())
        {
            if (file.delete())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * fileName is appended to ROOTPATH without a separator, so it must be a name relative to that
     * folder.
     */
    public static File makeFilePath(String fileName)
    {
        // Creates only the last folder level with mkdir, so it relies on the storage root already
        // existing.
        makeRootDirectory(ROOTPATH);
        File file = null;
        try
        {
            file = new File(ROOTPATH + fileName);
            if (!file.exists())
            {
                // createNewFile leaves an existing file as it is. The returned File is non-null
                // even when creation fails.
                file.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }

    public static void makeRootDirectory(String filePath)
    {
        File file = null;
        try
        {
            file = new File(filePath);
            if (!file.exists())
            {
                // mkdir creates a single level and its boolean result is not checked.
                file.mkdir();
            }
        }
        catch (Exception e)
        {
            Log.i("error:", e + "");
        }
    }

    public static void renameFile(String oldPath, String newPath)
    {
        // A null or empty path returns before anything is logged.
        if (TextUtils.isEmpty(oldPath))
        {
            return;
        }

        if (TextUtils.isEmpty(newPath))
        {
            return;
        }

        Logger.i(TAG, "renameFile() oldPath = " + oldPath + " newPath = " + newPath);
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        // The boolean from renameTo is discarded, so a failed rename gives the caller no sign.
        oldFile.renameTo(newFile);
    }

    /**
     * 删除histar.txt文件
     */
    public static boolean deleteHistar()
    {
        // Uses the same existence and regular-file test as deleteSingleFile, applied to the fixed
        // histar.txt path.
        String strFilePath = HISTARPATH + "/histar.txt";
        File file = new File(strFilePath);
        if (file.exists() && file.isFile())
        {
            if (file.delete())
            {
                return true;
            }
        }
        return false;
    }
}
