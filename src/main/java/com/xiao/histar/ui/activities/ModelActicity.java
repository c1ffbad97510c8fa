/*
 * Presents four mode tiles in a two-column grid and opens a different activity for each tile
 * position. While the shared HISTAR_VERSION is still null, a receiver for CALL_DATA broadcasts is
 * registered and stores the broadcast's "callback" string in HISTAR_VERSION. The isRegister flag
 * keeps the receiver from being unregistered twice, whether the screen is left through a tile or
 * destroyed. The back key is swallowed, so the icons and tiles are the only ways off the screen.
 */
package com.xiao.histar.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.ModelBean;
import com.xiao.histar.Bean.VariableBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.ModelAdapter;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.utils.ConstantsUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelActicity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ModelActicity.class.getSimpleName();

    private RecyclerView mModelRv;
    private ImageView mSetIv;
    private ImageView mBleIv;
    private ModelAdapter modelAdapter;
    private List<ModelBean> modelBeanList;
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * every unregister below checks and clears this flag.
     */
    private boolean isRegister = false;

    @Override
    public int getLayoutId() {
        Logger.i(TAG, "getLayoutId()");
        return R.layout.activity_model;
    }

    @Override
    public void initView() {
        mModelRv = findViewById(R.id.rv_model);
        mModelRv.setLayoutManager(new GridLayoutManager(this, 2));
        mSetIv = findViewById(R.id.iv_set);
        mBleIv = findViewById(R.id.iv_ble);
    }

    @Override
    public void initData() {
        // Unlike HomeActivity, this only builds the default variables when none exist, so any
        // variables already in the list are kept.
        if(VariableDialog.mVariableBeanList == null) {
            VariableDialog.mVariableBeanList = new ArrayList<>();
            VariableBean variableBean1 = new VariableBean("变量1",1, 0,false);
            VariableBean variableBean2 = new VariableBean("变量2", 0, 0, false);
            VariableDialog.mVariableBeanList.add(variableBean1);
            VariableDialog.mVariableBeanList.add(variableBean2);
        }
        modelBeanList = new ArrayList<>();
        ModelBean actionMode = new ModelBean(R.mipmap.model_action, getDataFormString(R.string.model_action));
        modelBeanList.add(actionMode);
        ModelBean programMode = new ModelBean(R.mipmap.model_program,getDataFormString(R.string.model_program));
        modelBeanList.add(programMode);
        ModelBean manualMode = new ModelBean(R.mipmap.model_manual,getDataFormString(R.string.model_manual));
        modelBeanList.add(manualMode);
        ModelBean yyMode = new ModelBean(R.mipmap.model_yy,getDataFormString(R.string.model_yy));
        modelBeanList.add(yyMode);
        modelAdapter = new ModelAdapter(this);
        mModelRv.setAdapter(modelAdapter);
        modelAdapter.setData(modelBeanList);

        // Registers only while the version is unknown. Once the receiver has set HISTAR_VERSION,
        // later instances skip registration.
        if(HISTAR_VERSION == null) {
            Logger.i(TAG, "initData() isRegister");
            registerReceiver(mDataUpdateReceiver, makeGattUpdateIntentFilter());
            isRegister =true;
        }
    }
    private final BroadcastReceiver mDataUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (CALL_DATA.equals(action)) {
                String data = intent.getStringExtra("callback");
                Logger.i(TAG, "onReceive() data = " + data);
                // Written into the shared HISTAR_VERSION field, so other code reading it sees the
                // new value.
                HISTAR_VERSION = data;
            }
        }
    };

    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALL_DATA);
        return intentFilter;
    }

    @Override
    public void initListener() {
        Logger.i(TAG, "initListener()");
        mSetIv.setOnClickListener(this);
        mBleIv.setOnClickListener(this);
        modelAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                // Positions follow the order of modelBeanList: 0 is the action tile, 1 program, 2
                // manual (ImageActivity), and anything else, in practice 3, is the yy tile.
                if (position == 0) {
                    startActivity(FunctionActivity.class);
                } else if (position == 1) {
                    startActivity(ProgramActivity.class);
                } else if (position == 2) {
                    startActivity(ImageActivity.class);
                } else {
                    startActivity(CreateActivity.class);
                }
                unRegisterReceiver();
                // The receiver is released when the screen is left through a tile, and the flag is
                // cleared so onDestroy does not unregister it again.
                if(isRegister) {
                    unregisterReceiver(mDataUpdateReceiver);
                    isRegister = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set:
                broadcastSendData(ConstantsUtils.BLE_MOVE_VERSION);
                startActivity(SettingActivity.class);
                finish();
                break;
            case R.id.iv_ble:
                broadcastSendExit();
                finish();
                startActivity(HomeActivity.class);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 按返回键不做任何处理，直接消费事件
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the icon exits and any other destruction path in which no tile was tapped.
        if(isRegister) {
            unregisterReceiver(mDataUpdateReceiver);
            isRegister = false;
        }
    }
}
