/*
 * Relays BLE scan, connection, service-discovery and data events from BleClient to one
 * ServerStateCallback, tagging each with a STATE_ code. The first argument carries the event's
 * object (device, connection state, service list or characteristic UUID), the third the received
 * string and the fourth the raw scan record, with null in unused slots. Scan-state changes, value
 * changes and connection failures are only logged. A callback must be registered before events
 * arrive.
 */
package com.xiao.histar.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.dorredor.BaseLog.Logger;

import java.util.List;
import java.util.UUID;

public class BleClientImpl extends BleClient {
    private static String TAG = "BleClientImpl";
    private Context context;
    /**
     * Starts null and is used without a null check, so regDisDevCallback must run before any
     * forwarded event; a later registration replaces the earlier callback.
     */
    private ServerStateCallback mServerStateCallback = null;

    public void regDisDevCallback(ServerStateCallback callback) {
        mServerStateCallback = callback;
    }
    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
    }

    @Override
    protected void onScanStateChange(boolean isScanning) {
        Log.d(TAG, "onScanStateChange");
    }

    @Override
	protected void onScanTimeout() {
        Logger.d(TAG, "onScanTimeout");
        mServerStateCallback.onServerStateCallback(null, ServerStateCallback.STATE_SCAN_TIME_OUT, null, null);
    }

    @Override
	protected void onConnectionStateChange(ConnectionState state) {
        Logger.d(TAG, "onConnectionStateChange");
        mServerStateCallback.onServerStateCallback(state, ServerStateCallback.STATE_CONNECTED_STATE_CHANGE, null, null);
	}

    @Override
	protected void onConnectionTimeout() {
        Logger.d(TAG, "onConnectionTimeout");
        // Unlike the scan timeout, the first argument here is an empty string rather than null.
        mServerStateCallback.onServerStateCallback("", ServerStateCallback.STATE_CONNECTED_TIME_OUT, null, null);
	}

    @Override
	protected void onDiscoverServices(List<BluetoothGattService> services) {
        // Logs each service's characteristic UUIDs before its own index and UUID, then hands the
        // whole list over in a single callback.
        Logger.d(TAG, "discover  services." + services.size());
        for (int i = 0; i < services.size(); i++) {
            BluetoothGattService service = services.get(i);
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            for (BluetoothGattCharacteristic chara : characteristics) {
                Log.d(TAG, "char:" + chara.getUuid().toString());
            }
            Log.d(TAG, "sr:" + i + " uuid:" + service.getUuid().toString());
        }
        mServerStateCallback.onServerStateCallback(services, ServerStateCallback.STATE_SERVER_CONNECTED, null, null);
	}

    @Override
	protected void onReceiveData(UUID uuid, String data) {
        Logger.d(TAG, "onReceiveData");
        mServerStateCallback.onServerStateCallback(uuid, ServerStateCallback.STATE_REC_DATE, data, null);
	}

    @Override
	protected void onValueChanged(BluetoothGattCharacteristic characteristic) {
        Logger.d(TAG, "onValueChanged");
	}

    @Override
	protected boolean onDiscoverDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Each discovered device is forwarded with its scan record while rssi is dropped, and
        // false is returned for every device.
        mServerStateCallback.onServerStateCallback(device, ServerStateCallback.STATE_DISCOVER_DEV, null, scanRecord);
        return false;
	}

    @Override
    protected void onDiscoverFail() {
        mServerStateCallback.onServerStateCallback(null, ServerStateCallback.STATE_DISCOVER_FAIL, null, null);
    }

    @Override
    protected void onConnectionFail() {
        Logger.d(TAG, "onConnectionFail");
    }
}
