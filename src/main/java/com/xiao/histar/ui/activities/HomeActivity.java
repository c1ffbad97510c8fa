/*
 * Resets the variable list that VariableDialog shares to two default entries and calls
 * FileHelper.deleteHistar() on each data initialisation. It then waits for a tap anywhere on the
 * root layout, which opens SelectActivity and finishes this screen.
 */
package com.xiao.histar.ui.activities;

import android.view.View;
import android.widget.RelativeLayout;

import com.xiao.histar.Bean.VariableBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.utils.FileHelper;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private RelativeLayout mLoadIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        mLoadIv = findViewById(R.id.rl_root);
    }

    @Override
    public void initData() {
        // Replaces the static list outright, so any variables defined earlier are discarded.
        // ModelActicity, by contrast, only builds the list when it is null.
        VariableDialog.mVariableBeanList = new ArrayList<>();
        VariableBean variableBean1 = new VariableBean("变量1", 1,0, false);
        VariableBean variableBean2 = new VariableBean("变量2", 0, 0, false);
        VariableDialog.mVariableBeanList.add(variableBean1);
        VariableDialog.mVariableBeanList.add(variableBean2);

        FileHelper.deleteHistar();
    }

    @Override
    public void initListener() {
        // mLoadIv is assigned in initView, so that must have run before this line.
        mLoadIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
                startActivity(SelectActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
