/*
 * Builds a list of CountryBean from the assets file country.txt, reading one entry per line. Each
 * line is split on "/" into four fields. When reading fails, the list built so far is returned, so
 * a caller gets a possibly partial or empty list instead of an exception.
 */
package com.xiao.histar.utils;

import android.content.Context;
import android.util.Log;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CountryBean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParseUtils
{
    private static final String TAG = ParseUtils.class.getSimpleName();

    public static List<CountryBean> getCountry(Context context)
    {
        List<CountryBean> list = new ArrayList<>();
        try
        {
            //文件路径,这里是assets目录下
            String path = "country.txt";
            // 打开文件
            InputStream inputStream = context.getAssets().open(path);
            if (inputStream == null)
                return list;
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufReader.readLine()) != null)
            {
                // Every line must contain at least four "/"-separated parts. A shorter line throws
                // ArrayIndexOutOfBoundsException, which neither catch below handles.
                String[] ar = line.split("/");
                String zwContry = ar[0];
                String esContry = ar[1];
                String twCountry = ar[2];
                String code = ar[3];
                // The constructor receives the split parts in the order 1, 2, 0, 3, not in their
                // order in the file.
                list.add(new CountryBean(esContry, twCountry, zwContry, code));
                Logger.i(TAG, "getCountry() zwContry = " + zwContry + ",esContry = " + esContry + ",twCountry = " + twCountry + ",code = " + code);
            }
            //关闭输入流
            inputStream.close();
        }
        catch (FileNotFoundException e)
        {
            // FileNotFoundException is a subclass of IOException, so it has to be caught first.
            // Both handlers only log, after which the list is returned.
            Log.d("TestFile", "The File doesn't not exist.");
        }
        catch (IOException e)
        {
            Log.d("TestFile", e.getMessage());
        }
        return list;
    }
}
