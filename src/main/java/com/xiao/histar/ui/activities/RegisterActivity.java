/*
 * Drives phone-number sign-in by SMS code through SMSSDK: the user picks a country from a list and
 * enters a number, confirms it in a dialog, the SDK sends a code, and a second tap on the same
 * button submits it. SDK results arrive in mEventHandler, which turns each into a numbered message
 * for mHandler. mHandler shows the outcome dialogs, switches the layout into code-entry mode and
 * on success opens HomeActivity. isLogin decides whether the main button requests or submits a
 * code, isSelect what the back icon closes, and a one-second timer counts TIME down to gate the
 * resend link.
 */
package com.xiao.histar.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CountryBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.CountryAdapter;
import com.xiao.histar.ui.widget.Dialog.PhoneDialogUtils;
import com.xiao.histar.utils.ParseUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private TextView mCountryTv, mCountryCodeTv, mLoginTv, mRestart;
    private ImageView mNextIv, mDelIv, mBackIv;
    private Context mContext;
    private EditText mPhoneEt, mVerEt;
    /**
     * isLogin turns true only when a code request succeeds (message 3) and false again when the
     * back icon leaves code-entry mode; isSelect is true while the country list covers the form.
     */
    private boolean isLogin = false, isSelect = false;
    private RelativeLayout mRegisterRl, mCountryRl, mAllRl;
    /**
     * Country code without its leading "+" and the number, both captured on the first tap of the
     * main button; the resend request and the final submit reuse these values rather than
     * rereading the fields.
     */
    private String mCountryCode, mPhone;
    private static final String TEMP_CODE = "10085179";
    private CountryAdapter mCountryAdapter;
    private RecyclerView mCountryRv;
    private List<CountryBean> mCountryList;
    private PhoneDialogUtils mPhoneDialogUtils;
    private Timer timer;
    /**
     * Seconds left before a resend is allowed; static, so it keeps its value across a recreated
     * screen. It starts at 59, so the resend link stays disabled for about the first minute after
     * the screen opens.
     */
    private static int TIME = 59;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        mContext = this;
        mCountryTv = findViewById(R.id.tv_country);
        mCountryCodeTv = findViewById(R.id.tv_country_code);
        mLoginTv = findViewById(R.id.tv_login);
        mNextIv = findViewById(R.id.iv_next);
        mDelIv = findViewById(R.id.iv_del);
        mBackIv = findViewById(R.id.iv_back);
        mPhoneEt = findViewById(R.id.et_phone);
        mVerEt = findViewById(R.id.et_verification);
        mRestart = findViewById(R.id.tv_counttime);

        mRegisterRl = findViewById(R.id.rl_register);
        mCountryRl = findViewById(R.id.rl_country);
        mAllRl = findViewById(R.id.rl_all);
        mCountryRv = findViewById(R.id.rv_country);

        mCountryRv.setLayoutManager(new LinearLayoutManager(this));

        mBackIv.setVisibility(View.GONE);
        mRegisterRl.setVisibility(View.GONE);
        mCountryRv.setVisibility(View.GONE);

        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }


    @Override
    public void initData() {
        // The last entry of the parsed list is the default country shown before any selection, so
        // the list must not be empty (an empty one would ask for index -1); initView must have run
        // first because the labels are set here.
        mCountryList = ParseUtils.getCountry(this);
        SMSSDK.registerEventHandler(mEventHandler);
        mCountryTv.setText(getCountry(mCountryList.size() - 1));
        mCountryCodeTv.setText("+" + mCountryList.get(mCountryList.size() - 1).getCountryCode());
    }

    /**
     * Picks the name in the UI language: "zh_CN" (Locale.SIMPLIFIED_CHINESE) uses getCountry,
     * "zh_TW" uses getTwCountry, "en_US" or "en_CN" uses getEsCountry, and anything else, such as
     * "fr_FR", falls back to getCountry. The "#Hans"/"#Hant" strings cover locales whose toString
     * carries a script suffix.
     */
    private String getCountry(int index) {
        String cuLocale = getLanguage();
        if (cuLocale.equals(Locale.SIMPLIFIED_CHINESE.toString()) || cuLocale.equals("zh_CN_#Hans")) {
            return mCountryList.get(index).getCountry();
        } else if (cuLocale.equals(Locale.TRADITIONAL_CHINESE.toString()) || cuLocale.equals("zh_CN_#Hant") || cuLocale.equals("zh_TW_#Hant")) {
            return mCountryList.get(index).getTwCountry();
        } else if (cuLocale.equals(Locale.US.toString()) || cuLocale.equals("en_CN")) {
            return mCountryList.get(index).getEsCountry();
        } else {
            return mCountryList.get(index).getCountry();
        }
    }

    @Override
    public void initListener() {
        mLoginTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mDelIv.setOnClickListener(this);
        mCountryTv.setOnClickListener(this);
        mRestart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country:
                isSelect = true;
                mCountryRv.setVisibility(View.VISIBLE);
                mAllRl.setVisibility(View.GONE);
                // A new adapter is built each time the list opens and fed mCountryList itself, so
                // a clicked position indexes the same list used to fill the labels.
                mCountryAdapter = new CountryAdapter(this);
                mCountryAdapter.setLocale(getLanguage());
                mCountryAdapter.setmOnActionListener(new OnActionListener() {
                    @Override
                    public void OnClickListener(final int position) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCountryTv.setText(getCountry(position));
                                mCountryCodeTv.setText("+" + mCountryList.get(position).getCountryCode());
                                mCountryAdapter.clear();
                                mCountryRv.setVisibility(View.GONE);
                                mAllRl.setVisibility(View.VISIBLE);
                                mBackIv.setVisibility(View.GONE);
                                isSelect = false;
                            }
                        });
                    }
                });
                mCountryRv.setAdapter(mCountryAdapter);
                mCountryAdapter.setData(mCountryList);
                mBackIv.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_del:
                mPhoneEt.setText("");
                break;
            case R.id.iv_back:
                // While the list is open, back only closes it; otherwise it leaves code-entry
                // mode: the number becomes editable again, the resend text loses its countdown
                // suffix and the main button goes back to requesting a code.
                if (isSelect) {
                    mCountryAdapter.clear();
                    mCountryRv.setVisibility(View.GONE);
                    mAllRl.setVisibility(View.VISIBLE);
                    isSelect = false;
                } else {
                    String restart = getDataFormString(R.string.phone_restart);
                    mRestart.setText(restart);
                    mDelIv.setVisibility(View.VISIBLE);
                    mPhoneEt.setEnabled(true);
                    mRegisterRl.setVisibility(View.GONE);
                    mCountryRl.setVisibility(View.VISIBLE);
                    mLoginTv.setText(getDataFormString(R.string.next));
                    isLogin = false;
                }
                mBackIv.setVisibility(View.GONE);
                break;
            case R.id.tv_login:
                if (isLogin) {
                    SMSSDK.submitVerificationCode(mCountryCode, mPhone, mVerEt.getText().toString());
                } else {
                    // The label is written as "+" plus the code in initData and on a country pick,
                    // so substring(1) turns "+86" into "86".
                    mCountryCode = mCountryCodeTv.getText().toString().substring(1);
                    mPhone = mPhoneEt.getText().toString();
                    // Checks run in order: no network first, then, only for country code 86, a
                    // number failing isMobileNO; other country codes skip the format check. Only a
                    // passing number gets the two-button dialog whose confirm sends message 5 to
                    // request the code.
                    if (!isNetworkConnected(RegisterActivity.this)) {
                        mPhoneDialogUtils = new PhoneDialogUtils(this).text(getDataFormString(R.string.phone_net)).sigle(true);
                    } else if (mCountryCode.equals("86") && !isMobileNO(mPhone)) {
                        mPhoneDialogUtils = new PhoneDialogUtils(this).text(getDataFormString(R.string.phone_dialog_3)).sigle(true);
                    } else {
                        mPhoneDialogUtils = new PhoneDialogUtils(this).textB(getDataFormString(R.string.phone_dialog_1))
                                .text(getDataFormString(R.string.phone_dialog_2)).message("+" + mCountryCode + " " + mPhone).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                                    @Override
                                    public void onPositiveButtonClick(AlertDialog alertDialog) {
                                        mHandler.sendEmptyMessage(5);
                                    }
                                });
                    }
                    Logger.i(TAG, "onClick() 11111");
                    mPhoneDialogUtils.showConfirmDialog();
                }
                break;
            case R.id.tv_counttime:
                Logger.i(TAG, "tv_counttime");
                // Resend asks for confirmation using the number captured on the first tap;
                // confirming calls getVerCode, which also restarts the countdown.
                mPhoneDialogUtils = new PhoneDialogUtils(this).textB(getDataFormString(R.string.phone_dialog_1)).text(getDataFormString(R.string.phone_dialog_4) + mPhone).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(AlertDialog alertDialog) {
                        getVerCode();
                    }
                });
                mPhoneDialogUtils.showConfirmDialog();
                break;
        }
    }

    private void getVerCode() {
        // Resetting TIME here restarts the resend countdown at each request, before the SDK has
        // answered.
        TIME = 59;
        Logger.i(TAG, "getVerCode() mCountryCode = " + mCountryCode + ",mPhone = " + mPhone);
        SMSSDK.getVerificationCode(mCountryCode, mPhone, TEMP_CODE, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(mEventHandler);
        // Stops the countdown ticks only here, so the countdown goes on while the screen is away.
        timer.cancel();
    }

    /**
     * Maps SDK results to messages for mHandler: 1 and 2 for a submitted code accepted or
     * rejected, 3 and 4 for a code request sent or failed; any other event is ignored.
     */
    EventHandler mEventHandler = new EventHandler() {

        @Override
        public void afterEvent(int event, int result, Object data) {
            Logger.i(TAG, "afterEvent() result = " + result + ",event = " + event);
            // event 3：提交验证码；event 2：获取验证码；result -1：成功
            if (event == 3) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else if (event == 2) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            }
        }
    };
    /**
     * Built on the thread that constructs the activity, so handleMessage runs there and may update
     * views; message 5 comes from the confirm dialog rather than from the SDK.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mPhoneDialogUtils = new PhoneDialogUtils(RegisterActivity.this).textB(mContext.getResources().getString(R.string.phone_dialog_5)).text("").sigle(true).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            mPhoneDialogUtils.dismiss();
                            startActivity(HomeActivity.class);
                            finish();
                            // The number is passed to mSp.put under "phone" after finish() is
                            // requested; finish does not end this method, so the call still runs.
                            mSp.put("phone", mPhoneEt.getText().toString());
                        }
                    });
                    if(!mPhoneDialogUtils.isShowing()) {
                        mPhoneDialogUtils.showConfirmDialog();
                    }
                    break;
                case 2:
                    mPhoneDialogUtils = new PhoneDialogUtils(RegisterActivity.this).textB(mContext.getResources().getString(R.string.phone_dialog_6)).text("").sigle(true).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            mPhoneDialogUtils.dismiss();
                        }
                    });
                    if(!mPhoneDialogUtils.isShowing()) {
                        mPhoneDialogUtils.showConfirmDialog();
                    }
                    break;
                case 3:
                    mLoginTv.setText(getDataFormString(R.string.login));
                    mBackIv.setVisibility(View.VISIBLE);
                    mRegisterRl.setVisibility(View.VISIBLE);
                    mCountryRl.setVisibility(View.GONE);
                    isLogin = true;
                    mPhoneEt.setEnabled(false);
                    mDelIv.setVisibility(View.GONE);
                    break;
                case 4:
                    // A failed request while the countdown is still running shows one message;
                    // once TIME has reached 0 it shows the same text used for an invalid number.
                    if (TIME > 0) {
                        mPhoneDialogUtils = new PhoneDialogUtils(RegisterActivity.this).text(getDataFormString(R.string.phone_dialog_7)).sigle(true);
                    } else {
                        mPhoneDialogUtils = new PhoneDialogUtils(RegisterActivity.this).text(getDataFormString(R.string.phone_dialog_3)).sigle(true);
                    }
                    mPhoneDialogUtils.showConfirmDialog();
                    break;
                case 5:
                    getVerCode();
                    break;
            }
        }
    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    String restart = getDataFormString(R.string.phone_restart);
                    // Example: with TIME at 59 the text becomes the phone_restart string plus
                    // "(59s)" and TIME drops to 58; once TIME is 0 the plain text shows and the
                    // link is enabled on every later tick.
                    if (TIME <= 0) {
                        mRestart.setEnabled(true);
                    } else {
                        restart += "(" + TIME + "s)";
                        TIME--;
                        mRestart.setEnabled(false);
                    }
                    mRestart.setText(restart);
                }
            });
        }
    };


    /**
     * 判断手机号是否有效
     * <p>
     * 匹配模式为：第1位为“1”，第2位为“3”、“4”、“5”、“7”、“8”之一，后接九位任意数字。
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // matches() requires the whole string to fit, so exactly 11 digits pass: "13812345678"
            // matches, while "1381234567" (10 digits) and "12812345678" (second digit 2) do not.
            return mobiles.matches("[1][34578]\\d{9}");
        }
    }

    /**
     * 判断网络是否连接
     *
     * @param context 上下文对象
     * @return 是否联网（true 已联网，false 未联网）
     */
    public boolean isNetworkConnected(Context context) {
        // A null context and a missing active network both give false; otherwise the active
        // network's isAvailable flag is returned.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.i(TAG, "dispatchKeyEvent()");
        // Any back-key event closes the screen at once, bypassing the back icon's step-by-step
        // handling of the country list and code-entry mode.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
