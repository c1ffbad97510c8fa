/*
 * Byte maths brick: it loads a variable into %_cpu:acc, applies one operation picked from a
 * type/sum pair, and stores the result back into the variable. Values come from a BytesDialog
 * callback or from setSelects(), and each path stores them in fields for the getters and rebuilds
 * mStrBuff. initData() supplies defaults only when nothing was restored.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.BytesDialog;

/**
 * 8 bit byte maths brick
 */

public class BytesImageView extends BaseImageView {

    private String mVar, mEvalue, mArgs;
    private int mType, mSum;

    public BytesImageView(Context context) {
        super(context);
    }

    public BytesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single dialog with one callback is shared by the tap path and setSelects().
     */
    private void newDialog() {
        if (null == mDialog) {
            mDialog = new BytesDialog(mContext);
            ((BytesDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    @Override
    void init() {
        mBtnNameId = R.string.iv_byte;
        isCanClick = true;
        mBackgroundResourceId = R.mipmap.ic_byte;
    }

    @Override
    void initData() {
        String name = "";
        // Takes the first variable of type 1 as the default target, or "" if none exists.
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (VariableDialog.mVariableBeanList.get(i).getType() == 1) {
                name = VariableDialog.mVariableBeanList.get(i).getName();
                break;
            }
        }
        if (!isSetSelect) {
            mVar = name;
            mType = 0;
            mSum = 0;
            mEvalue = "0";
            // The localized "constant" label marks the operand as the literal in mEvalue, not as a
            // variable.
            mArgs = mContext.getResources().getString(R.string.constant);
            stringbuf(mVar, mType, mSum, mEvalue, mArgs);
        }
    }

    private void stringbuf(String var, int type, int sum, String evalue, String arg) {
        // Appends without clearing, so repeated rebuilds between taps add duplicates.
        mVarList.add(var);
        String operation = null;
        Logger.i(TAG, "stringbuf() variable = " + var + ",type = " + type + ",sum = " + sum + ",etalue = " + evalue + ",arg = " + arg);
        // type selects a group of operations and sum selects one inside it. For example, type 1
        // with sum 2 gives shlb, and type 0 with sum 3 or more gives notb.
        switch (type) {
            case 0:
                if (sum == 0) {
                    operation = "addb";
                } else if (sum == 1) {
                    operation = "subb";
                } else if (sum == 2) {
                    operation = "mulb";
                } else {
                    operation = "notb";
                }
                break;
            case 1:
                if (sum == 0) {
                    operation = "divb";
                } else if (sum == 1) {
                    operation = "modb";
                } else if (sum == 2) {
                    operation = "shlb";
                } else {
                    operation = "shrb";
                }
                break;
            case 2:
                if (sum == 0) {
                    operation = "and";
                } else if (sum == 1) {
                    operation = "or";
                } else if (sum == 2) {
                    operation = "xor";
                }
                break;
            default:
                break;
        }
        mStrBuff = "# Bric id: " + mId + ", name: Maths Basic\n";
        mStrBuff += "movb @" + var + " %_cpu:acc\n";

        // notb takes no operand. Otherwise the operand is @arg for a variable, or $evalue for the
        // constant label or a null arg. For example, var x, type 0, sum 1, evalue "5" and arg
        // constant give movb @x %_cpu:acc, subb $5, movb %_cpu:acc @x.
        if ("notb".equals(operation)) {
            mStrBuff += operation + "\n";
        } else if (arg != null && !arg.equals(mContext.getResources().getString(R.string.constant))) {
            mVarList.add(arg);
            mStrBuff += operation + " @" + arg + "\n";
        } else {
            mStrBuff += operation + " $" + evalue + "\n";
        }
        mStrBuff += "movb %_cpu:acc @" + var + "\n";

        Logger.i(TAG, "stringbuf()");
    }

    public String getmVar() {
        return mVar;
    }

    public String getmEvalue() {
        return mEvalue;
    }

    public String getmArgs() {
        return mArgs;
    }

    public int getmType() {
        return mType;
    }

    public int getmSum() {
        return mSum;
    }

    /**
     * Restores a saved brick: the script is rebuilt first, and then the dialog is created if
     * needed and set to the same values.
     */
    public void setSelects(String var, int type, int sum, String evalue, String arg) {
        isSetSelect = true;
        mVar = var;
        mType = type;
        mSum = sum;
        mEvalue = evalue;
        mArgs = arg;
        stringbuf(mVar, mType, mSum, mEvalue, mArgs);
        newDialog();
        ((BytesDialog) mDialog).setSelects(var, type, sum, evalue, arg);
    }

    /**
     * Receives the dialog's confirmed choice and keeps the fields and the script in step.
     */
    class OnCallBack implements BytesDialog.OnCallBack {
        @Override
        public void OnCallBackListener(String var, int type, int sum, String evalue, String arg) {
            mVar = var;
            mType = type;
            mSum = sum;
            mEvalue = evalue;
            mArgs = arg;
            stringbuf(var, type, sum, evalue, arg);
        }

    }
}
