/*
 * Drives a two-step SMS verification form inside a full-screen Dialog built from page_register.
 * One layout serves both steps: showPhoneStep and showCodeStep switch the views and the isLogin
 * flag, and isLogin decides what the next button does. Requests go to SMSSDK. Results come back
 * through mEventHandler and are posted to mHandler on the main thread, where they move the page
 * forward or close it. mTick counts mTime down once a second to gate the resend button, and it
 * stops when the dialog's window detaches.
 */
package com.xiao.histar.ui.widget.SMSView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.dorredor.BaseUi.BaseUtilActivity;
import com.xiao.histar.Bean.CountryBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.RegisterActivity;
import com.xiao.histar.ui.adapter.CountryAdapter;
import com.xiao.histar.ui.widget.Dialog.PhoneDialogUtils;
import com.xiao.histar.utils.ParseUtils;

import java.util.List;
import java.util.Locale;

/**
 * SMS registration page, a full-screen Dialog over the calling screen. It runs RegisterActivity's
 * steps: pick the country, enter and check the phone number, request a code (afterSkill is told
 * the number), then enter and submit the code. The register callback gets the submit result.
 */
public class RegisterPage {
    private static final String TAG = RegisterPage.class.getSimpleName();
    /**
     * Passed to SMSSDK.getVerificationCode with every request; it stays null until setTempCode or
     * showIdntifyNumPage sets it.
     */
    private String mTempCode;
    /**
     * Receives only submit results (event 3), and only after the page has reacted to them.
     */
    private EventHandler mRegisterCallback;
    private OnStartSkillListener mOnStartSkillListener;
    private Context mContext;
    private Dialog mDialog;
    private Button mCountryBtn, mBackBtn, mNextBtn, mResendBtn;
    private EditText mPhoneEt, mVerEt;
    private LinearLayout mFormLl, mCodeLl;
    private RecyclerView mCountryRv;
    private CountryAdapter mCountryAdapter;
    private List<CountryBean> mCountryList;
    /**
     * mCountryCode is the dialing code without the plus sign. mPhone is the number as typed when
     * next was pressed on the phone step, and later submits and resends use it.
     */
    private String mCountryCode, mPhone;
    /**
     * isLogin means the code step is showing, so next submits the code. isSelect means the country
     * list covers the form, so back closes the list.
     */
    private boolean isLogin = false, isSelect = false;
    /**
     * Seconds left before a code can be requested again.
     */
    private int mTime = 0;

    public interface OnStartSkillListener {
        void afterSkill(String skillPhone, String country, String formatedPhone);
    }

    public void setTempCode(String tempCode) {
        mTempCode = tempCode;
    }

    public void setRegisterCallback(EventHandler callback) {
        mRegisterCallback = callback;
    }

    public void setmOnStartSkillListener(OnStartSkillListener listener) {
        mOnStartSkillListener = listener;
    }

    /**
     * Opens the page at phone entry.
     */
    public void show(Context context) {
        open(context);
        showPhoneStep();
    }

    /**
     * Opens the page at code entry for a number a code was already requested for; resend is
     * available at once.
     */
    public void showIdntifyNumPage(String phone, String country, String formatedPhone, String tempCode, Context context) {
        Logger.i(TAG, "showIdntifyNumPage() " + formatedPhone);
        mTempCode = tempCode;
        open(context);
        // Every entry with a matching code is selected in turn, so the last match wins. With no
        // match, the button keeps the default country from open(), but mCountryCode is still set
        // to country below.
        for (CountryBean bean : mCountryList) {
            if (bean.getCountryCode().equals(country)) {
                selectCountry(bean);
            }
        }
        mCountryCode = country;
        mPhone = phone;
        // The field shows the number, but showCodeStep disables it.
        mPhoneEt.setText(phone);
        // With mTime at 0, the first tick enables resend at once.
        mTime = 0;
        showCodeStep();
    }

