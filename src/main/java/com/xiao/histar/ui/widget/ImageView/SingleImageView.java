/*
 * Represents a single-motor block that builds in mStrBuff the instructions to compose a control
 * byte in %_cpu:acc from a direction and a speed, then write it to the left or right motor's
 * control register. Direction and speed each come either from a fixed choice or from a named
 * variable, told apart by comparing the name with the localized constant string. DriveDialog is
 * built once on demand. Its OnCallBack and setSelects store the five values in the fields and
 * rebuild the text through callBack, and setSelects also sets isSetSelect so initData keeps the
 * restored text.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.DriveDialog;

public class SingleImageView extends BaseImageView {
    private String mVariableStr;//变量名称
    private String mSpeedVariableStr;//速度变量的名称

    private int select1 = 0;//左or右
    private int select2 = 0;//前进或后退
    private int select3 = 0;//速度值


    public static final String NAME = "single drive";

    public SingleImageView(Context context) {
        super(context);

        // Both sources default to the constant choice, so with the zero selections initData emits
        // direction 128, adds no speed step, and writes to Left_Motor.
        this.mVariableStr = mContext.getResources().getString(R.string.constant);
        this.mSpeedVariableStr = mContext.getResources().getString(R.string.constant);
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initData() {
        if (!isSetSelect) {
            callBack(select1, select2, mVariableStr, select3, mSpeedVariableStr);
        }
    }

    @Override
    void init() {
        this.isCanClick = true;
        this.mBtnNameId = R.string.iv_single;
        this.mBackgroundResourceId = R.mipmap.ic_single;
    }

    @Override
    void initListener() {

        newDialog();
        mDialog.show();
    }

    private void newDialog() {
        if (mDialog == null) {
            mDialog = new DriveDialog(mContext);
            ((DriveDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    private void callBack(int select1, int select2, String mVariableStr, int select3, String mSpeedVariableStr) {
        // select1 0 picks the left motor, and any other value picks the right one.
        String wheel = (select1 == 0) ? "Left_Motor" : "Right_Motor";
        String direction;

        if (mVariableStr.equals(mContext.getResources().getString(R.string.constant))) {
            // select2 values 0, 1 and 2 map to 128, 64 and 192, and any other value falls back to
            // 128.
            switch (select2) {
                case 0:
                    direction = "128";
                    break;
                case 1:
                    direction = "64";
                    break;
                case 2:
                    direction = "192";
                    break;
                default:
                    direction = "128";
                    break;

            }
            mStrBuff = "# Bric id: " + mId + ", name: Motor\n" +
                    "movb $" + direction + " %_cpu:acc\n";
        } else {
            // Each variable name used here is appended to mVarList on every rebuild.
            mVarList.add(mVariableStr);
            mStrBuff = "# Bric id: " + mId + ", name: Motor\n" +
                    "movb @" + mVariableStr + " %_cpu:acc\n";
        }


        if (mSpeedVariableStr.equals(mContext.getResources().getString(R.string.constant))) {
            // A constant speed of 0 adds no or step and leaves only the direction bits. For
            // example, select1 1, select2 2 and speed 50 give "movb $192 %_cpu:acc", then "or
            // $50", then "movb %_cpu:acc %Right_Motor:control".
            if (select3 != 0) {
                mStrBuff = mStrBuff + "or $" + select3 + "\n";
            }
        } else {
            mVarList.add(mSpeedVariableStr);
            mStrBuff = mStrBuff + "or @" + mSpeedVariableStr + "\n";
        }

        // Runs last so the write uses the accumulator after both the direction load and the
        // optional or step.
        mStrBuff = mStrBuff + "movb %_cpu:acc %" + wheel + ":control\n";

    }


    public String getmVariableStr() {
        return mVariableStr;
    }

    public String getmSpeedVariableStr() {
        return mSpeedVariableStr;
    }


    public int getSelect2() {
        return select2;
    }

    public int getSelect1() {
        return select1;
    }

    public int getSelect3() {
        return select3;
    }
    /**
     * 回调接口
     */

    class OnCallBack implements DriveDialog.OnCallBack {

        @Override
        public void OnCallBackListener(int select1, int select2, String variable,
                                       int select3, String SpeedVariable) {

            mVariableStr = variable;
            mSpeedVariableStr = SpeedVariable;
            SingleImageView.this.select1 = select1;
            SingleImageView.this.select2 = select2;
            SingleImageView.this.select3 = select3;

            callBack(select1, select2, variable, select3, SpeedVariable);
        }

    }

    public void setSelects(int select1, int select2, String mVariableStr, int select3, String mSpeedVariableStr) {
        isSetSelect = true;
        SingleImageView.this.select1 = select1;
        SingleImageView.this.select2 = select2;
        SingleImageView.this.mVariableStr = mVariableStr;
        SingleImageView.this.select3 = select3;
        SingleImageView.this.mSpeedVariableStr = mSpeedVariableStr;
        callBack(SingleImageView.this.select1,
                SingleImageView.this.select2,
                SingleImageView.this.mVariableStr,
                SingleImageView.this.select3,
                SingleImageView.this.mSpeedVariableStr);
        newDialog();
        ((DriveDialog) mDialog).setSelects(select1, select2, mVariableStr, select3, mSpeedVariableStr);
    }

}
