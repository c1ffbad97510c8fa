/*
 * Timing is idealized: the connection is reported on the looper's next turn and answers right
 * after the write that caused them, where a real link spends radio time on each step.
 */
package com.xiao.histar.robot;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Handler;
import android.os.Looper;

import com.xiao.histar.ble.Config;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A stand-in for the kit's robot, played on Robolectric's Bluetooth shadows. Powered on, it
 * advertises its name every ADVERTISING_INTERVAL ms to the LE scans running (on the main looper:
 * a test lets time pass with idleFor and never runs the looper to its end), accepts one GATT
 * connection at a time and offers the service and characteristics of ble/Config. It keeps every
 * write and answers from the bytes, by notification on Config.CHARACTERISTIC_UUID_GET_CMD once the
 * app has switched notifications on: the version query (…c840) with its version, the download
 * request (…b420) with 06, then the program with 26 when its header's length and CRC-16 (0x1021,
 * start 0xffff) agree with the bytes that follow it, 08 when not. Other instructions get no answer.
 */
public class Robot {
    /**
     * Advertising repeats at exactly this period, without the small random delay the Bluetooth
     * specification adds to each advertising event.
     */
    private static final int ADVERTISING_INTERVAL = 100;
    /**
     * Every advertisement reports this same signal strength, while a real radio's reading varies
     * with distance and surroundings.
     */
    private static final int RSSI = -60;
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Every instruction: these 8 bytes, then 2 bytes telling what to do. */
    private static final byte[] INSTRUCTION_PREFIX = {0x2c, 0x00, (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef, (byte) 0xff, 0x1b};
    private static final int INSTRUCTION_LENGTH = 10;
    /** A program: f1 20, length N and CRC of the N bytes that follow, high byte first. */
    private static final int PROGRAM_HEADER = 6;

    private final byte[] mVersion;
    private final BluetoothAdapter mAdapter;
    private final BluetoothDevice mDevice;
    private final byte[] mScanRecord;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<byte[]> mWrites = new ArrayList<byte[]>();
    /** Bytes of an instruction or program not yet answered. */
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private boolean mPoweredOn = false;
    private boolean mDownloading = false;
    /** Whether the app wrote the notification switch on. */
    private boolean mNotifying = false;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mAnswerCharacteristic;

    public Robot(String name, String address, byte[] version) {
        mVersion = version;
        mAdapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        mDevice = mAdapter.getRemoteDevice(address);
        shadowOf(mDevice).setName(name);
        shadowOf(mDevice).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
        // advertising data: flags, then the complete local name
        byte[] nameBytes = name.getBytes();
        mScanRecord = new byte[5 + nameBytes.length];
        mScanRecord[0] = 2;
        mScanRecord[1] = 0x01;
        mScanRecord[2] = 0x06;
        mScanRecord[3] = (byte) (nameBytes.length + 1);
        mScanRecord[4] = 0x09;
        System.arraycopy(nameBytes, 0, mScanRecord, 5, nameBytes.length);
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Each write the app made, in order.
     */
    public List<byte[]> getWrites() {
        return mWrites;
    }

    public void powerOn() {
        mPoweredOn = true;
        mHandler.post(mAdvertise);
    }

    /**
     * Stops advertising and drops the link, as switching the robot off does.
     */
    public void powerOff() {
        mPoweredOn = false;
        mHandler.removeCallbacks(mAdvertise);
        if (isLinked()) {
            // The app hears of the drop at once, where a real link is declared lost only after its
            // supervision timeout runs out.
            shadowOf(mGatt).notifyDisconnection(mDevice.getAddress());
        }
    }

    private boolean isLinked() {
        return mGatt != null && !shadowOf(mGatt).isClosed();
    }

    /** A connected robot stops advertising. */
    private final Runnable mAdvertise = new Runnable() {
        @Override
        public void run() {
            if (!isLinked()) {
                List<BluetoothAdapter.LeScanCallback> scans =
                        new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(mAdapter).getLeScanCallbacks());
                for (BluetoothAdapter.LeScanCallback scan : scans) {
                    scan.onLeScan(mDevice, RSSI, mScanRecord);
                }
            }
            mHandler.postDelayed(this, ADVERTISING_INTERVAL);
        }
    };

    private void accept(final BluetoothGatt gatt) {
        if (!mPoweredOn || isLinked()) {
            return;
        }
        mGatt = gatt;
        mDownloading = false;
        mNotifying = false;
        mPending.reset();
        BluetoothGattService service = new BluetoothGattService(Config.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(Config.CHARACTERISTIC_UUID_SEND_CMD,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        mAnswerCharacteristic = new BluetoothGattCharacteristic(Config.CHARACTERISTIC_UUID_GET_CMD,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mAnswerCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(mAnswerCharacteristic);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(mAnswerCharacteristic);
        shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == mGatt && mPoweredOn) {
                    shadowOf(gatt).notifyConnection(mDevice.getAddress());
                }
            }
        });
    }

    /**
     * Sits between the gatt and the app's callback to see what the app writes.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback mApp;

        Link(BluetoothGattCallback app) {
            mApp = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == mGatt) {
                mGatt = null;
            }
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mNotifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mApp.onDescriptorWrite(gatt, descriptor, status);
        }

        /**
         * Like a real link it takes one write at a time: busy until the completion reaches the app.
         */
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
                    mApp.onCharacteristicWrite(gatt, characteristic, status);
                }
            });
            receive(characteristic.getValue().clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            mApp.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mApp.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private void receive(byte[] bytes) {
        mWrites.add(bytes);
        mPending.write(bytes, 0, bytes.length);
        byte[] data = mPending.toByteArray();
        if (mDownloading) {
            if (data.length < PROGRAM_HEADER) {
                return;
            }
            boolean program = data[0] == (byte) 0xf1 && data[1] == 0x20;
            int length = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
            if (program && data.length < PROGRAM_HEADER + length) {
                return;
            }
            mDownloading = false;
            int crc = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
            boolean agrees = program && data.length == PROGRAM_HEADER + length
                    && crc(data, PROGRAM_HEADER, length) == crc;
            answer(new byte[]{agrees ? (byte) 0x26 : 0x08});
        } else {
            if (data.length < INSTRUCTION_LENGTH) {
                return;
            }
            if (Arrays.equals(Arrays.copyOf(data, INSTRUCTION_PREFIX.length), INSTRUCTION_PREFIX)) {
                int what = ((data[8] & 0xff) << 8) | (data[9] & 0xff);
                if (what == 0xc840) {
                    answer(mVersion);
                } else if (what == 0xb420) {
                    mDownloading = true;
                    answer(new byte[]{0x06});
                }
            }
        }
        mPending.reset();
    }

    private static int crc(byte[] data, int from, int length) {
        int crc = 0xffff;
        for (int i = from; i < from + length; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    /**
     * Notifies after the write that caused it has completed, if the app switched notifications on.
     */
    private void answer(final byte[] value) {
        final BluetoothGatt gatt = mGatt;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == mGatt && isLinked() && mNotifying) {
                    mAnswerCharacteristic.setValue(value);
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, mAnswerCharacteristic, value);
                }
            }
        });
    }
}
