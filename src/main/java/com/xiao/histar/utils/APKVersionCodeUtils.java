/*
 * Asks the PackageManager for the PackageInfo of the app's own package, with flags 0, and returns
 * only its versionName.
 */
package com.xiao.histar.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version information of the installed app.
 */
public class APKVersionCodeUtils
{

    /**
     * 获取当前本地apk的版本名称（清单文件的versionName），取不到时返回""
     */
    public static String getVerName(Context context)
    {
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return verName;
    }
}
