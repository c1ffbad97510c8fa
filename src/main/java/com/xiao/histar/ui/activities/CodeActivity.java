/*
 * Runs one preset mode, chosen by the integer FunctionActivity.MODEL_NUM extra, where cases 2 to 8
 * are handled. initData fills the title, bubble message and image for that number. The run button
 * alternates between sending the mode's start command and BLE_MOVE_STOP, with isRun tracking which
 * was sent last. Leaving while running sends the stop command from onDestroy.
 */
package com.xiao.histar.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.BubbleView;
import com.xiao.histar.utils.ConstantsUtils;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFunIv;
    private Button mRunButton;
    /**
     * isRun is true from a start click until the next stop click. It decides both the button image
     * and whether onDestroy sends stop.
     */
    private boolean isRun = false;
    private ImageView mBackIv;
    private RelativeLayout mRootRl;
    private BubbleView mBv;
    private TextView mTitleTv;
    /**
     * mModelNum defaults to 0 when the extra is missing, and 0 or any number outside 2 to 8
     * matches no case below.
     */
    private int mModelNum;

    @Override
    public int getLayoutId() {
        return R.layout.layout_code;
    }

    @Override
    public void initView() {
        mRootRl = findViewById(R.id.rl_root);
        mRunButton = findViewById(R.id.btn_run);
        mBackIv = findViewById(R.id.iv_back);
        mFunIv = findViewById(R.id.iv_fun);
        mTitleTv = findViewById(R.id.tv_title);
        mBv = findViewById(R.id.bv);
    }

    @Override
    public void initData() {
        Intent jumpCode = getIntent();
        mModelNum = jumpCode.getIntExtra(FunctionActivity.MODEL_NUM, 0);
        // These defaults apply when no case matches: empty title and message, and resource 0.
        String title = "",msg = "";
        int res = 0;
        switch (mModelNum){
            case 2:
                title = getDataFormString(R.string.fun_line);
                msg = getDataFormString(R.string.fun_line_msg);
                res = R.mipmap.mode_line;
                break;
            case 3:
                title = getDataFormString(R.string.fun_obstacle);
                msg = getDataFormString(R.string.fun_obstacle_msg);
                res = R.mipmap.model_obstacle;
                break;
            case 4:
                title = getDataFormString(R.string.fun_light);
                msg = getDataFormString(R.string.fun_light_msg);
                res = R.mipmap.model_light;
                break;
            case 5:
                title = getDataFormString(R.string.fun_fight);
                msg = getDataFormString(R.string.fun_fight_msg);
                res = R.mipmap.model_fight;
                break;
            case 6:
                title = getDataFormString(R.string.fun_dance);
                msg = getDataFormString(R.string.fun_dance_msg);
                res = R.mipmap.model_dance;
                break;
            case 7:
                title = getDataFormString(R.string.fun_enclosure);
                msg = getDataFormString(R.string.fun_enclosure_msg);
                res = R.mipmap.model_enclosure;
                break;
            case 8:
                title = getDataFormString(R.string.fun_sound);
                msg = getDataFormString(R.string.fun_sound_msg);
                res = R.mipmap.model_dance;
                break;
        }
        mBv.setMsg(msg);
        mTitleTv.setText(title);
        mFunIv.setImageResource(res);
        // The button shows whether the mode runs; a resume keeps isRun.
        mRunButton.setBackgroundResource(isRun ? R.mipmap.btn_pause : R.mipmap.btn_start);
    }

    @Override
    public void initListener() {
        mRunButton.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_run:
                // When not running, the click sends the start command for the mode number and then
                // sets isRun. With an unmatched number, such as 0, nothing is sent, but isRun
                // still becomes true and the button shows pause.
                if (!isRun){
                    mRunButton.setBackgroundResource(R.mipmap.btn_pause);
                    switch (mModelNum){
                        case 2:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_LINE);
                            break;
                        case 3:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_FLASH);
                            break;
                        case 4:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_LIGHT);
                            break;
                        case 5:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_FIGHT);
                            break;
                        case 6:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_DANCE);
                            break;
                        case 7:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_FOR);
                            break;
                        case 8:
                            broadcastSendData(ConstantsUtils.BLE_MOVE_SOUND_CONTROL);
                            break;
                    }
                    isRun = true;
                }else{
                    // When running, the click restores the start image, sends stop and clears
                    // isRun, so the next click starts the mode again.
                    mRunButton.setBackgroundResource(R.mipmap.btn_start);
                    broadcastSendData(ConstantsUtils.BLE_MOVE_STOP);
                    isRun = false;
                }
                break;
                case R.id.iv_back:
                    // Finishing leads to onDestroy, which stops a mode that is still running.
                    finish();
                    break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop command is sent only if the last click started the mode, so closing an idle
        // screen sends nothing.
        if (isRun){
            broadcastSendData(ConstantsUtils.BLE_MOVE_STOP);
        }
    }
}
