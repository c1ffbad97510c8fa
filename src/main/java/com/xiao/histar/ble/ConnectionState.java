/*
 * States of a link; BleToolService acts only on Connected and Disconnected.
 */
package com.xiao.histar.ble;

public enum ConnectionState {
    /**
     * 已经连接。
     */
    Connected,

    /**
     * 已经断开连接。
     */
    Disconnected,

    /**
     * 正在连接（尝试连接、除了最终的“已经连接”状态）。
     */
    Connecting,

    /**
     * 正在断开连接（尝试断开连接、除了最终的“已经断开连接”状态）。
     */
    Disconnecting;
}
