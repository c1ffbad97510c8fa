/*
 * Runs one BLE session on the main thread. A timed LE scan hands each device to onDiscoverDevice,
 * connect opens a single GATT link and waits for service discovery, and sendData queues outgoing
 * bytes. The shared state (mGatt, mScanning, mWriting, the packet queue) is unsynchronized, so the
 * public methods belong on the main thread as well. Every posted runnable that carries a gatt
 * checks it against mGatt, so events from a closed link are dropped. init must run first.
 */
package com.xiao.histar.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.xiao.histar.utils.HexUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * BLE link to one robot: LE scan, one GATT connection, instructions written to
 * Config.CHARACTERISTIC_UUID_SEND_CMD and notifications from Config.CHARACTERISTIC_UUID_GET_CMD.
 * Every hook runs on the main thread, posted after the call that caused it has returned.
 */
public abstract class BleClient {
    /** Bytes one BLE write carries. */
    private static final int PACKET_SIZE = 20;
    /** Client characteristic configuration descriptor: switches the notifications on. */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Context mContext;
    /**
     * Null on devices without Bluetooth. startScanning then reports onDiscoverFail, and endScan
     * only runs after a scan has started.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private MainHandler mHandler;
    private boolean mScanning = false;
    private BluetoothGatt mGatt;
    /**
     * Set at STATE_CONNECTED; it separates a drop after a working link from a link that never came
     * up.
     */
    private boolean mLinkUp = false;
    /**
     * Null until the services are found, and stays null if the service or characteristic is
     * missing; sendData drops data while it is null.
     */
    private BluetoothGattCharacteristic mSendCharacteristic;
    /** Pieces waiting to be written, one write at a time. */
    private final LinkedList<byte[]> mPackets = new LinkedList<byte[]>();
    /**
     * True while one write (a packet or the notification descriptor) is waiting for its completion
     * callback.
     */
    private boolean mWriting = false;

