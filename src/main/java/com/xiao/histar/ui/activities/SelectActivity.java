/*
 * Scans for Bluetooth devices through a bound BleToolService, lists them in a sideways-scrolling
 * row, and connects to the one the user taps. initData reads the adapter. If Bluetooth is on, it
 * starts the spinner and starts and binds the service. The connection callback then starts the
 * scan and registers a state callback that drives the panels: found devices are added to
 * mSearchBluetoothList and shown, failures and timeouts show the restart panel, and a successful
 * connection opens ModelActicity. initData uses the views found in initView, and onClick uses the
 * adapter set in initData.
 */
package com.xiao.histar.ui.activities;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CarBean;
import com.xiao.histar.R;
import com.xiao.histar.ble.BleToolService;
import com.xiao.histar.ble.ServerStateCallback;
import com.xiao.histar.ui.adapter.CarBtAdapter;
import com.xiao.histar.ui.widget.Dialog.ConnectDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SelectActivity.class.getSimpleName();
    /**
     * Null when the device has no Bluetooth adapter; initData and the iv_blue click both treat
     * null like a disabled adapter.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private RecyclerView mBleRv;
    private boolean mScanning;
    /**
     * Request code sent with the system enable-Bluetooth intent from the iv_blue click.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int SCAN_PERIOD = 15000;
    /**
     * Devices found in the current scan, in discovery order. It is created only in the enabled
     * branch of initData and cleared on restart, and the same list feeds the adapter and the arrow
     * bounds.
     */
    private List<CarBean> mSearchBluetoothList;
    private CarBtAdapter mCarBtAdapter;
    private ImageView mBlueIv;
    private Context mContext;
    private RelativeLayout mLoadingRl;
    private RelativeLayout mBleRl;
    private RelativeLayout mListRl;
    private ImageView mLoadingIv;
    private ImageView mCloseIv;
    private TextView mHintTv;
    /**
     * Stays null until the service connection comes up, so a restart before then changes the
     * panels but starts no scan.
     */
    private BleToolService.MsgBinder mBinder;
    /**
     * True only when initData bound the service, so onDestroy unbinds only in that case.
     */
    private boolean mBound = false;
    private RelativeLayout mTimeOutRl;
    private TextView mRestartTv;
    private ImageView mLeftArrIv;
    private ImageView mRightArrIv;
    /**
     * Last and first fully visible item indexes, refreshed on every scroll and read by the arrow
     * clicks; the layout manager reports -1 when no item is fully visible.
     */
    private int mLastPosition;
    private int mFirstPosition;
    private RelativeLayout mArrRl;
    private RelativeLayout mSkipRl;
    /**
     * Built anew each time a device is tapped; the connection-state cases dismiss it if it is
     * showing.
     */
    private ConnectDialog mConnectDialog;

    @Override
    public void initView() {
        Logger.i(TAG, "initView()");
        // Kept so the anonymous callbacks below can reach resources and build the adapter.
        mContext = this;
        mBlueIv = findViewById(R.id.iv_blue);
        mBleRv = findViewById(R.id.rv_blue);
        mLoadingRl = findViewById(R.id.rl_loading);
        mBleRl = findViewById(R.id.rl_ble_disable);
        mListRl = findViewById(R.id.rl_rvlist);
        mLoadingIv = findViewById(R.id.iv_loading);
        mCloseIv = findViewById(R.id.iv_close);
        mHintTv = findViewById(R.id.tv_hint);
        mTimeOutRl = findViewById(R.id.rl_timeout);
        mRestartTv = findViewById(R.id.tv_restart);
        mArrRl = findViewById(R.id.rl_arr);
        mLeftArrIv = findViewById(R.id.iv_left);
        mRightArrIv = findViewById(R.id.iv_right);
        mSkipRl = findViewById(R.id.rl_skip);

    }

    @Override
    public void initData() {
        /**
         * 横向滚动
         */
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mBleRv.setLayoutManager(gridLayoutManager);
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // The list panel starts hidden in both branches; the first discovered device makes it
        // visible.
        mListRl.setVisibility(View.GONE);
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            Logger.i(TAG, "initData()");
            mBleRl.setVisibility(View.GONE);
            mHintTv.setVisibility(View.VISIBLE);
            mLoadingRl.setVisibility(View.VISIBLE);
            mCloseIv.setVisibility(View.VISIBLE);
            //加载中的旋转动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 0f, 360f);
            animator.setDuration(3000);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            mSearchBluetoothList = new ArrayList<>();
            // A started service is not destroyed when its last client unbinds, so the service can
            // outlive the unbind in onDestroy; BIND_AUTO_CREATE creates it if it is not running.
            Intent serviceIntent = new Intent(this, BleToolService.class);
            startService(serviceIntent);
            bindService(serviceIntent, conn, BIND_AUTO_CREATE);
            mBound = true;

        } else {
            // Bluetooth is missing or off, so the enable panel is shown and the spinner, hint and
            // close button are hidden. No service is bound, so mSearchBluetoothList stays null on
            // this path.
            mBleRl.setVisibility(View.VISIBLE);
            mLoadingRl.setVisibility(View.GONE);
            mHintTv.setVisibility(View.GONE);
            Logger.i(TAG, "initData() isEnabled");
            mCloseIv.setVisibility(View.GONE);
        }
    }

    /**
     * On connection it stores the binder, starts a scan, and registers the callback that reacts to
     * each scan and connection state.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.i(TAG, "onServiceConnected()");
            mBinder = (BleToolService.MsgBinder) iBinder;
            mBinder.startScan();
            mBinder.regDisDevCallback(new ServerStateCallback() {
                @Override
                public void onServerStateCallback(Object o, int stateCode, String describe, byte[] bytes) {
                    switch (stateCode) {
                        // 搜索到设备
                        case ServerStateCallback.STATE_DISCOVER_DEV:
                            Logger.i(TAG, "onServiceConnected()");
                            // For discovery events, the first callback argument carries the found
                            // BluetoothDevice.
                            BluetoothDevice btDevice = ((BluetoothDevice) o);
                            mSearchBluetoothList.add(new CarBean(btDevice.getName(), btDevice.getAddress()));
                            Logger.i(TAG, "onServiceConnected() 搜索结果   " + btDevice.getAddress() + "," + btDevice.getName());
                            Logger.i(TAG, "onServiceConnected()ddd mLoadingRl = " + mLoadingRl + ",mListRl = " +
                                    mListRl + " mHintTv = " + mHintTv);
                            /**
                             * 如果搜索到结果则隐藏 “加载中” 界面，显示搜索结果
                             */
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingRl.setVisibility(View.GONE);
                                    mListRl.setVisibility(View.VISIBLE);
                                    mHintTv.setText(getResources().getString(R.string.searched));
                                }
                            });
                            // The arrow panel appears once a fourth device arrives: list sizes 1
                            // to 3 leave it unchanged, and size 4 shows it.
                            if (mSearchBluetoothList.size() > 3) {
                                mArrRl.setVisibility(View.VISIBLE);
                            }
                            Logger.i(TAG, "onServiceConnected()222 mScreenWidth = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight);
                            // A fresh adapter is built and attached on each discovery and handed
                            // the screen size and the whole list, so the row shows every device
                            // found so far.
                            mCarBtAdapter = new CarBtAdapter(mContext);
                            mBleRv.setAdapter(mCarBtAdapter);
                            Logger.i(TAG, "onServiceConnected() mScreenWidth = " + mScreenWidth + ",mScreenHeight = " + mScreenHeight);
                            mCarBtAdapter.setScreen(mScreenWidth, mScreenHeight);
                            mCarBtAdapter.setData(mSearchBluetoothList);
                            // Taps on a device item go to OnActionCallBack, which starts the
                            // connection.
                            mCarBtAdapter.setmCallBack(new OnActionCallBack());
                            break;
                        // 未搜索到设备
                        case ServerStateCallback.STATE_DISCOVER_FAIL:
                        // A failed scan and a scan timeout are handled alike: they show the
                        // timeout panel with its restart option and hide the list and the spinner.
                        case ServerStateCallback.STATE_SCAN_TIME_OUT:
                            mTimeOutRl.setVisibility(View.VISIBLE);
                            mHintTv.setText(mContext.getResources().getString(R.string.not_search));
                            mListRl.setVisibility(View.GONE);
                            mLoadingRl.setVisibility(View.GONE);
                            break;
                        // A disconnect only closes the connect dialog and stays on this screen.
                        case ServerStateCallback.STATE_BLE_DISCONNECTED:
                            if (mConnectDialog.isShowing()) {
                                mConnectDialog.dismiss();
                            }
                            break;
                        // 连接成功
                        case ServerStateCallback.STATE_BLE_CONNECTED:
                            if (mConnectDialog.isShowing()) {
                                mConnectDialog.dismiss();
                            }
                            startActivity(ModelActicity.class);
                            finish();
                            break;
                        // 连接超时
                        case ServerStateCallback.STATE_CONNECTED_TIME_OUT:
                            if (mConnectDialog.isShowing()) {
                                mConnectDialog.dismiss();
                            }
                            showLongToast(R.string.ble_connect_timeout);
                            break;
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        return intentFilter;
    }

    @Override
    public void initListener() {
        mBlueIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mRestartTv.setOnClickListener(this);
        mLeftArrIv.setOnClickListener(this);
        mRightArrIv.setOnClickListener(this);
        // After each scroll, records the fully visible range and hides the arrow at whichever end
        // of the list is reached.
        mBleRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager mLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                mFirstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                mLastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                Logger.i(TAG, "onScrolled() mFirstPosition = " + mFirstPosition + ",mLastPosition = " + mLastPosition);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With five devices and items 0 to 2 fully visible, the left arrow hides
                        // because first is 0, and the right arrow shows because 2 + 1 is not 5.
                        // Once items 2 to 4 are visible, both checks flip.
                        if (mFirstPosition == 0) {
                            mLeftArrIv.setVisibility(View.GONE);
                        } else {
                            mLeftArrIv.setVisibility(View.VISIBLE);
                        }
                        if (mLastPosition + 1 == mSearchBluetoothList.size()) {
                            mRightArrIv.setVisibility(View.GONE);
                        } else {
                            mRightArrIv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        mSkipRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_blue:
                // Asks the system to turn Bluetooth on only when the adapter is missing or off;
                // otherwise the tap does nothing.
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
                break;
            case R.id.iv_close:
                Logger.i(TAG, "onClick()");
                // Sets sWaitState, opens ModelActicity without a device, and finishes this screen.
                sWaitState = true;
                startActivity(ModelActicity.class);
                finish();
                break;
            case R.id.tv_restart:
                // Resets the panels to the searching state. Old results are cleared and a new scan
                // starts only when the binder exists.
                mHintTv.setText(mContext.getResources().getString(R.string.searching));
                mListRl.setVisibility(View.VISIBLE);
                mBleRl.setVisibility(View.GONE);
                mHintTv.setVisibility(View.VISIBLE);
                mLoadingRl.setVisibility(View.VISIBLE);
                mCloseIv.setVisibility(View.VISIBLE);
                mTimeOutRl.setVisibility(View.GONE);
                if (mBinder != null) {
                    mSearchBluetoothList.clear();
                    mBinder.startScan();
                }
                break;
            case R.id.iv_left:
                Logger.i(TAG, "onClick() mFirstPosition = " + mFirstPosition);
                // Steps one item left; for example, first visible 3 scrolls to 2, and at index 0
                // nothing happens.
                if (mFirstPosition > 0) {
                    mBleRv.smoothScrollToPosition(mFirstPosition - 1);
                }
                break;
            case R.id.iv_right:
                Logger.i(TAG, "onClick() mLastPosition = " + mLastPosition + ", mSearchBluetoothList.size() = " + mSearchBluetoothList.size());
                // Steps one item right only while a later item exists; for example, last visible 2
                // in a list of 5 scrolls to 3.
                if (mLastPosition + 1 < mSearchBluetoothList.size()) {
                    mBleRv.smoothScrollToPosition(mLastPosition + 1);
                }
                break;
            case R.id.rl_skip:
                // Same as the close button but without finish(), so this screen stays on the back
                // stack under ModelActicity.
                sWaitState = true;
                startActivity(ModelActicity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBound) {
            unbindService(conn);
        }
    }

    /**
     * Handles a tap on a listed device. It reads the entry from the adapter's data, stores part of
     * its name, shows the connect dialog, and asks the service to connect by address.
     */
    class OnActionCallBack implements CarBtAdapter.CallBack {
        @Override
        public void OnImageCallBack(int position) {
            CarBean carBean = mCarBtAdapter.getData().get(position);
            final String carAddress = carBean.getCarAddress();
            final String name = carBean.getCarName();
            // Keeps the name from index 7 onward; for example, a 10-character name leaves its last
            // 3 characters. The name needs at least 7 characters or substring throws.
            // VersionActivity later shows this value.
            BaseActivity.SERIES_VERSION = name.substring(7, name.length());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built and shown on the main looper, while the connect request
                    // below is sent at once.
                    mConnectDialog = new ConnectDialog(SelectActivity.this).message(name);
                    mConnectDialog.showConfirmDialog();
                }
            });
            mBinder.connectBle(carAddress);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select;
    }
}
