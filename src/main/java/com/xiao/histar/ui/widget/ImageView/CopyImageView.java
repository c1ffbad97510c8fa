/*
 * Copy brick that moves one variable's value into another. The from and to variable names decide
 * the instruction: movw or movb when the types match, or a load, conv and store through %_cpu:acc
 * when they differ. The types come from VariableDialog.mVariableBeanList via getStruf(). The
 * dialog callback instead passes its own case number straight to stringbuf().
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.CopyDialog;

public class CopyImageView extends BaseImageView {

    private String mVar,mToVar;
    private int mType ;

    public CopyImageView(Context context) {
        super(context);
    }

    public CopyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    private void newDialog() {
        if (mDialog  == null) {
            mDialog = new CopyDialog(mContext);
            ((CopyDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }


    @Override
    void init() {
        mBtnNameId = R.string.iv_copy;
        isCanClick = true;
        mBtnType = 3;
        mBackgroundResourceId = R.mipmap.ic_copy;
    }

    @Override
    void initData() {
        // Needs at least one variable in the list, because get(0) throws on an empty list. Both
        // ends default to that variable, which makes a copy onto itself.
        mVar = VariableDialog.mVariableBeanList.get(0).getName();
        mToVar = mVar;
        if (!isSetSelect) getStruf(mVar, mVar);
	}

    /**
     * A name not found in the list counts as type 0. The (from, to) types map as CopyDialog maps
     * them: (0,0) to case 1 (movw), (1,1) to 2 (movb), (0,1) to 3 and (1,0) to 4 (conv). Any other
     * from type uses toType directly as the case.
     */
    private void getStruf(String var, String toVar) {
        int fromType = 0, toType = 0;
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (var.equals(VariableDialog.mVariableBeanList.get(i).getName())) {
                fromType = VariableDialog.mVariableBeanList.get(i).getType();
            }
            if (toVar.equals(VariableDialog.mVariableBeanList.get(i).getName())) {
                toType = VariableDialog.mVariableBeanList.get(i).getType();
            }
        }
        if (fromType == 0) {
            stringbuf(var, toVar, toType == 1 ? 3 : 1);
        } else if (fromType == 1) {
            stringbuf(var, toVar, toType == 0 ? 4 : 2);
        } else {
            stringbuf(var, toVar, toType);
        }
    }

    private void stringbuf(String var, String toVar, int type) {
        // Both names are recorded, even when they are the same.
        mVarList.add(var);
        mVarList.add(toVar);
        Logger.i(TAG, "stringbuf() type = " + type);
        mStrBuff = "# Bric id: " + mId + ", name: Copy\n";
        switch (type) {
            case 1:
                mStrBuff += "movw @" + var + " @" + toVar + "\n";
                break;
            case 2:
                mStrBuff += "movb @" + var + " @" + toVar + "\n";
                break;
            case 3:
                mStrBuff += "movw @" + var + " %_cpu:acc\n" + "conv" +
                        "\nmovb %_cpu:acc @" + toVar + "\n";
                break;
            case 4:
                mStrBuff += "movb @" + var + " %_cpu:acc\n" + "conv" +
                        "\nmovw %_cpu:acc @" + toVar + "\n";
                break;
        }
    }

    public String getmVar() {
        return mVar;
    }

    public int getmType() {
        return mType;
    }

    public String getmToVar() {
        return mToVar;
    }

    /**
     * The script case is recomputed from the list types by getStruf(), and the given type is only
     * stored for the getter and passed to the dialog.
     */
    public void setSelects(String fromVar, String toVar, int type) {
        isSetSelect = true;
        mVar = fromVar;
        mType = type;
        mToVar = toVar;
        getStruf(mVar, mToVar);
        newDialog();
        ((CopyDialog)mDialog).setSelects(mVar, mToVar, mType);
    }


    /**
     * The dialog's type is used as the case directly, without looking up the variable types.
     */
    class OnCallBack implements CopyDialog.OnCallBack {
        @Override
        public void OnCallBackListener(String fromVar, String toVar, int type) {
            mVar = fromVar;
            mType = type;
            mToVar = toVar;
            stringbuf(fromVar, toVar, type);
        }
    }
}
