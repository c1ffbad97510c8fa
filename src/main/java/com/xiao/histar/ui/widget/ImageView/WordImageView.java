/*
 * Represents a maths brick that loads a variable into the accumulator, applies one word operation
 * chosen in a WordDialog and stores the result back, writing those lines into mStrBuff. The dialog
 * is created on first use. Its callback, like setSelects, saves the five choice fields and calls
 * stringbuf to rebuild the code. initData sets the defaults, an add of constant 0 on the first
 * type-0 variable, only when setSelects has not already run.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.WordDialog;

public class WordImageView extends BaseImageView {
    private String mVar;
    private int mType;
    private int mSum;
    private String mEvalue;
    private String mArgs;

    public WordImageView(Context context) {
        super(context);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void newDialog() {
        if (mDialog == null) {
            mDialog = new WordDialog(mContext);
            ((WordDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    @Override
    void init() {
        mBtnNameId = R.string.iv_word;
        isCanClick = true;
        mBackgroundResourceId = R.mipmap.ic_word;
    }

    @Override
    void initData() {
        String name = "";
        // Scans the shared variable list for the first entry of type 0; if there is none, name
        // stays empty.
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (VariableDialog.mVariableBeanList.get(i).getType() == 0) {
                name = VariableDialog.mVariableBeanList.get(i).getName();
                break;
            }
        }
        // The defaults are kept out once setSelects has restored a saved brick.
        if (!isSetSelect) {
            mVar = name;
            mVarList.add(mVar);
            mType = 0;
            mSum = 0;
            mEvalue = "0";
            mArgs = mContext.getResources().getString(R.string.constant);
            stringbuf(mVar, mType, mSum, mEvalue, mArgs);
        }
    }

    private void stringbuf(String variable, int type, int sum, String evalue, String arg) {
        mVarList.add(variable);
        Logger.i(TAG, "stringbuf 11111 " + "variable = " + variable
                + ",type = " + type
                + ",sum = " + sum
                + ",etalue = " + evalue
                + ",arg = " + arg
        );
        String operation = null;
        // type picks the operator group and sum picks the entry within it: type 0 gives add, sub,
        // mul or, for any other sum, not; type 1 gives div, mod, shl or shr.
        switch (type) {
            case 0:
                if (sum == 0) {
                    operation = "addw";
                } else if (sum == 1) {
                    operation = "subw";
                } else if (sum == 2) {
                    operation = "mulw";
                } else {
                    operation = "notw";
                }
                break;
            case 1:
                if (sum == 0) {
                    operation = "divw";
                } else if (sum == 1) {
                    operation = "modw";
                } else if (sum == 2) {
                    operation = "shlw";
                } else {
                    operation = "shrw";
                }
                break;
        }
        // The buffer is reassigned, so each call replaces the earlier code. Example: variable x,
        // type 0, sum 1, a constant arg and evalue 5 emit movw @x %_cpu:acc, subw $5, movw
        // %_cpu:acc @x.
        mStrBuff = "# Bric id: " + mId + ", " + "name: Maths Advanced" + "\n";
        mStrBuff += "movw @" + variable + " %_cpu:acc" + "\n";
        // notw works on the accumulator alone and takes no operand.
        if ("notw".equals(operation)) {
            mStrBuff += operation + "\n";
        } else {
            // A null arg counts as the constant label, so evalue is emitted as an immediate;
            // otherwise arg names a variable, which is also recorded in mVarList.
            if (arg == null || arg.equals(mContext.getResources().getString(R.string.constant))) {
                mStrBuff += operation + " $" + evalue + "\n";
            } else {
                mVarList.add(arg);
                mStrBuff += operation + " @" + arg + "\n";
            }
        }
        mStrBuff += "movw %_cpu:acc @" + variable + "\n";
    }

    public String getmEvalue() {
        return mEvalue;
    }

    public String getmVar() {
        return mVar;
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
     * Restores a saved brick: isSetSelect blocks the defaults in initData, the code is rebuilt,
     * and the dialog is created if needed so it opens showing this selection.
     */
    public void setSelects(String var, int type, int sum, String evalue, String arg) {
        isSetSelect = true;
        this.mVar = var;
        this.mType = type;
        this.mSum = sum;
        this.mEvalue = evalue;
        this.mArgs = arg;
        stringbuf(mVar, mType, mSum, mEvalue, mArgs);
        newDialog();
        ((WordDialog) mDialog).setSelects(var, type, sum, evalue, arg);
    }

    /**
     * Stores the dialog's confirmed choice and regenerates the code from it.
     */
    class OnCallBack implements WordDialog.OnCallBack {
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