    /**
     * Must run before any other method; the handler and adapter are null until then.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        mHandler = Singletons.get(MainHandler.class);
    }

    public void startScanning(int timeoutMillis) {
        // Ends any running scan first, so scans never overlap and the old timeout is removed.
        stopScanning();
        // All three failures are reported the same way, with no scan state change.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()
                || !mBluetoothAdapter.startLeScan(mLeScanCallback)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDiscoverFail();
                }
            });
            return;
        }
        mScanning = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onScanStateChange(true);
            }
        });
        // For example, startScanning(10000) ends the scan after ten seconds unless a stop or a
        // matching device ends it first.
        mHandler.postDelayed(mScanTimeout, timeoutMillis);
    }

    /**
     * Does nothing when no scan runs.
     */
    public void stopScanning() {
        if (mScanning) {
            endScan();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onScanStateChange(false);
                }
            });
        }
    }

    /**
     * Shared by stopScanning and the timeout; removing the timeout keeps it from firing after a
     * manual stop.
     */
    private void endScan() {
        mScanning = false;
        mHandler.removeCallbacks(mScanTimeout);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            endScan();
            onScanStateChange(false);
            onScanTimeout();
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Results posted before the scan stopped are dropped by the mScanning check; a
                    // true answer ends the scan, so later devices are ignored.
                    if (mScanning && onDiscoverDevice(device, rssi, scanRecord)) {
                        stopScanning();
                    }
                }
            });
        }
    };

    /**
     * Returns whether a connection attempt started; Connected follows once the services are known.
     */
    public boolean connect(BluetoothDevice device, int timeoutMillis) {
        if (device == null) {
            return false;
        }
        // Closes any previous link, so only one connection exists and its queued packets are
        // discarded.
        closeGatt();
        // With autoConnect false, the system makes one direct attempt instead of waiting for the
        // device to appear.
        mGatt = device.connectGatt(mContext, false, mGattCallback);
        if (mGatt == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionFail();
                    onConnectionStateChange(ConnectionState.Disconnected);
                }
            });
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onConnectionStateChange(ConnectionState.Connecting);
            }
        });
        // Cancelled by closeGatt or by service discovery; if neither happens in time, the attempt
        // is abandoned.
        mHandler.postDelayed(mConnectTimeout, timeoutMillis);
        return true;
    }

    private final Runnable mConnectTimeout = new Runnable() {
        @Override
        public void run() {
            // Later callbacks of this closed gatt fail the gatt check.
            closeGatt();
            onConnectionTimeout();
        }
    };

    /**
     * Does nothing without a connection.
     */
    public void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
            // close() keeps the callback from telling of the disconnection, so it is told here
            closeGatt();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onConnectionStateChange(ConnectionState.Disconnected);
                }
            });
        }
    }

    /**
     * Resets every per-link field, so a new connection starts with an empty queue and no pending
     * write.
     */
    private void closeGatt() {
        mHandler.removeCallbacks(mConnectTimeout);
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mLinkUp = false;
        mSendCharacteristic = null;
        mPackets.clear();
        mWriting = false;
    }

    /**
     * hexData is an instruction or a program as hex text; its bytes go out in PACKET_SIZE pieces, in
     * order. Dropped while not connected.
     */
    public void sendData(String hexData) {
        if (mSendCharacteristic == null) {
            return;
        }
        byte[] data = HexUtils.hexToByteArray(hexData);
        // For example, 45 bytes give pieces of 20, 20 and 5, queued behind anything already
        // waiting.
        for (int i = 0; i < data.length; i += PACKET_SIZE) {
            mPackets.add(Arrays.copyOfRange(data, i, Math.min(i + PACKET_SIZE, data.length)));
        }
        writeNext();
    }

    private void writeNext() {
        // Only one GATT write may be outstanding, so further pieces wait for writeDone.
        if (mWriting || mPackets.isEmpty()) {
            return;
        }
        mSendCharacteristic.setValue(mPackets.poll());
        // True means a completion callback will follow and call writeDone.
        mWriting = mGatt.writeCharacteristic(mSendCharacteristic);
        if (!mWriting) {
            // the link takes no write now: the rest of the instruction is lost
            mPackets.clear();
        }
    }

    /**
     * The callbacks come on a binder thread: each one hands its work to the main thread, where a
     * gatt closed meanwhile is ignored.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        mLinkUp = true;
                        // Connected is not reported yet; service discovery reports it.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // For example, a link that drops while connecting reports onConnectionFail
                        // and then Disconnected, while one that was up reports only Disconnected.
                        boolean linkWasUp = mLinkUp;
                        closeGatt();
                        if (!linkWasUp) {
                            onConnectionFail();
                        }
                        BleClient.this.onConnectionStateChange(ConnectionState.Disconnected);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // on failure the connection timeout ends the attempt
                    if (gatt != mGatt || status != BluetoothGatt.GATT_SUCCESS) {
                        return;
                    }
                    mHandler.removeCallbacks(mConnectTimeout);
                    BluetoothGattService service = gatt.getService(Config.SERVICE_UUID);
                    // Without the expected service, Connected is still reported, but sendData
                    // drops everything.
                    if (service != null) {
                        mSendCharacteristic = service.getCharacteristic(Config.CHARACTERISTIC_UUID_SEND_CMD);
                        // Packets sent while the descriptor write is pending wait in the queue
                        // until it completes.
                        enableNotification(service.getCharacteristic(Config.CHARACTERISTIC_UUID_GET_CMD));
                    }
                    onDiscoverServices(gatt.getServices());
                    BleClient.this.onConnectionStateChange(ConnectionState.Connected);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeDone(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            writeDone(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // The bytes are read now, so the hex text matches this notification.
            final byte[] value = characteristic.getValue();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onValueChanged(characteristic);
                    onReceiveData(characteristic.getUuid(), HexUtils.toHexString(value));
                }
            });
        }
    };

    private void enableNotification(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return;
        }
        // Both steps are needed: the local switch alone does not make the device send
        // notifications, and the descriptor write tells it to.
        mGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD_UUID);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // False means no callback will come, which leaves the queue free.
            mWriting = mGatt.writeDescriptor(descriptor);
        }
    }

    private void writeDone(final BluetoothGatt gatt) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == mGatt) {
                    mWriting = false;
                    writeNext();
                }
            }
        });
    }

    /**
     * True once a scan starts, false whenever it ends, whether by stop, timeout or a match.
     */
    protected abstract void onScanStateChange(boolean isScanning);

    protected abstract void onScanTimeout();

    protected abstract void onConnectionStateChange(ConnectionState state);

    /**
     * The attempt is already closed, and no Disconnected state is reported for it.
     */
    protected abstract void onConnectionTimeout();

    /**
     * Called before Connected with every service found, whether or not the expected one is among
     * them.
     */
    protected abstract void onDiscoverServices(List<BluetoothGattService> services);

    protected abstract void onReceiveData(UUID uuid, String data);

    protected abstract void onValueChanged(BluetoothGattCharacteristic characteristic);

    /**
     * Return true to stop scanning at this device.
     */
    protected abstract boolean onDiscoverDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    protected abstract void onDiscoverFail();

    /**
     * connectGatt returned null, or the link dropped before reaching STATE_CONNECTED.
     */
    protected abstract void onConnectionFail();
}