    private void open(Context context) {
        // A page already showing is reused.
        if (mDialog != null && mDialog.isShowing()) {
            // The context, views, country list and handler registration from the first open stay
            // in place; the caller only switches the step.
            return;
        }
        mContext = context;
        // Every open that gets past the check builds a fresh dialog and a fresh set of views,
        // replacing the fields.
        mDialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        mDialog.setContentView(R.layout.page_register);
        mCountryBtn = mDialog.findViewById(R.id.btn_country);
        mBackBtn = mDialog.findViewById(R.id.btn_back);
        mNextBtn = mDialog.findViewById(R.id.btn_next);
        mResendBtn = mDialog.findViewById(R.id.btn_resend);
        mPhoneEt = mDialog.findViewById(R.id.et_phone);
        mVerEt = mDialog.findViewById(R.id.et_verification);
        mFormLl = mDialog.findViewById(R.id.ll_form);
        mCodeLl = mDialog.findViewById(R.id.ll_code);
        mCountryRv = mDialog.findViewById(R.id.rv_country);
        mCountryRv.setLayoutManager(new LinearLayoutManager(context));

        mCountryBtn.setOnClickListener(mOnClickListener);
        mBackBtn.setOnClickListener(mOnClickListener);
        mNextBtn.setOnClickListener(mOnClickListener);
        mResendBtn.setOnClickListener(mOnClickListener);

        // The default country is the last entry of the list, as in RegisterActivity.
        mCountryList = ParseUtils.getCountry(context);
        // ParseUtils must return at least one country, or get(size - 1) throws.
        selectCountry(mCountryList.get(mCountryList.size() - 1));

        // SMS results reach the page only while its window is up: it goes on dismiss, or with the
        // screen under it.
        SMSSDK.registerEventHandler(mEventHandler);
        mDialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                SMSSDK.unregisterEventHandler(mEventHandler);
                // Stopping the tick chain here keeps mTick from touching the views of a window
                // that is gone.
                mHandler.removeCallbacks(mTick);
            }
        });
        mDialog.show();
    }

    private void showPhoneStep() {
        // Back is hidden because nothing comes before this step. The pending tick is removed, but
        // mTime keeps its value, so a later showCodeStep resumes the count where it stopped.
        isLogin = false;
        mCodeLl.setVisibility(View.GONE);
        mCountryBtn.setVisibility(View.VISIBLE);
        mPhoneEt.setEnabled(true);
        mNextBtn.setText(R.string.next);
        mBackBtn.setVisibility(View.GONE);
        mHandler.removeCallbacks(mTick);
    }

    private void showCodeStep() {
        // Clears any earlier code. removeCallbacks before post keeps a single tick chain; without
        // it, each entry to this step would add another chain and the count would run twice as
        // fast.
        isLogin = true;
        mVerEt.setText("");
        mCodeLl.setVisibility(View.VISIBLE);
        mCountryBtn.setVisibility(View.GONE);
        mPhoneEt.setEnabled(false);
        mNextBtn.setText(R.string.login);
        mBackBtn.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    private void selectCountry(CountryBean bean) {
        mCountryCode = bean.getCountryCode();
        // The label is the localised name, two spaces, then the code, e.g. a name followed by "
        // +86" for code 86.
        mCountryBtn.setText(getCountryName(bean) + "  +" + mCountryCode);
    }

    /**
     * The name column for the language of the calling screen, as RegisterActivity chooses it.
     */
    private String getCountryName(CountryBean bean) {
        String cuLocale = getLanguage();
        // The locale string is compared exactly. Traditional-script locales get getTwCountry, US
        // English and en_CN get getEsCountry, and everything else gets getCountry.
        if (cuLocale.equals(Locale.TRADITIONAL_CHINESE.toString()) || cuLocale.equals("zh_CN_#Hant") || cuLocale.equals("zh_TW_#Hant")) {
            return bean.getTwCountry();
        } else if (cuLocale.equals(Locale.US.toString()) || cuLocale.equals("en_CN")) {
            return bean.getEsCountry();
        } else {
            return bean.getCountry();
        }
    }

    private String getLanguage() {
        // Uses the activity's own language setting when the page was opened from a
        // BaseUtilActivity, otherwise the device default.
        if (mContext instanceof BaseUtilActivity) {
            return ((BaseUtilActivity) mContext).getLanguage();
        }
        return Locale.getDefault().toString();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_country:
                    isSelect = true;
                    // A new adapter is built each time the list opens, with the current language,
                    // so its rows match the button label.
                    mCountryAdapter = new CountryAdapter(mContext);
                    mCountryAdapter.setLocale(getLanguage());
                    mCountryAdapter.setmOnActionListener(new OnActionListener() {
                        @Override
                        public void OnClickListener(int position) {
                            // position indexes mCountryList directly because the same list is the
                            // adapter's data.
                            selectCountry(mCountryList.get(position));
                            closeCountryList();
                        }
                    });
                    mCountryRv.setAdapter(mCountryAdapter);
                    mCountryAdapter.setData(mCountryList);
                    mCountryRv.setVisibility(View.VISIBLE);
                    mFormLl.setVisibility(View.GONE);
                    // Back lets the list close without a choice; isSelect sends the next back
                    // press to closeCountryList.
                    mBackBtn.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_back:
                    if (isSelect) {
                        closeCountryList();
                    } else {
                        // Back from the code step returns to phone entry, where the number can be
                        // edited and a new code requested.
                        showPhoneStep();
                    }
                    break;
                case R.id.btn_next:
                    if (isLogin) {
                        // Submits the typed code for the stored mPhone, not the current field
                        // text; the result arrives as event 3.
                        SMSSDK.submitVerificationCode(mCountryCode, mPhone, mVerEt.getText().toString());
                    } else {
                        PhoneDialogUtils phoneDialogUtils;
                        // Checks run in order: the network first, then the number format through
                        // RegisterActivity.isMobileNO, but only for code 86. Numbers for other
                        // countries pass unchecked.
                        mPhone = mPhoneEt.getText().toString();
                        if (!isNetworkConnected()) {
                            phoneDialogUtils = new PhoneDialogUtils(mContext).text(mContext.getString(R.string.phone_net)).sigle(true);
                        } else if (mCountryCode.equals("86") && !RegisterActivity.isMobileNO(mPhone)) {
                            phoneDialogUtils = new PhoneDialogUtils(mContext).text(mContext.getString(R.string.phone_dialog_3)).sigle(true);
                        } else {
                            phoneDialogUtils = new PhoneDialogUtils(mContext).textB(mContext.getString(R.string.phone_dialog_1))
                                    .text(mContext.getString(R.string.phone_dialog_2)).message(getFormatedPhone()).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                                        @Override
                                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                                            getVerCode();
                                        }
                                    });
                        }
                        // Only the confirm dialog has a button handler set here, so only that
                        // dialog leads to getVerCode.
                        phoneDialogUtils.showConfirmDialog();
                    }
                    break;
                case R.id.btn_resend:
                    // Asks for confirmation before requesting a new code for the same mPhone and
                    // country.
                    new PhoneDialogUtils(mContext).textB(mContext.getString(R.string.phone_dialog_1)).text(mContext.getString(R.string.phone_dialog_4) + mPhone).setOnClickListener(new PhoneDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(AlertDialog alertDialog) {
                            getVerCode();
                        }
                    }).showConfirmDialog();
                    break;
            }
        }
    };

    private void closeCountryList() {
        isSelect = false;
        // mCountryAdapter is set only by the country button, and both callers act only after the
        // list was opened, so it is never null here.
        mCountryAdapter.clear();
        mCountryRv.setVisibility(View.GONE);
        mFormLl.setVisibility(View.VISIBLE);
        // Back stays visible on the code step, where it returns to phone entry.
        mBackBtn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    private String getFormatedPhone() {
        // For example, code 86 and phone 123 give "+86 123".
        return "+" + mCountryCode + " " + mPhone;
    }

    private void getVerCode() {
        Logger.i(TAG, "getVerCode() mCountryCode = " + mCountryCode + ",mPhone = " + mPhone);
        // The countdown runs only once the request succeeds (event 2) and showCodeStep posts
        // mTick. mTick then shows 59s down to 1s, and enables resend at 0.
        mTime = 59;
        SMSSDK.getVerificationCode(mCountryCode, mPhone, mTempCode, null);
    }

    private boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not available, counts as offline.
        return info != null && info.isAvailable();
    }

    /**
     * Called on the SMS service's thread; mHandler takes the result to the main thread as
     * what = event, arg1 = result, obj = data.
     */
    private EventHandler mEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Logger.i(TAG, "afterEvent() result = " + result + ",event = " + event);
            // Event goes into what and result into arg1; arg2 is unused.
            mHandler.obtainMessage(event, result, 0, data).sendToTarget();
        }
    };

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // event 2: code requested; event 3: code submitted; result -1: success
            if (msg.what == 2) {
                if (msg.arg1 == SMSSDK.RESULT_COMPLETE) {
                    if (mOnStartSkillListener != null) {
                        // The listener learns the number before the page switches to code entry.
                        mOnStartSkillListener.afterSkill(mPhone, mCountryCode, getFormatedPhone());
                    }
                    showCodeStep();
                } else {
                    new PhoneDialogUtils(mContext).text(mContext.getString(R.string.phone_dialog_7)).sigle(true).showConfirmDialog();
                }
            } else if (msg.what == 3) {
                if (msg.arg1 == SMSSDK.RESULT_COMPLETE) {
                    // Dismissing detaches the window, which unregisters mEventHandler and stops
                    // mTick.
                    mDialog.dismiss();
                } else {
                    new PhoneDialogUtils(mContext).textB(mContext.getString(R.string.phone_dialog_6)).sigle(true).showConfirmDialog();
                }
                // The register callback sees success and failure alike, with the SMS service's
                // data passed on unchanged.
                if (mRegisterCallback != null) {
                    mRegisterCallback.afterEvent(msg.what, msg.arg1, msg.obj);
                }
            }
        }
    };

    /**
     * Once a second: the resend button shows the seconds left and is enabled at zero.
     */
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            String restart = mContext.getString(R.string.phone_restart);
            // At zero the chain ends with no further post; only showCodeStep starts it again.
            if (mTime <= 0) {
                mResendBtn.setEnabled(true);
            } else {
                restart += "(" + mTime + "s)";
                mTime--;
                mResendBtn.setEnabled(false);
                // Each tick reschedules itself on the main looper, so the button is only touched
                // from the main thread.
                mHandler.postDelayed(this, 1000);
            }
            mResendBtn.setText(restart);
        }
    };
}
