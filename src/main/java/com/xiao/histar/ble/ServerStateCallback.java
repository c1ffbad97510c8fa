/*
 * Event contract between the BLE client and its listeners: one method carries a state code plus a
 * payload, response text and raw bytes.
 */
package com.xiao.histar.ble;

/**
 * 服务器状态回调函数
 */
public interface ServerStateCallback {

    public final static int STATE_DISCOVER_DEV = 0;
    public final static int STATE_DISCOVER_FAIL = 1;
    public final static int STATE_SERVER_CONNECTED = 2;
    /**
     * The codes must stay unique because they are switch cases; BLE_CONNECTED is 4 and
     * BLE_DISCONNECTED 3, so values don't follow declaration order.
     */
    public final static int STATE_BLE_CONNECTED = 4;
    public final static int STATE_BLE_DISCONNECTED = 3;
    public final static int STATE_CONNECTED_STATE_CHANGE = 5;
    public final static int STATE_REC_DATE = 6;
    public final static int STATE_SCAN_TIME_OUT = 7;
    public final static int STATE_CONNECTED_TIME_OUT = 8;

    /**
     * 服务器状态回调函数
     *
     * @param payload BluetoothDevice或ConnectionState对象
     * @param state   状态
     * @param data    应答信息
     * @param advData 发送信息
     */
    void onServerStateCallback(Object payload, int state, String data, byte[] advData);

}
