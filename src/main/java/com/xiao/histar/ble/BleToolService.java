/*
 * Runs as a started and bound Android service between the UI and BleClientImpl: clients bind, get
 * a MsgBinder, register a ServerStateCallback, then ask it to scan or to connect by address. Scan
 * requests go through a Handler, which clears the record of found devices and then starts
 * scanning. BleClientImpl reports every event back through onServerStateCallback, which filters
 * discovered devices by name, tracks whether the link is up and forwards events to the registered
 * callback. Outgoing commands and exit requests arrive as broadcasts, and received data leaves as
 * a CALL_DATA broadcast.
 */
package com.xiao.histar.ble;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dorredor.BaseLog.Logger;
import com.dorredor.BaseUi.BaseUtilActivity;

import java.util.ArrayList;
import java.util.List;

public class BleToolService extends Service implements ServerStateCallback {

    /**
     * Broadcast only when the link drops while isAuto is true, which means not after disConnect().
     */
    public final static String ACTION_GATT_DISCONNECTED = "com.charon.www.NewBluetooth.ACTION_GATT_DISCONNECTED";
    public final static String EXTRA_DATA = "com.charon.www.NewBluetooth.EXTRA_DATA";
    public final static String EXTRA_STATE = "com.charon.www.NewBluetooth.state";
    public final static String EXTRA_CODE = "com.charon.www.NewBluetooth.CODE_DATA";
    /**
     * Action of the broadcast that carries received device data under the extra key "callback".
     */
    public final static String CALL_DATA = "com.charon.www.NewBluetooth.CALL_DATA";
    public final static String EXIT = "com.charon.www.NewBluetooth.exit";
    private Context mContext;
    private static String TAG = "BleToolService";

