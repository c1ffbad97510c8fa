/*
 * Represents a sensor-reading block in which one view class serves seven sources, chosen by
 * setmButtonType. Each source copies a device register into a variable through instructions stored
 * in mStrBuff. setmButtonType maps the type to buttonType, swaps the label and icon, picks a
 * default variable from VariableDialog.mVariableBeanList, and builds the default text unless
 * isSetSelect is set. The ReadDialog is created once with the buttonType current at that moment,
 * so setmButtonType must run before initListener or setVar. OnCallBack and setVar store the chosen
 * variable and rebuild the text through stringbuf.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.ReadDialog;

public class ReadImageView extends BaseImageView {
    private int buttonType;//选择类型 3 避障 4 按键 5 拍手 6 巡线 7 遥控 8 红外接收 9 计时
    private String var;

    public ReadImageView(Context context) {
        super(context);
        Logger.i(TAG,"ReadImageView()");
    }

    public ReadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        isCanClick=true;

        this.mBtnType = 2;

        mBtnNameId = R.string.iv_detect;
        mBackgroundResourceId = R.mipmap.ic_detect_obsacle_read;
    }

    public void setmButtonType(int type) {
        // Offsets the type by 2 so it lines up with the cases in stringbuf: type 1 gives
        // buttonType 3 (obstacle) and type 7 gives 9 (timer). A type outside 1..7 keeps the label
        // and icon set by init.
        this.buttonType = type+2;
        switch (type) {
            case 1:
                mBtnNameId = R.string.iv_detect;
                mBackgroundResourceId = R.mipmap.ic_detect_obsacle_read;
                break;
            case 2:
                mBtnNameId = R.string.iv_kaypad;
                mBackgroundResourceId = R.mipmap.ic_button;
                break;
            case 3:
                mBtnNameId = R.string.iv_clap;
                mBackgroundResourceId = R.mipmap.ic_clap;
                break;
            case 4:
                mBtnNameId = R.string.iv_line;
                mBackgroundResourceId = R.mipmap.ic_linetracker_read;
                break;
            case 5:
                mBtnNameId = R.string.iv_control;
                mBackgroundResourceId = R.mipmap.ic_remote;
                break;
            case 6:
                mBtnNameId = R.string.iv_receive;
                mBackgroundResourceId = R.mipmap.ic_infrared_in;
                break;
            case 7:
                mBtnNameId = R.string.iv_countdown;
                mBackgroundResourceId = R.mipmap.ic_time_read;
                break;

        }
        // 计时类型取第一个 type 为 0 的变量，其他类型取第一个 type 为 1 的变量
        int varType = (buttonType == 9) ? 0 : 1;
        // Stays empty when no variable of the wanted type exists; for example, type 7 looks for
        // the first type-0 variable and keeps the empty name if there is none.
        var = "";

        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (VariableDialog.mVariableBeanList.get(i).getType() == varType) {
                var = VariableDialog.mVariableBeanList.get(i).getName();
                break;
            }
        }

        mVarList.add(var);

        if (!isSetSelect) {
            stringbuf(var);
        }

        // The views are refreshed here because init only sets the obstacle label and icon, and
        // this call may change both.
        mIconIv.setImageResource(mBackgroundResourceId);
        mNameTv.setText(mContext.getResources().getString(mBtnNameId));
    }


    @Override
    void initData() {

    }

    @Override
    void initListener() {

        Logger.i(TAG,"initListener() buttonType = " + buttonType);
        newDialog();
        mDialog.show();
    }

    private void newDialog() {

        if(mDialog==null){
            // buttonType is passed only at creation, so a later setmButtonType does not reach a
            // dialog that already exists.
            mDialog = new ReadDialog(mContext, buttonType);
            ((ReadDialog)mDialog).setmOnCallBack(new OnCallBack());
        }

    }

    class OnCallBack implements ReadDialog.OnCallBack{

        @Override
        public void OnCallBackListener(String var) {
            ReadImageView.this.var = var;
            stringbuf(var);
        }
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        isSetSelect = true;
        this.var = var;
        stringbuf(this.var);
        // If setVar runs before setmButtonType, buttonType is still 0, stringbuf matches no case,
        // and the dialog is built for type 0.
        newDialog();
        ((ReadDialog)mDialog).setVar(var);
    }

    private void stringbuf(String var ) {

        // Each call appends the name to mVarList, and setmButtonType also appends its default name
        // before it calls here.
        mVarList.add(var);

        // Cases 4, 7 and 8 move the value into @var and then zero the source register. Cases 3, 5
        // and 6 go through %_cpu:acc with an and mask, and case 9 copies a word from the one-shot
        // timer. A buttonType outside 3..9 leaves mStrBuff unchanged.
        switch (buttonType) {
            case 3:
                mStrBuff = "# Bric id: "+mId+", name: Read Obstacle Detect\n" +
                        "movb %IR_RECEIVER1:status %_cpu:acc\n" +
                        "bitclr $3 %IR_RECEIVER1:status\n" +
                        "bitclr $4 %IR_RECEIVER1:status\n" +
                        "bitclr $5 %IR_RECEIVER1:status\n" +
                        "bitclr $6 %IR_RECEIVER1:status\n" +
                        "and $78/16\n" +
                        "movb %_cpu:acc @" + var + "\n";


                break;
            case 4:
                mStrBuff = "# Bric id: "+mId+", name: Button\n" +
                        "movb %_devices:button @" + var + "\n" +
                        "movb $0 %_devices:button\n";//8-bit的数据传送先把button的移到var里面，再清零
                break;
            case 5:
                mStrBuff = "# Bric id: "+mId+", name: Read Clap Detect\n" +
                        "movb %SOUNDER1:status %_cpu:acc\n" +
                        "bitclr $2 %SOUNDER1:status\n" +
                        "and $4\n" +
                        "movb %_cpu:acc @" + var + "\n";

                break;
            case 6:
                mStrBuff = "# Bric id: "+mId+", name:Line Tracker\n" +
                        "movb %LINE_TRACKER1:status %_cpu:acc\n"+
                        "and $1\n" +
                        "movb %_cpu:acc @" + var + "\n";
                break;
            case 7:
                mStrBuff = "# Bric id: "+mId+", name:Remote\n" +
                        "movb %IR_RECEIVER1:match @" + var + "\n" +
                        "movb $0 %IR_RECEIVER1:match\n" +
                        "bitclr $1 %IR_RECEIVER1:status\n";
                break;
            case 8:
                mStrBuff = "# Bric id: "+mId+", name:Infrared Data In\n" +
                        "movb %IR_RECEIVER1:char @"+var+"\n"+
                        "movb $0 %IR_RECEIVER1:char\n"+
                        "bitclr $0 %IR_RECEIVER1:status\n";

                break;
            case 9:
                mStrBuff = "# Bric id: "+mId+", name:Read Timer\n" +
                        "movw %_timers:oneshot @" + var + "\n";
                break;
        }

    }





    public int getmButtonType() {
        return buttonType;
    }
}
