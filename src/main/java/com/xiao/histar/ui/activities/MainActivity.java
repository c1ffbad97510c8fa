/*
 * Drives the launch and phone-registration flow. A countdown bar runs first. If a phone number is
 * stored, the screen moves on to HomeActivity; otherwise it shows a local privacy page that must
 * be accepted before RegisterPage appears. RegisterPage callbacks write the partly entered phone
 * details and the verified phone into shared preferences. A relaunch within TIMEOUT of the stored
 * "lasttime" reopens the verification step with those saved details. A successful verification is
 * routed through mHandler, which clears the partial details and opens HomeActivity.
 */
package com.xiao.histar.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.SMSView.RegisterPage;
import com.xiao.histar.ui.widget.View.CountDownProgressBar;
import com.xiao.histar.utils.TimeUtils;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private boolean isLoading = false;
    /**
     * Compared with the difference between two TimeUtils.getTimeStame() values, so it is in
     * whatever unit that method returns.
     */
    private long TIMEOUT = 5;
    private ImageView mLoadIv;
    private CountDownProgressBar mProgressBar;
    private WebView mWebView;
    private CheckBox mCb;
    private RelativeLayout mItemRl;
    private Button mOkBtn;
    /**
     * Passed to RegisterPage both when registration starts fresh and when verification resumes.
     */
    private static final String TEMP_CODE = "10085179";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mLoadIv = findViewById(R.id.iv_loading);
        mProgressBar = findViewById(R.id.cpb_countdown);
        mWebView = findViewById(R.id.web_view);
        mCb = findViewById(R.id.cb);
        mItemRl = findViewById(R.id.rl_items);
        mOkBtn = findViewById(R.id.btn_ok);
    }

    @Override
    public void initData() {
        boolean isBack = getIntent().getBooleanExtra("isBack",false);
        Logger.i(TAG,"initData() isBack = " + isBack);
        // An isBack=true extra skips the countdown and the stored-state checks and shows the
        // registration page straight away.
        if(isBack) {
            showPage();
        } else {
            broadcastSendExit();
            Log.i(TAG,"initData()");
            String skillPhone = (String) mSp.getSharedPreference("skillPhone","");
            String country = (String) mSp.getSharedPreference("country","");
            String formatedPhone = (String) mSp.getSharedPreference("formatedPhone","");
            String lastTime = (String) mSp.getSharedPreference("lasttime","0");

            // "lasttime" defaults to "0" and is only ever written as time2 + "", so parsing gets a
            // number. A value of 0 means no earlier launch has been recorded.
            long time1 = Long.parseLong(lastTime);
            long time2 = TimeUtils.getTimeStame();
            long elapsed = (time2 - time1);
            Logger.i(TAG,"initData() time = " + time2 + ",lastTime = " + lastTime + ",elapsed = " + elapsed);
            if(time1 != 0) {
                //ture 上次退出没验证成功
                if(elapsed < TIMEOUT && !TextUtils.isEmpty(country)) {
                    initPage();
                    registerPage.showIdntifyNumPage(skillPhone,country,formatedPhone,TEMP_CODE,MainActivity.this);
                } else {
                    //TODO 超时了
                    mSp.put("lasttime",time2 + "");
                    updateData();
                    mSp.remove("skillPhone");
                    mSp.remove("country");
                    mSp.remove("formatedPhone");
                }
            } else {
                mSp.put("lasttime",time2 + "");
                updateData();
            }
        }
    }

    private void updateData() {
        // When the countdown finishes, a stored phone number skips straight to HomeActivity.
        // Without one, the privacy items are shown, with the English page only when getLanguage()
        // equals Locale.US.toString(), that is "en_US".
        mProgressBar.setDuration(3000, new CountDownProgressBar.OnFinishListener() {
            @Override
            public void onFinish() {
                Logger.i(TAG,"onFinish()");
                String phone = (String) mSp.getSharedPreference("phone","");
                Logger.i(TAG,"updateData() phone = " + phone);
                if(!TextUtils.isEmpty(phone)) {
                    startActivity(HomeActivity.class);
                    finish();
                } else {
                    mItemRl.setVisibility(View.VISIBLE);
                    mWebView.setWebViewClient(new WebViewClient());
                    if(getLanguage().equals(Locale.US.toString())) {
                        mWebView.loadUrl("file:///android_asset/privacy_policy_en.html");
                    } else {
                        mWebView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                }
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is only shown once the privacy checkbox is ticked; otherwise a
                // toast asks for it.
                if(mCb.isChecked()) {
                    showPage();
                } else {
                    showLongToast(R.string.check);
                }
            }
        });
    }

    /**
     * Created as a field during the activity's construction, so it handles messages on that
     * thread's looper. The register callback posts 0x06 here so that navigation and cleanup run
     * there, not on the thread that called afterEvent.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0x06 ){
                startActivity(HomeActivity.class);
                mSp.remove("country");
                mSp.remove("formatedPhone");
                mSp.remove("skillPhone");
                finish();
            }
        }
    };

    /**
     * Shared by showPage and the resume branch of initData; both call initPage first so its
     * callbacks are in place.
     */
    RegisterPage registerPage = new RegisterPage();

    private void showPage() {
        Logger.i(TAG,"showPage()");
        //TODO 没有注册显示注册页面
        initPage();
        registerPage.show(this);
    }

    private void initPage() {
        registerPage.setTempCode(TEMP_CODE);
        registerPage.setRegisterCallback(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // Only a completed result stores "phone"; that value later decides whether the
                // countdown skips registration.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    @SuppressWarnings("unchecked")
                    HashMap<String,Object> phoneMap = (HashMap<String, Object>) data;
                    String country = (String) phoneMap.get("country");
                    String phone = (String) phoneMap.get("phone");
                    mSp.put("phone",phone);
                    Logger.i(TAG,"afterEvent()");
                    mHandler.sendEmptyMessage(0x06);
                }
            }
        });
        // Saves the partly entered number and country so a quick relaunch can reopen verification
        // with them.
        registerPage.setmOnStartSkillListener(new RegisterPage.OnStartSkillListener() {
            @Override
            public void afterSkill(String skillPhone,String country,String formatedPhone) {
                mSp.put("skillPhone",skillPhone);
                mSp.put("country",country);
                mSp.put("formatedPhone",formatedPhone);
            }
        });
    }
    @Override
    public void initListener() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the countdown while the activity is not in the foreground; onResume lets it
        // continue.
        mProgressBar.setStop(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProgressBar.setStop(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
