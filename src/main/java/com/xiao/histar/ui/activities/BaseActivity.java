/*
 * A base screen that sends instruction strings out as broadcasts and reacts to a disconnect
 * broadcast with a prompt. initReceiver registers mBLEReceiver for ACTION_GATT_DISCONNECTED, and
 * onDestroy unregisters it through unRegisterReceiver, which a flag guards. On a disconnect the
 * receiver posts showDialog to the main thread. showDialog acts only on the current screen, and
 * only when the top activity's class name contains none of the names in mBanActivityList. Its
 * positive button opens HomeActivity in a new task. onStop dismisses the dialog if it is still
 * showing, and sWaitState and mCurrentActivity come from the base class.
 */
package com.xiao.histar.ui.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorredor.BaseLog.Logger;
import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.BleAlertDialog;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends BaseUtilActivity {

    public static final String ACTION_GATT_DISCONNECTED = "com.charon.www.NewBluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_CONNECTED = "com.charon.www.NewBluetooth.ACTION_GATT_CONNECTED";
    public static final String EXIT = "com.charon.www.NewBluetooth.exit";
    public static final String EXTRA_DATA = "com.charon.www.NewBluetooth.EXTRA_DATA";
    public static final String CALL_DATA    = "com.charon.www.NewBluetooth.CALL_DATA";

    public static String HISTAR_VERSION;
    public static String SERIES_VERSION;
    private BleAlertDialog alertDialogUtils;
    /**
     * This tracks registration so that unregisterReceiver runs at most once per registration.
     */
    private boolean mReceiverRegistered = false;

    /**
     * 以下Activity不显示断开连接提示框
     */
    public String[] mBanActivityList = new String[]{
            "SelectActivity","MainActivity","HomeActivity","RegisterActivity","CreateActivity"
    };

    @Override
    public void initReceiver() {
        // If the inherited sWaitState is already set, the prompt is shown as soon as the receivers
        // are set up.
        if (sWaitState){
            showDialog();
        }
        // The filter holds only the disconnect action, so this receiver ignores every other
        // broadcast.
        registerReceiver(mBLEReceiver, makeGattUpdateIntentFilter());
        mReceiverRegistered = true;
    }

    private final BroadcastReceiver mBLEReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_GATT_DISCONNECTED.equals(intent.getAction())){
                    // Posting to the main looper runs showDialog on the UI thread, after onReceive
                    // has returned.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                        }
                    });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after the base class's own teardown. The guard makes it harmless if the
        // receiver was already unregistered.
        unRegisterReceiver();
    }

    /**
     * Unregisters only while registered: Android throws IllegalArgumentException for a receiver
     * that is not registered (a second tile tap, or onDestroy after one).
     */
    protected void unRegisterReceiver(){
        if (mReceiverRegistered){
            this.unregisterReceiver(mBLEReceiver);
            mReceiverRegistered = false;
        }
    }

    public void broadcastSendData(String data) {
        // Any receiver registered for the EXTRA_DATA action gets the instruction under the
        // "instructions" extra.
        Intent intent = new Intent(EXTRA_DATA);
        intent.putExtra("instructions", data);
        sendBroadcast(intent);
    }

    public void broadcastSendExit() {
        // This carries no extras; the action alone signals exit.
        Intent intent = new Intent(EXIT);
        sendBroadcast(intent);
    }

    public void startActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(this, clz));
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        return intentFilter;
    }

    public void startActivity(Class<? extends Activity> clz, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle is skipped, so the intent simply carries no extras.
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    /**
     * 显示蓝牙断开提示框
     */
    private void showDialog() {
        // Only the screen showing puts the prompt up, on its own window; the others show it on
        // their own resume, as sWaitState is set.
        if (mCurrentActivity != this) {
            return;
        }
        Logger.i("####","showDialog() getCurActivity() = " + getCurActivity());

        //如果当前的Activity包含在以下列表，则不弹出提示框
        for (int i = 0; i < mBanActivityList.length; i++) {
            if (getCurActivity().contains(mBanActivityList[i])){
                return;
            }
        }

        // The dialog is built once, on the first prompt, and reused on later disconnects.
        if (alertDialogUtils == null){
            alertDialogUtils = new BleAlertDialog(this).title(
                    getResources().getString(R.string.ble_disconnect))
                    .message(getResources().getString(R.string.ble_request))
                    .setOnClickListener(new BleAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            Intent jumpSearch = new Intent(getApplicationContext(),HomeActivity.class);
                            // The start goes through the application context, not an Activity, so
                            // Android requires FLAG_ACTIVITY_NEW_TASK here.
                            jumpSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(jumpSearch);
                        }

                        @Override
                        public void onNegativeButtonClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }
                    });
        }
        alertDialogUtils.showConfirmDialog();
    }

    /**
     * 获取当前Activity对应的名称
     */
    private String getCurActivity() {
        ActivityManager m = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the most recent task, and its top activity gives the
        // name. Since API 21 this call returns only the app's own tasks. If the list came back
        // empty, get(0) would throw IndexOutOfBoundsException.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = m.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        return cn.getClassName();
    }

    /**
     * 关闭已经打开的弹窗
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from staying up after the screen leaves view. A later
        // disconnect, or sWaitState on initReceiver, brings it back.
        if (alertDialogUtils != null && alertDialogUtils.isShowing()){
            alertDialogUtils.dismiss();
        }
    }

    /**
     * Returns true only when File.exists() is true. Any exception gives false; for example, a null
     * path makes the File constructor throw NullPointerException, which is caught.
     */
    public static boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }
}
