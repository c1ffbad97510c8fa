/*
 * Increment or decrement brick that builds an inc or dec script line for one variable, sized as a
 * word or a byte. mButtonType picks the operation and the icon. The variable comes from the first
 * VariableDialog entry, a DataDialog callback or setSelects(), and each path rebuilds mStrBuff
 * through stringbuf().
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.DataDialog;

public class DataImageView extends BaseImageView {

    private String mVar;
    private int mType, mButtonType;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        mBackgroundResourceId = R.mipmap.ic_increment;
        mBtnNameId = R.string.iv_plus;
        isCanClick = true;
        mBtnType = 3;
    }

    @Override
    void initData() {
        // Needs at least one variable in the list, because get(0) throws on an empty list.
        mVar = VariableDialog.mVariableBeanList.get(0).getName();
        mType = VariableDialog.mVariableBeanList.get(0).getType();
        // A palette block was built before it had an id and a variable: build it again.
        mVarList.clear();
        // A brick with button type 0 builds no script here.
        if (!isSetSelect && mButtonType != 0) stringbuf(mVar, mType);
    }


    /**
     * Builds the script from mVar and mId; setmId() builds it again. It also redraws the icon and
     * label.
     */
    public void setmButtonType(int buttonType) {
        mButtonType = buttonType;
        switch (buttonType) {
            case 1:
                mBackgroundResourceId = R.mipmap.ic_increment;
                mBtnNameId = R.string.iv_plus;
                break;
            case 2:
                mBackgroundResourceId = R.mipmap.ic_decrement;
                break;
        }
        if (!isSetSelect) stringbuf(mVar, mType);
        mIconIv.setImageResource(mBackgroundResourceId);
        mNameTv.setText(mContext.getResources().getString(mBtnNameId));
    }

    public String getmVar() {
        return mVar;
    }

    public int getmType() {
        return mType;
    }

    public void setSelects(String var, int type) {
        isSetSelect = true;
        this.mVar = var;
        this.mType = type;
        stringbuf(mVar, mType);
        newDialog();
        ((DataDialog) mDialog).setSelcts(var, type);
    }

    private void newDialog() {
        if (mDialog  == null) {
            // The button type is fixed into the dialog when it is created, so later calls to
            // setmButtonType() do not reach it.
            mDialog = new DataDialog(mContext, mButtonType);
            ((DataDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    private void stringbuf(String var, int type) {
        // Appends the name, so the list keeps earlier entries until it is cleared or replaced.
        mVarList.add(var);
        String sizeType;
        // Type 0 is a word and any other type is a byte. For example, button type 2 with variable
        // n of type 1 gives decb @n.
        if (type == 0) sizeType = "w";
        else sizeType = "b";
        // Any button type other than 1 or 2 leaves mStrBuff unchanged.
        switch (mButtonType) {
            case 1:
                mStrBuff = "# Bric id: " + mId + ", name: Increment\ninc" + sizeType
                        + " @" + var + "\n";
                break;
            case 2:
                mStrBuff = "# Bric id: " + mId + ", name: Decrement\ndec" + sizeType
                        + " @" + var + "\n";
                break;
        }
    }

    public int getmButtonType() {
        return mButtonType;
    }

    /**
     * Stores the dialog's choice for the getters and rebuilds the script.
     */
    class OnCallBack implements DataDialog.OnCallBack {

        @Override
        public void OnCallBackListener(String var, int type) {
            mVar = var;
            mType = type;
            stringbuf(var, type);
        }

    }
}
