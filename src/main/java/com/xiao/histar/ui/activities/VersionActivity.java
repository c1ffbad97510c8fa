/*
 * Shows the app version name, a device version and a series code, each prefixed by its label and a
 * colon. HISTAR_VERSION and SERIES_VERSION are static fields from BaseActivity, and SelectActivity
 * sets SERIES_VERSION from the name of the device that was tapped. The back icon finishes the
 * screen.
 */
package com.xiao.histar.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiao.histar.R;
import com.xiao.histar.utils.APKVersionCodeUtils;

public class VersionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = VersionActivity.class.getSimpleName();
    private ImageView mBackIv;
    private TextView mVersion;
    private TextView mHistarVersion;
    private TextView mHistarSerial;

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mVersion = findViewById(R.id.tv_version);
        mHistarVersion = findViewById(R.id.histar_version);
        mHistarSerial = findViewById(R.id.tv_serial);
    }

    @Override
    public void initData() {
        mVersion.setText(getDataFormString(R.string.app_version)+":" + APKVersionCodeUtils.getVerName(this));
        // A null or empty HISTAR_VERSION falls back to the fixed text 0201.
        if (!TextUtils.isEmpty(HISTAR_VERSION)) {
            mHistarVersion.setText(getDataFormString(R.string.histar_version)+":" + HISTAR_VERSION);
        }else {
            mHistarVersion.setText(getDataFormString(R.string.histar_version)+":" + "0201");
        }
        // Without a series code, the whole line is hidden rather than shown empty.
        if (!TextUtils.isEmpty(SERIES_VERSION)) {
            mHistarSerial.setText(getDataFormString(R.string.histar_code)+":" + SERIES_VERSION);
        } else {
            mHistarSerial.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here, so control falls into default, which does nothing more.
            case R.id.iv_back:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

}
