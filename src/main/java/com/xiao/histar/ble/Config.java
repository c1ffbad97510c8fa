/*
 * Shared BLE constants: the GATT service UUID, its send and receive characteristic UUIDs (also
 * given as strings), the text charset and a one-byte start signal.
 */
package com.xiao.histar.ble;

import java.util.UUID;

public interface Config {
    UUID SERVICE_UUID = UUID.fromString("f8c00001-159f-11e6-92f5-0002a5d5c51b");
    UUID CHARACTERISTIC_UUID_SEND_CMD = UUID.fromString("f8c00002-159f-11e6-92f5-0002a5d5c51b");
    UUID CHARACTERISTIC_UUID_GET_CMD = UUID.fromString("f8c00003-159f-11e6-92f5-0002a5d5c51b");
    String CHARSET = "UTF-8";
    byte[] START_SIGNAL = {0x53};
    String WRITE_UUID = "f8c00002-159f-11e6-92f5-0002a5d5c51b";
    String READ_UUID = "f8c00003-159f-11e6-92f5-0002a5d5c51b";
}
