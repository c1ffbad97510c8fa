/*
 * Formats a minute count as zero-padded hours and minutes, and gives the current time in whole
 * minutes since the epoch.
 */
package com.xiao.histar.utils;

public class TimeUtils
{

    /**
     * 分钟转换为--》小时：分钟
     */
    public static String MilltoMinute(int totalMinutes)
    {
        // Example: 125 gives "02:05". Hours do not wrap at 24, so 1500 gives "25:00".
        int hour = totalMinutes / 60;//表示小时数
        int minute = totalMinutes % 60;//表示分钟量
        StringBuilder hours = new StringBuilder();
        hours.append(Integer.toString(hour));
        if (hours.length() == 1)
        {
            hours.insert(0, "0");
        }
        StringBuilder minutes = new StringBuilder();
        minutes.append(Integer.toString(minute));
        if (minutes.length() == 1)
        {
            minutes.insert(0, "0");
        }
        return hours + ":" + minutes;
    }

    /**
     * 获取当前时间的时间戳（分钟）
     */
    public static long getTimeStame()
    {
        // Integer division drops the seconds, so calls within the same minute return equal values.
        return System.currentTimeMillis() / 60 / 1000;
    }
}
