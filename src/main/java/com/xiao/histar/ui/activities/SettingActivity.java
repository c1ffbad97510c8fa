/*
 * Shows the settings menu as a vertical, divided list of five fixed rows and turns row taps into
 * navigation. initView prepares the RecyclerView, initData fills the rows and attaches the
 * adapter, and initListener hooks the adapter's row and back callbacks, so initListener needs the
 * adapter created in initData. Positions 1 to 4 open the language, version, user and exit actions;
 * position 0 has no case in the switch, and the separate back callback returns to ModelActicity.
 */
package com.xiao.histar.ui.activities;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorredor.BaseAdapter.OnActionListener;
import com.xiao.histar.Bean.ModelBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.SettingAdapter;
import com.xiao.histar.ui.widget.Dialog.ExitDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {


    private RecyclerView mSettingRv;
    private List<ModelBean> modelBeanList;
    private SettingAdapter mSettingAdapter;
    private ExitDialog mExitDialog;

    @Override
    public void initView() {
        mSettingRv = findViewById(R.id.rv_setting);
        mSettingRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mSettingRv.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void initData() {
        // Row order is the position the click switch relies on; inserting or reordering rows
        // shifts every case.
        modelBeanList = new ArrayList<>();
        ModelBean bean = new ModelBean(R.mipmap.icon_left,getDataFormString(R.string.setting));
        modelBeanList.add(bean);
        ModelBean bean1 = new ModelBean(R.mipmap.icon_language,getDataFormString(R.string.setting_language));
        modelBeanList.add(bean1);
        ModelBean bean2 = new ModelBean(R.mipmap.icon_version,getDataFormString(R.string.setting_version));
        modelBeanList.add(bean2);
        ModelBean bean3 = new ModelBean(R.mipmap.icon_version,getDataFormString(R.string.setting_user));
        modelBeanList.add(bean3);
        ModelBean bean4 = new ModelBean(R.mipmap.icon_exit,getDataFormString(R.string.setting_exit));
        modelBeanList.add(bean4);
        mSettingAdapter = new SettingAdapter(this);
        mSettingRv.setAdapter(mSettingAdapter);
        mSettingAdapter.setData(modelBeanList);
    }

    @Override
    public void initListener() {
        mSettingAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                switch (position) {
                    case 1:
                        // Language opens its screen and closes this one, while the version and
                        // user pages open on top of it.
                        startActivity(LanguageActivity.class);
                        finish();
                        break;
                    case 2:
                        startActivity(VersionActivity.class);
                        break;
                    case 3:
                        startActivity(UserActivity.class);
                        break;
                    case 4:
                        // The exit dialog and its listener are built on the first exit tap and
                        // reused on later taps.
                        if (mExitDialog == null) {
                            mExitDialog = new ExitDialog(SettingActivity.this);
                            mExitDialog.setOnClickListener(new ExitDialog.OnButtonClickListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // Confirming removes four saved preference keys, sends the
                                    // exit broadcast, then opens MainActivity and closes settings.
                                    mSp.remove("phone");
                                    mSp.remove("country");
                                    mSp.remove("formatedPhone");
                                    mSp.remove("skillPhone");
                                    broadcastSendExit();
                                    startActivity(MainActivity.class);
                                    finish();
                                }
                            });
                        }
                        mExitDialog.showConfirmDialog();
                        break;
                }
            }
        });
        mSettingAdapter.setmOnBackCallBack(new SettingAdapter.OnBackCallBack() {
            @Override
            public void OnBackListener() {
                startActivity(ModelActicity.class);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}
