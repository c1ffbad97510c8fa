/*
 * Represents an infrared send block that builds in mStrBuff the instructions to load one byte into
 * the transmitter's char register and set bit 0 of its action register. The byte is either a
 * literal value or a variable, told apart by comparing the variable choice with the localized
 * constant string. SendInfoDialog is built once on demand. Its OnCallBack and setSelects both
 * store the pair and rebuild the text, and setSelects also sets isSetSelect so initData skips the
 * default.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.SendInfoDialog;

public class SendImageView extends BaseImageView {
    private String mVar;
    private String mString;

    public static final String NAME = "Send data";

    public SendImageView(Context context) {
        super(context);

        // The defaults select the constant choice with value "0", so initData produces "movb $0"
        // unless a restore happened first.
        mVar = mContext.getResources().getString(R.string.constant);
        mString = "0";
    }

    public SendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        this.mBtnNameId = R.string.iv_transmit;
        this.isCanClick = true;
        this.mBackgroundResourceId = R.mipmap.ic_data_out;
    }

    @Override
    void initData() {
        if (!isSetSelect) {
            callBack(mString, mVar);
        }
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    private void callBack(String value, String var) {

        // The choice is matched against the localized "constant" text. Example: value "5" gives
        // "movb $5". Any other var is emitted as "@var" and recorded in mVarList.
        if (var.equals(mContext.getResources().getString(R.string.constant))) {
            mStrBuff = "# Bric id: " + mId + ", name: Infrared Data Ou\n" +
                    "movb $" + value + " %IR_TRANSMITTER1:char\n" +
                    "bitset 0 %IR_TRANSMITTER1:action\n";
        } else {
            mVarList.add(var);
            mStrBuff = "# Bric id: " + mId + ", name: Infrared Data Ou\n" +
                    "movb @" + var + " %IR_TRANSMITTER1:char\n" +
                    "bitset 0 %IR_TRANSMITTER1:action\n";
        }


    }

    private void newDialog() {
        if(mDialog==null){
            mDialog = new SendInfoDialog(mContext);
            ((SendInfoDialog)mDialog).setmOnCallBack(new OnCallBack());
        }
    }


    /**
     * 回调接口
     */

    class OnCallBack implements SendInfoDialog.OnCallBack {

        @Override
        public void OnCallBackListener(String value, String var) {
            mVar = var;
            mString = value;
            callBack(value, var);
        }
    }

    public String getmVar() {
        return mVar;
    }

    public String getmString() {
        return mString;
    }

    public void setSelects(String mString, String mVar) {
        isSetSelect = true;
        this.mString = mString;
        this.mVar = mVar;
        // The arguments are stored in the fields before this call, so the getters return the
        // restored pair even before the dialog is opened.
        callBack(this.mString, this.mVar);
        newDialog();
        ((SendInfoDialog)mDialog).setSelects(mString, mVar);
    }

}
