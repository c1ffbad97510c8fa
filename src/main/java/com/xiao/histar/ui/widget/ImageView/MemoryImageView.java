/*
 * Represents a block that writes a number into a chosen variable and keeps the matching
 * instruction text in mStrBuff. Defaults come from the first entry of
 * VariableDialog.mVariableBeanList. The MemoryDialog is built on first use, and its OnCallBack
 * stores each new choice and rebuilds the text with stringbuf. setSelects restores saved choices,
 * sets isSetSelect so initData does not overwrite the restored text, and passes the same values to
 * the dialog.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.MemoryDialog;

public class MemoryImageView extends BaseImageView {
    private String mVar;//变量名
    private int mType;//变量类型
    private int mNum;//数量值

    public MemoryImageView(Context context) {
        super(context);
    }

    public MemoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }

    public String getmVar() {
        return mVar;
    }

    public int getmNum() {
        return mNum;
    }

    public int getmType() {
        return mType;
    }

    @Override
    void init() {
        this.mBtnNameId = R.string.iv_memory;
        this.isCanClick = true;
        this.mBtnType = 3;
        this.mBackgroundResourceId = R.mipmap.ic_set_memory;
    }

    @Override
    void initData() {
        // Requires mVariableBeanList to hold at least one entry, because the default variable and
        // its type are taken from index 0; the value starts at 0.
        this.mVar=VariableDialog.mVariableBeanList.get(0).getName();
        this.mType=VariableDialog.mVariableBeanList.get(0).getType();
        this.mNum=0;
        if(!isSetSelect){
            stringbuf(this.mVar,this.mNum, this.mType);
        }
    }

    private void stringbuf(String var,int num, int type) {

        mVarList.add(var);
        Logger.i(TAG, "stringbuf() type  = "+type);
        // Type 0 selects the word form and any other type the byte form; for example var "a", num
        // 5 and type 0 give "movw $5 @a".
        String sizeType=(type == 0) ? "w" : "b";
        mStrBuff = "# Bric id: "+mId+", name: set Memory\n" + "mov" + sizeType + " $" + num + " @"+var+"\n";
    }

    private void newDialog() {
        //新建对话框界面
        if(mDialog==null){
            mDialog=new MemoryDialog(mContext);
            ((MemoryDialog)mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    /**
     * 回调接口
     */

    class OnCallBack implements MemoryDialog.OnCallBack {

        @Override
        public void OnCallBackListener(String var, int num, int type) {
            mVar = var;
            mType = type;
            mNum = num;
            stringbuf(var, num, type);
        }
    }


    public void setSelects(String var, int type, int num) {
        isSetSelect = true;
        mVar = var;
        mType = type;
        mNum = num;
        stringbuf(mVar, mNum, mType);
        newDialog();
        ((MemoryDialog)mDialog).setSelects(var, type, num);
    }
}