    private static final int SCAN_MSG = 1;
    private static final int CMD_MSG = 2;
    private BleClientImpl mBleClientImpl = null;
    private ServerStateCallback mServerStateCallback = null;
    /**
     * Set from the return of connect(), set on a Connected change, and cleared on Disconnected or
     * on a connect timeout; it gates sendData in the receiver and scanning in startSendScan.
     */
    private boolean mDevConnectState = false;
    /**
     * Devices already reported in the current scan; cleared at each scan start, and used to drop
     * repeat discoveries, to look up addresses in connectBle and to decide whether a scan timeout
     * is reported.
     */
    private List<BluetoothDevice> mDevRecord = null;
    private int SCAN_PERIOD = 10000;
    private int SCAN_TIMEOUT = 15000;
    private int CONNECT_TIMEOUT = 15000;
    /**
     * Cleared by disConnect() so the Disconnected event that follows counts as requested; set back
     * to true after that event or on Connected.
     */
    private boolean isAuto = true;
    /**
     * Stops repeated onStartCommand calls from registering the receiver twice, and onDestroy from
     * unregistering a receiver that was never registered.
     */
    private boolean mReceiverRegistered = false;
    /**
     * 注册连接设备回调函数
     *
     * @param serverStateCallback
     */
    public void regDisDevCallback(ServerStateCallback serverStateCallback) {
        // Only one callback is held; a later registration replaces the earlier one.
        this.mServerStateCallback = serverStateCallback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    @Override
    public void onCreate() {
        Logger.i(TAG, "onCreate BleToolService");
        super.onCreate();
        // The client gets this service as its init argument and as its event sink, so all BLE
        // events come back through onServerStateCallback.
        mBleClientImpl = new BleClientImpl();
        mBleClientImpl.init(this);
        mBleClientImpl.regDisDevCallback(this);
        mDevRecord = new ArrayList<BluetoothDevice>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "onStartCommand BleToolService");
        mContext = this;
        // RECEIVER_NOT_EXPORTED exists only from API 33 (TIRAMISU), so older versions take the
        // permission-based branch.
        if (!mReceiverRegistered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDataUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else if (!mReceiverRegistered) {
            // Below Android 13 a receiver is exported; the signature permission keeps it to this app.
            registerReceiver(mDataUpdateReceiver, makeGattUpdateIntentFilter(), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        mReceiverRegistered = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy invoke");
        if (mReceiverRegistered) {
            unregisterReceiver(mDataUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * 连接设备
     *
     * @param device
     */
    public void connect(BluetoothDevice device) {
        // Any running scan is stopped before the connect attempt.
        mBleClientImpl.stopScanning();
        Log.i(TAG, "connect()");
        this.mDevConnectState = mBleClientImpl.connect(device, CONNECT_TIMEOUT);
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        // Marks the coming disconnect as requested, so the Disconnected event sends no
        // ACTION_GATT_DISCONNECTED broadcast.
        isAuto = false;
        Log.i(TAG, "disconnect()");
        mBleClientImpl.stopScanning();
        mBleClientImpl.disconnect();
    }

    /**
     * 构建广播过滤器
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // onReceive acts only on EXTRA_DATA and EXIT; EXTRA_STATE and EXTRA_CODE broadcasts are
        // delivered but ignored.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXTRA_DATA);
        intentFilter.addAction(EXTRA_STATE);
        intentFilter.addAction(EXTRA_CODE);
        intentFilter.addAction(EXIT);
        return intentFilter;
    }

    private final BroadcastReceiver mDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (EXTRA_DATA.equals(action)) {
                String instructions = intent.getStringExtra("instructions");
                // Instructions that arrive while the link flag is false are dropped, not queued.
                if (mDevConnectState) {
                    mBleClientImpl.sendData(instructions);
                }
            } else if (EXIT.equals(action)) {
                disConnect();
            }
        }
    };

    @Override
    public void onServerStateCallback(Object payload, int state, String data, byte[] advData) {
        switch (state) {
            case STATE_DISCOVER_DEV:
                final BluetoothDevice dev = (BluetoothDevice) payload;
                // Example: a device named "HiBot-01" seen twice in one scan is recorded and
                // forwarded once; a device with a null name, or one named "HISTAR" (the match is
                // case-sensitive), is never forwarded.
                if (!mDevRecord.contains(dev) && dev.getName() != null) {
                    if (dev.getName().contains("histar") || dev.getName().contains("Histar") || dev.getName().contains("HiBot")) {
                        mDevRecord.add(dev);
                        mServerStateCallback.onServerStateCallback(dev, state, data, advData);
                    }
                }
                break;
            case STATE_DISCOVER_FAIL:
                mServerStateCallback.onServerStateCallback(null, STATE_DISCOVER_FAIL, null, null);
                break;
            case STATE_SERVER_CONNECTED:
                Logger.i(TAG, "service connected !!");
                mServerStateCallback.onServerStateCallback(null, STATE_SERVER_CONNECTED, data, advData);
                break;
            // The client's raw connect and disconnect codes are ignored; the service sends these
            // two states itself from STATE_CONNECTED_STATE_CHANGE.
            case STATE_BLE_CONNECTED:
                break;
            case STATE_BLE_DISCONNECTED:
                break;
            case STATE_CONNECTED_STATE_CHANGE:
                Logger.i(TAG, "connect state change to " + payload+",sWaitState = "+BaseUtilActivity.sWaitState+",isAuto = "+isAuto);
                ConnectionState connectionState = (ConnectionState) payload;
                // Connecting and Disconnecting are only logged.
                if (connectionState == ConnectionState.Disconnected) {
                    mDevConnectState = false;
                    mServerStateCallback.onServerStateCallback(null, STATE_BLE_DISCONNECTED, data, advData);
                    // Example: the link drops on its own with isAuto true, so sWaitState becomes
                    // true and ACTION_GATT_DISCONNECTED is broadcast; after disConnect() isAuto is
                    // false, so sWaitState becomes false, nothing is broadcast, and isAuto is set
                    // again for the next connection.
                    if (isAuto){
                        BaseUtilActivity.sWaitState = true;
                        sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
                    }else {
                        BaseUtilActivity.sWaitState = false;
                        isAuto = true;
                    }

                } else if (connectionState == ConnectionState.Connected) {
                    isAuto = true;
                    BaseUtilActivity.sWaitState = false;
                    mDevConnectState = true;
                    mServerStateCallback.onServerStateCallback(null, STATE_BLE_CONNECTED, data, advData);
                }
                break;
            case STATE_REC_DATE:
                // Received data goes out as a broadcast to any CALL_DATA receiver, not to the
                // registered callback.
                Intent intent = new Intent(CALL_DATA);
                intent.putExtra("callback", data);
                sendBroadcast(intent);
                Logger.i(TAG, "receive data:" + data);
                break;
            case STATE_CONNECTED_TIME_OUT:
                // A connect timeout clears the link flag, so later instructions are dropped.
                mDevConnectState = false;
                mServerStateCallback.onServerStateCallback(null, STATE_CONNECTED_TIME_OUT, data, advData);
                break;
            case STATE_SCAN_TIME_OUT:
                Logger.i(TAG,"STATE_SCAN_TIME_OUT");
                // A scan timeout is passed on only when no matching device was found in this scan.
                if (mDevRecord.size() == 0) {
                    mServerStateCallback.onServerStateCallback(null, STATE_SCAN_TIME_OUT, data, advData);
                }
                break;
        }
    }


    /**
     * Scanning is requested only while not connected, and it is posted as SCAN_MSG rather than
     * started here.
     */
    private void startSendScan() {
        if (!mDevConnectState) {
            Message msg = new Message();
            msg.what = SCAN_MSG;
            handler.sendMessage(msg);
        }

    }

    /**
     * Returned from onBind; gives clients the service itself or thin wrappers around its methods.
     */
    public class MsgBinder extends Binder {

        public BleToolService getService() {
            return BleToolService.this;
        }

        public void regDisDevCallback(ServerStateCallback serverStateCallback) {
            BleToolService.this.regDisDevCallback(serverStateCallback);
        }

        /**
         * 开始搜索
         */
        public void startScan() {
            BleToolService.this.startSendScan();
        }

        /**
         * 按地址连接设备
         */
        public void connectBle(String mac) {
            BluetoothDevice bluetoothDevice = null;
            // Searches only the devices recorded in the latest scan; if several records share the
            // address, the last match wins.
            if (null != mDevRecord && mac != null) {
                for (int i = 0; i < mDevRecord.size(); i++) {
                    if (mac.equals(mDevRecord.get(i).getAddress())) {
                        bluetoothDevice = mDevRecord.get(i);
                    }
                }
            }

            if (mac != null) {
                BleToolService.this.connect(bluetoothDevice);
            }
        }
    }


    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the service;
     * only SCAN_MSG is handled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_MSG) {
                if (mBleClientImpl != null) {
                    Logger.i(TAG, "start scan !!");
                    // Cleared before each scan so that devices from an earlier scan are reported
                    // again.
                    mDevRecord.clear();
                    mBleClientImpl.startScanning(SCAN_TIMEOUT);
                }
            }
        }
    };
}
