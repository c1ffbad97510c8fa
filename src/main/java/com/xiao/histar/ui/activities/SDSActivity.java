/*
 * Shows the SMS SDK's registration page as soon as the activity is created, then, on Android 6.0
 * (API 23) and later, asks at run time for whichever of four permissions are not yet granted. The
 * page is opened before the permission request is made.
 */
package com.xiao.histar.ui.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.SMSView.RegisterPage;

import java.util.ArrayList;
import java.util.HashMap;

public class SDSActivity extends Activity {
    public static final String TEMP_CODE = "10085179";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title);
        // 打开注册页面
        showPage();

        // checkSelfPermission and requestPermissions exist only from API 23; earlier versions
        // grant permissions at install time, so the block is skipped there.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            int READ_PHONE_STATE = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
            int RECEIVE_SMS = checkSelfPermission(android.Manifest.permission.RECEIVE_SMS);
            int READ_CONTACTS = checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
            int READ_EXTERNAL_STORAGE = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            int code = 0;
            ArrayList<String> sList = new ArrayList<String>();

            // Each missing permission sets its own bit in code and joins sList, so code is nonzero
            // exactly when sList is non-empty; for example, missing RECEIVE_SMS and READ_CONTACTS
            // gives 0b0110 = 6, which becomes the request code.
            if(READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED){
                code |= (0x1);
                sList.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            if(RECEIVE_SMS != PackageManager.PERMISSION_GRANTED){
                code |= (0x1<<1);
                sList.add(android.Manifest.permission.RECEIVE_SMS);
            }
            if(READ_CONTACTS != PackageManager.PERMISSION_GRANTED){
                code |= (0x1<<2);
                sList.add(android.Manifest.permission.READ_CONTACTS);
            }
            if(READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED){
                code |= (0x1<<3);
                sList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if(code > 0){
                requestPermissions(sList.toArray(new String[sList.size()]), code);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permission, int[] result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 打开注册页面
     */
    private void showPage() {
        // 通过sdk集成注册页面
        RegisterPage registerPage = new RegisterPage();
        // The page receives the same TEMP_CODE value that RegisterActivity passes to
        // SMSSDK.getVerificationCode.
        registerPage.setTempCode(TEMP_CODE);
        // 注册成功的回调
        registerPage.setRegisterCallback(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // result -1：成功
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // 获取手机区号、手机号码
                    HashMap phoneMap = (HashMap) data;
                    String countryCode = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                }
            }
        });

        registerPage.show(this);
    }
}
