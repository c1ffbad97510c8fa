/*
 * A remote-control screen that turns joystick angles and button taps into instruction strings,
 * each sent as a broadcast through broadcastSendData. The DirectionLayout callback maps every
 * angle to one of eight movement commands. Before it does, it resends the current state of any
 * light or speed toggle that a click has marked through its "pre" flag, then clears that flag.
 * Each toggle button flips its own state flag, sends the matching command at once and swaps its
 * background. The screen sends BLE_ACTION on every resume and BLE_MOVE_STOP when it is destroyed.
 */
package com.xiao.histar.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.DirectionLayout;
import com.xiao.histar.utils.ConstantsUtils;

public class ActionActivity extends BaseActivity {

    private DirectionLayout mDirBl;
    private Button mBlueBtn;
    private Button mRedBtn;

    private static final String TAG = "ActionActivity";
    private Button mSpeedBtn;
    private Button mSoundBtn;
    /**
     * lFlag and rFlag hold whether the blue and red lights were last switched on. The matching
     * "pre" flags mark that a toggle changed since the last joystick event.
     */
    private boolean lFlag = false;
    private boolean rFlag = false;
    private boolean lFlagpre = false;
    private boolean rFlagpre = false;
    /**
     * isClickSpeed holds whether speed was last enabled. isClickSpeedpre marks that the next
     * joystick event must send that state again, in the same way as the light flags.
     */
    private boolean isClickSpeed = false;
    private boolean isClickSpeedpre = false;
    private ImageView mBackIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    public void initView() {
        mDirBl = findViewById(R.id.dl_base);
        mBlueBtn = findViewById(R.id.control_btn_l);
        mRedBtn = findViewById(R.id.control_btn_r);
        mSpeedBtn = findViewById(R.id.control_btn_speed);
        mSoundBtn = findViewById(R.id.control_btn_sound);
        mBackIv = findViewById(R.id.iv_back);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, the first one included, before any control is touched.
        broadcastSendData(ConstantsUtils.BLE_ACTION);
    }

    @Override
    public void initListener() {
        mDirBl.setmCallBack(new DirectionLayout.CallBack() {
            @Override
            public void callBackAngle(float angle) {
                // A toggle's new state is sent once more on the first joystick event after its
                // click. Clearing the pre flag first means later events do not repeat it. For
                // example, with speed enabled, the next event sends BLE_MOVE_SPEED_ENABLE and then
                // its direction.
                if (isClickSpeedpre){
                    isClickSpeedpre = false;
                    if (isClickSpeed){
                        broadcastSendData(ConstantsUtils.BLE_MOVE_SPEED_ENABLE);
                    }else{
                        broadcastSendData(ConstantsUtils.BLE_MOVE_SPEED_DISABLE);
                    }
                }
                if (rFlagpre){
                    rFlagpre = false;
                    if (rFlag){
                        broadcastSendData(ConstantsUtils.BLE_MOVE_RLIGHT_UP);
                    }else{
                        broadcastSendData(ConstantsUtils.BLE_MOVE_RLIGHT_DOWN);
                    }
                }
                if (lFlagpre){
                    lFlagpre = false;
                    if (lFlag){
                        broadcastSendData(ConstantsUtils.BLE_MOVE_BLIGHT_UP);
                    }else{
                        broadcastSendData(ConstantsUtils.BLE_MOVE_BLIGHT_DOWN);
                    }
                }
                // Eight 45-degree sectors, each centred on a multiple of 45; for example, angle 30
                // falls in (22.5, 67.5]. An angle of 360 or more, or below 0 (the centre), matches
                // no branch, so no direction string is sent.
                if (angle >= (0) && (angle <= 22.5) || (angle < 360 && angle > 337.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_FORWARD);
                } else if ((angle > 22.5) && (angle <= 67.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHR_FORWARD);
                }
                else if ((angle > 67.5) && (angle <= 112.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHT);
                }
                else if ((angle > 112.5) && (angle <= 157.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_RIGHR_BACK);
                }
                else if ((angle > 157.5) && (angle <= 202.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_BACK);
                }
                else if ((angle > 202.5) && (angle <= 247.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT_BACK);
                }
                else if ((angle > 247.5) && (angle <= 292.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT);
                }
                else if ((angle > 292.5) && (angle <= 337.5)) {
                    broadcastSendData(ConstantsUtils.BLE_MOVE_LEFT_FORWARD);
                }


            }
        }, 80);
        mBlueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blue light toggle: if on, it sends BLIGHT_DOWN and turns off; otherwise it sends
                // BLIGHT_UP and turns on. Either way lFlagpre is set, so the next joystick event
                // resends the new state.
                if (lFlag){
                    broadcastSendData(ConstantsUtils.BLE_MOVE_BLIGHT_DOWN);
                    lFlag = false;
                    lFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_right_light);
                }else{
                    broadcastSendData(ConstantsUtils.BLE_MOVE_BLIGHT_UP);
                    lFlag = true;
                    lFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_left_light);

                }
            }
        });
        mRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Red light toggle, built like the blue one on rFlag and rFlagpre. It uses the
                // same two background images.
                if (rFlag){
                    broadcastSendData(ConstantsUtils.BLE_MOVE_RLIGHT_DOWN);
                    rFlag = false;
                    rFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_right_light);
                }else{
                    broadcastSendData(ConstantsUtils.BLE_MOVE_RLIGHT_UP);
                    rFlag = true;
                    rFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_left_light);
                }
            }
        });
        mSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speed toggle: it sends DISABLE when speed was enabled and ENABLE when it was
                // not, and sets isClickSpeedpre so the joystick callback repeats the state.
                if (isClickSpeed) {
                    isClickSpeedpre = true;
                    isClickSpeed = false;
                    broadcastSendData(ConstantsUtils.BLE_MOVE_SPEED_DISABLE);
                    view.setBackgroundResource(R.mipmap.ic_speed_disable);
                }else{
                    isClickSpeed = true;
                    isClickSpeedpre = true;
                    broadcastSendData(ConstantsUtils.BLE_MOVE_SPEED_ENABLE);
                    view.setBackgroundResource(R.mipmap.ic_speed_enable);
                }
            }
        });
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sound keeps no state, so every tap sends the same single command.
                broadcastSendData(ConstantsUtils.BLE_MOVE_SOUND);
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the screen leads to onDestroy, which sends the stop command.
                ActionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop is sent on every destroy, whatever direction or toggle state was last sent.
        broadcastSendData(ConstantsUtils.BLE_MOVE_STOP);
    }
}
