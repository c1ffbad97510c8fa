/*
 * Initializes MobSDK when the view is set up, then opens the OnekeyShare panel as soon as data
 * loads, with a fixed title, text and an image read from a local storage path; the SDK init in
 * initView comes before showShare in initData.
 */
package com.xiao.histar.ui.activities;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.xiao.histar.R;

public class TestActivity extends BaseActivity {
    private static final String TAG = "TestActivity";

    @Override
    public void initView() {
        MobSDK.init(this);
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle("分享");
        // text是分享文本
        oks.setText("微信");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/share.png");

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void initData() {
        showShare();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initListener() {

    }
}
