package com.xiao.histar.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.DirectionLayout;

/**
 * Joystick and toggle-button control screen; every user action goes out as an instruction string
 * through broadcastSendData.
 */
public class ActionActivity extends BaseActivity {

    private DirectionLayout mDirBl;
    private Button mBlueBtn;
    private Button mRedBtn;

    private static final String TAG = "ActionActivity";
    private Button mSpeedBtn;
    private Button mSoundBtn;
    /**
     * lFlag, rFlag and isClickSpeed hold each toggle's current on/off state.
     */
    private boolean lFlag = false;
    private boolean rFlag = false;
    /**
     * The "pre" flags mark a toggle changed since the last joystick callback, so that callback
     * re-sends the toggle's state once.
     */
    private boolean lFlagpre = false;
    private boolean rFlagpre = false;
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
        // Sent on every resume, not just the first start, so returning to this screen sends it
        // again.
        broadcastSendData("2c00deadbeefff1bC836");
    }

    @Override
    public void initListener() {
        mDirBl.setmCallBack(new DirectionLayout.CallBack() {
            @Override
            public void callBackAngle(float angle) {
                // Before the direction goes out, each toggle changed since the last callback
                // re-sends its current state once, and its "pre" flag is cleared.
                if (isClickSpeedpre){
                    isClickSpeedpre = false;
                    if (isClickSpeed){
                        broadcastSendData("2c00deadbeefff1bc851");
                    }else{
                        broadcastSendData("2c00deadbeefff1bc852");
                    }
                }
                if (rFlagpre){
                    rFlagpre = false;
                    if (rFlag){
                        broadcastSendData("2c00deadbeefff1bc807");
                    }else{
                        broadcastSendData("2c00deadbeefff1bc808");
                    }
                }
                if (lFlagpre){
                    lFlagpre = false;
                    if (lFlag){
                        broadcastSendData("2c00deadbeefff1bc805");
                    }else{
                        broadcastSendData("2c00deadbeefff1bc806");
                    }
                }
                // Eight 45-degree sectors, each centred on a multiple of 45; for example, angle 30
                // falls in (22.5, 67.5]. An angle of 360 or more, or below 0 (the centre), matches
                // no branch, so no direction string is sent.
                if (angle >= (0) && (angle <= 22.5) || (angle < 360 && angle > 337.5)) {
                    broadcastSendData("2c00deadbeefff1bc801");
                } else if ((angle > 22.5) && (angle <= 67.5)) {
                    broadcastSendData("2c00deadbeefff1bc80b");
                }
                else if ((angle > 67.5) && (angle <= 112.5)) {
                    broadcastSendData("2c00deadbeefff1bc804");
                }
                else if ((angle > 112.5) && (angle <= 157.5)) {
                    broadcastSendData("2c00deadbeefff1bc80d");
                }
                else if ((angle > 157.5) && (angle <= 202.5)) {
                    broadcastSendData("2c00deadbeefff1bc802");
                }
                else if ((angle > 202.5) && (angle <= 247.5)) {
                    broadcastSendData("2c00deadbeefff1bc80c");
                }
                else if ((angle > 247.5) && (angle <= 292.5)) {
                    broadcastSendData("2c00deadbeefff1bc803");
                }
                else if ((angle > 292.5) && (angle <= 337.5)) {
                    broadcastSendData("2c00deadbeefff1bc80a");
                }


            }
        }, 80);
        mBlueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and sends the matching string at once. It also sets
                // lFlagpre, so the next joystick callback sends the same state again.
                if (lFlag){
                    broadcastSendData("2c00deadbeefff1bc806");
                    lFlag = false;
                    lFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_right_light);
                }else{
                    broadcastSendData("2c00deadbeefff1bc805");
                    lFlag = true;
                    lFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_left_light);

                }
            }
        });
        mRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as the blue button, using its own pair of strings and
                // rFlagpre.
                if (rFlag){
                    broadcastSendData("2c00deadbeefff1bc808");
                    rFlag = false;
                    rFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_right_light);
                }else{
                    broadcastSendData("2c00deadbeefff1bc807");
                    rFlag = true;
                    rFlagpre = true;
                    view.setBackgroundResource(R.mipmap.btn_left_light);
                }
            }
        });
        mSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickSpeedpre is set on both paths, so the next joystick callback repeats
                // whichever speed string was just sent.
                if (isClickSpeed) {
                    isClickSpeedpre = true;
                    isClickSpeed = false;
                    broadcastSendData("2c00deadbeefff1bc852");
                    view.setBackgroundResource(R.mipmap.ic_speed_disable);
                }else{
                    isClickSpeed = true;
                    isClickSpeedpre = true;
                    broadcastSendData("2c00deadbeefff1bc851");
                    view.setBackgroundResource(R.mipmap.ic_speed_enable);
                }
            }
        });
        mSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stateless: every tap sends the same string.
                broadcastSendData("2c00deadbeefff1bc809");
            }
        });
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy, which in BaseActivity has already unregistered the
        // disconnect receiver.
        broadcastSendData("2c00deadbeefff1bc83f");
    }
}
