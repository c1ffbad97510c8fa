/*
 * Countdown timer brick: it writes a duration to %_timers:oneshot and sets bit 0 of
 * %_timers:action. The duration is either a literal, when the variable equals the localized
 * "constant" label, or a named variable. Values come from a CountdownDialog callback or from
 * setSelects(), and both rebuild mStrBuff through callBack().
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.CountdownDialog;

import java.math.BigDecimal;

/**
 * countdown timer brick
 */

public class CountdownImageView extends BaseImageView {

    public static final String NAME = "countdown timer";
    private String mVar, mString;

    public CountdownImageView(Context context) {
        super(context);
        // Defaults to a literal 0. It is set here because the superclass constructor cannot see
        // subclass fields.
        mVar = mContext.getResources().getString(R.string.constant);
        mString = "0";
    }

    public CountdownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        mBtnNameId = R.string.iv_countdown;
        isCanClick = true;
        mBackgroundResourceId = R.mipmap.ic_timer;
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    private void callBack(String value,String var) {
        String timer;
        if (var.equals(mContext.getResources().getString(R.string.constant))) {
            // The entered value is multiplied by 100, e.g. "1.5" becomes "movw $150".
            timer = new BigDecimal(value).movePointRight(2).intValue() + "";
            mStrBuff = "# Bric id: " + mId +
                    ", name: Set Timer\nmovw $" + timer + " %_timers:oneshot\nbitset " +
                    "0 %_timers:action\n";
        } else {
            // Only the variable form records a name in mVarList.
            mVarList.add(var);
            mStrBuff = "# Bric id: " + mId +
                    ", name: Set Timer\nmovw @" + var + " %_timers:oneshot\nbitset " +
                    "0 %_timers:action\n";
        }
    }


    @Override
    void initData() {
        // Builds the default script once the id is known, unless a restored selection already
        // built it.
        if (!isSetSelect) callBack(mString,mVar);
    }

    private void newDialog() {
        if (mDialog  == null) {
            mDialog = new CountdownDialog(mContext);
            ((CountdownDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    public String getmVar() {
        return mVar;
    }

    public String getmString() {
        return mString;
    }

    /**
     * The script is rebuilt before the dialog is created or set to the same values.
     */
    public void setSelects(String value,String var) {
        isSetSelect = true;
        this.mString = value;
        this.mVar = var;
        callBack(mString,mVar);
        newDialog();
        ((CountdownDialog) mDialog).setSelects(value,var);
    }

    class OnCallBack implements CountdownDialog.OnCallBack {
        @Override
        public void OnCallBackListener(String value,String var) {
            mVar = var;
            mString = value;
            callBack(value,var);
        }

    }
}
