/*
 * Holds shared constant keys: shared-preference file and key names, intent extra keys, activity
 * request codes and a log tag. The request codes must stay distinct from one another so that a
 * result handler can tell which request came back. Some names are built by concatenating string
 * literals; because both parts are constants, the results are still compile-time constant strings.
 */
package com.xiao.histar.ble;

/**
 * 常量。
 */
public interface Const {
    /**
     * Tag used for log output.
     */
    String LOG_TAG = "d2f14a3";

    /**
     * 通用共享参数文件名。
     */
    String SP_COMMON = "com.phicomm.speaker" + ".yanry.common";

    /**
     * 最后连接的WIFI的SSID的共享参数键值。
     */
    String SP_KEY_CONNECTED_WIFI = "confignet.connectedssid";

    /**
     * WIFI密码的共享参数键值。
     */
    String SP_WIFI_PASSWORD = "com.phicomm.speaker" + ".confignet.wifi.password";

    /**
     * 意图中WIFI列表的键值。
     */
    String EXTRA_WIFI_LIST = "list";

    /**
     * 意图中WIFI信息的键值。
     */
    String EXTRA_WIFI_INFO = "info";

    /**
     * 意图中位置信息的键值。
     */
    String EXTRA_INDEX = "index";

    /**
     * 意图中是否自动连接的键值。
     */
    String EXTRA_AUTO_CONNECT = "auto_connect";

    /**
     * 编辑界面的请求码。
     */
    int REQUEST_CODE_EDIT = 0x44;

    /**
     * 开启蓝牙请求码。
     */
    int REQUEST_CODE_ENABLE_BLUETOOTH = 0x42;

    /**
     * 得到蓝牙设置结果请求码。
     */
    int REQUEST_CODE_SETTING_BLUETOOTH = 0x43;

    /**
     * 提醒消息的键值。
     */
    String EXTRA_REMINDER = "reminder";

    /**
     * 铃声名称的键值。
     */
    String EXTRA_RINGTONE = "ringtone";

    /**
     * 重复的键值。
     */
    String EXTRA_REPEAT = "repeat";

    /**
     * 打开选择重复界面的请求码。
     */
    int REQUEST_CODE_SELECT_REPEAT = 0x45;

    /**
     * 打开选择铃声界面的请求码。
     */
    int REQUEST_CODE_SELECT_RINGTONE = 0x46;
    /**
     * 视频指导保存时间戳的共享参数键值。
     */
    String SP_KEY_VIDEO_GUIDE_SAVE_TIMESTAMP = "videoguide.savetimestamp";
    /**
     * 视频指导播放位置的共享参数键值。
     */
    String SP_KEY_VIDEO_GUIDE_PLAY_POSITION = "videoguide.playposition";
}
