package com.xiao.histar.ble;

/**
 * 蓝牙（适配器）状态。
 */
public enum BluetoothState {
    /** 蓝牙适配器不存在 */
    NOT_EXIST,
    /** 蓝牙适配器存在、但是其没有打开 */
    DISABLE,
    /** 蓝牙适配器存在、并且其已经打开 */
    ENABLE;
}
