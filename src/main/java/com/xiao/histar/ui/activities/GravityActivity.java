/*
 * Turns the phone's tilt into movement commands. initData registers an accelerometer listener at
 * UI rate. While the run button is toggled on, each reading's x and y values are sorted into
 * ranges, and the matching ConstantsUtils BLE_MOVE command is passed to broadcastSendData. The run
 * button switches isRuning and its icon. The skip panel hides the first panel and shows the action
 * panel. onPause unregisters the listener.
 */
package com.xiao.histar.ui.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.utils.ConstantsUtils;

public class GravityActivity extends BaseActivity {
    private static final String TAG = GravityActivity.class.getSimpleName();
    private ImageView mBackIv;
    private SensorManager sensorManager;
    private MySensorEventListener mySensorEventListener;
    private Button mRunBtn;
    /**
     * Starts false, so readings are ignored until the run button is pressed. Toggling it off stops
     * commands without unregistering the sensor.
     */
    private boolean isRuning = false;
    private RelativeLayout mFirstRl;
    private RelativeLayout mSkipRl;
    private RelativeLayout mActionRl;

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mRunBtn = findViewById(R.id.btn_run);
        mFirstRl = findViewById(R.id.rl_first);
        mSkipRl = findViewById(R.id.rl_skip);
        mActionRl = findViewById(R.id.rl_action);
    }

    @Override
    public void initData() {
        // 获取系统服务（SENSOR_SERVICE)返回一个SensorManager 对象
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 从 sensorManager获得Sensor 对象
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mySensorEventListener = new MySensorEventListener();
        // SENSOR_DELAY_UI sets a moderate delivery rate. Readings arrive through
        // MySensorEventListener whether or not the run button is on, and are filtered there.
        sensorManager.registerListener(mySensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
        mRunBtn.setBackgroundResource(isRuning ? R.mipmap.btn_pause : R.mipmap.btn_start);
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "initListener() isRuning = " + isRuning);
                if (isRuning) {
                    mRunBtn.setBackgroundResource(R.mipmap.btn_start);
                    isRuning = false;
                }
                else {
                    mRunBtn.setBackgroundResource(R.mipmap.btn_pause);
                    isRuning = true;
                }
            }
        });
        mSkipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirstRl.setVisibility(View.GONE);
                mActionRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops accelerometer readings once the screen leaves the foreground.
        sensorManager.unregisterListener(mySensorEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gravity;
    }

    private final class MySensorEventListener implements SensorEventListener {

        // 精度发生变化时触发的操作
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // 当数据发生变化时触发的操作
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings that arrive while paused are dropped before any classification.
            if (!isRuning)
                return;

            // For the accelerometer, values 0 to 2 are the x, y and z acceleration in m/s². z is
            // only logged.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                Logger.i(TAG, "onSensorChanged() x = " + x + ",y = " + y + ",z = " + z);

                //水平向右倾斜
                if (x > 0 && x < 4.5) {
                    if (y > 2.5 && y < 6)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHT);
                    else if (y < -2.5 && y > -6)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT);
                    else if (y > 1 && y < 2.5)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHR_FORWARD);
                    else if (y < -1 && y > -2.5)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT_FORWARD);
                    else
                        broadcastSendData(ConstantsUtils.BLE_MOVE_FORWARD);
                }
                 //水平正常向前站立
                else if (x > 7 &&  x < 10) {
                    if (y > 1 && y < 6)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHR_BACK);
                    else if (y < -1 && y > -6)
                        broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT_BACK);
                }
            }
        }
    }
}
