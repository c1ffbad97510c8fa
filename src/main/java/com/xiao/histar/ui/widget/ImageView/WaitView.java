/*
 * Represents a wait brick that turns a choice made in a WaitDialog into lines of text code held in
 * mStrBuff. initListener builds the dialog once and shows it. The dialog's callback stores the
 * type, value and variable, then regenerates the code through callBack. initData supplies a
 * constant zero wait unless setSelects has already restored a choice, and setSelects also pushes
 * that choice into the dialog. Type 1 emits a timed loop; any other type emits a loop that polls a
 * device status bit chosen by var.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.WaitDialog;

public class WaitView extends BaseImageView {
    public static final String NAME = "WaitView";

    /**
     * Last selection: mType is 1 for a timed wait and anything else for an event wait. For a timed
     * wait mVar is the constant label or a variable name; for an event wait it is an event index
     * written as a digit string. mValue holds the amount or sub-option.
     */
    private int mType;
    private String mVar;
    private String mValue;

    public WaitView(Context context) {
        super(context);
    }

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        isCanClick = true;
        setBackgroundResource(R.mipmap.img_wait);
        this.mBackgroundResourceId = R.mipmap.img_wait;
    }


    @Override
    void initListener() {
        // newDialog builds the dialog only while mDialog is null, so the callback is attached once
        // and any selection pushed in by setSelects stays in the dialog that is shown.
        newDialog();
        mDialog.show();
    }

    private void newDialog() {
        if (mDialog == null) {
            mDialog = new WaitDialog(mContext);
            ((WaitDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }


    /**
     * Receives the confirmed choice from the dialog, keeps it in the fields read by the getters
     * and rebuilds the code straight away.
     */
    class OnCallBack implements WaitDialog.OnCallBack {
        @Override
        public void OnCallBackListener(int type, String value, String var) {
            mType = type;
            mVar = var;
            mValue = value;
            callBack(mType, mValue, mVar);
        }
    }

    // type 1 waits for a time (constant or variable); otherwise var selects the event to wait for
    private void callBack(int type, String value, String var) {
        Logger.i(TAG, "OnCallBackListener() " + "constant = " + value + ",variable = " + var);
        // Assigning rather than appending discards code from any earlier choice, so only the
        // latest selection is emitted; every branch below appends to this header.
        mStrBuff = "# Bric id: " + mId + ", " + "name: Wait" + "\n";
        if (type == 1) {
            // var is compared with the localized constant label, so only that exact string means a
            // constant; any other string is used as a variable name.
            if (var.equals(mContext.getResources().getString(R.string.constant))) {
                // Non-zero constants get two zeros appended as text, e.g. value "5" emits movtime
                // $500, while "0" stays $0 rather than becoming $000.
                if (value.equals("0")) {
                    mStrBuff += "movtime $" + value + " @_main_time_buffer" + "\n";
                } else {
                    mStrBuff += "movtime $" + value + "00" + " @_main_time_buffer" + "\n";
                }
            } else {
                // The variable name is added to mVarList so the brick lists it among the variables
                // its code uses.
                mVarList.add(var);
                mStrBuff += "movtime @" + var + " @_main_time_buffer" + "\n";
            }
            // The loop label is built from mId, e.g. id 3 gives :Bric3_0, so bricks with different
            // ids get different labels; brle jumps back to it while the compare on the time buffer
            // holds.
            mStrBuff += ":Bric" + mId + "_0" + "\n" +
                    "cmptime @_main_time_buffer" + "\n" +
                    "brle :Bric" + mId + "_0" + "\n";
        } else {
            // Most event branches follow one pattern: load a status byte into the accumulator,
            // mask one bit, branch back while the result is zero, then clear that bit with bitclr.
            if (var.equals("0")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %_timers:status %_cpu:acc" + "\n" +
                        "and $1" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $0 %_timers:status" + "\n";
            } else if (var.equals("1")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %IR_RECEIVER1:status %_cpu:acc" + "\n" +
                        "and $2" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n";
                // Unless value is "9", the IR match byte must also equal value; on a mismatch the
                // code branches back and the wait continues.
                if (!value.equals("9")) {
                    mStrBuff += "movb %IR_RECEIVER1:match %_cpu:acc" + "\n" +
                            "cmpb $" + value + "\n" +
                            "brne :Bric" + mId + "_0" + "\n";
                }
                mStrBuff += "bitclr $1 %IR_RECEIVER1:status" + "\n";
            } else if (var.equals("2")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %IR_RECEIVER1:status %_cpu:acc" + "\n" +
                        "and $1" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $0 %IR_RECEIVER1:status" + "\n";
            } else if (var.equals("3")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %SOUNDER1:status %_cpu:acc" + "\n" +
                        "and $4" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $2 %SOUNDER1:status" + "\n";
            } else if (var.equals("4")) {
                // For values "0" to "3" the mask equals 1 shifted left by bit, e.g. value "1"
                // tests 32 and clears bit 5.
                int mask, bit = 0;
                if (value.equals("0")) {
                    mask = 16;
                    bit = 4;
                } else if (value.equals("1")) {
                    mask = 32;
                    bit = 5;
                } else if (value.equals("2")) {
                    mask = 8;
                    bit = 3;
                } else if (value.equals("3")) {
                    mask = 64;
                    bit = 6;
                } else {
                    mask = 0;
                }
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %IR_RECEIVER1:status %_cpu:acc" + "\n" +
                        "and $" + mask + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $" + bit + " %IR_RECEIVER1:status" + "\n";
            } else if (var.equals("5")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %Right_Motor:status %_cpu:acc" + "\n" +
                        "and $1" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $0 %Right_Motor:status" + "\n";
            } else if (var.equals("6")) {
                // Same mask and bit pairing on the devices status byte; any value other than "0",
                // "1" or "2" falls to mask 8 and bit 3, so the initial bit of 2 is always
                // replaced.
                int mask, bit = 2;
                if (value.equals("0")) {
                    mask = 1;
                    bit = 0;
                } else if (value.equals("1")) {
                    mask = 4;
                    bit = 2;
                } else if (value.equals("2")) {
                    mask = 2;
                    bit = 1;
                } else {
                    mask = 8;
                    bit = 3;
                }
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %_devices:status %_cpu:acc" + "\n" +
                        "and $" + mask + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $" + bit + " %_devices:status" + "\n";
            } else if (var.equals("7")) {
                // state stays -1 unless value is "0" or "1". In that case the masked bit 0 is
                // compared with it and no bit is cleared.
                int mask, state = -1;
                if (value.equals("0")) {
                    mask = 1;
                    state = 0;
                } else if (value.equals("1")) {
                    mask = 1;
                    state = 1;
                } else {
                    mask = 2;
                }
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %LINE_TRACKER1:status %_cpu:acc" + "\n" +
                        "and $" + mask + "\n";
                if (state != -1) {
                    mStrBuff += "cmpb $" + state + "\n";
                    mStrBuff += "brne :Bric" + mId + "_0" + "\n";
                } else {
                    mStrBuff += "brz :Bric" + mId + "_0" + "\n" +
                            "bitclr $" + 1 + " %LINE_TRACKER1:status" + "\n";
                }
            } else if (var.equals("8")) {
                mStrBuff += ":Bric" + mId + "_0" + "\n" +
                        "movb %SOUNDER1:status %_cpu:acc" + "\n" +
                        "and $1" + "\n" +
                        "brz :Bric" + mId + "_0" + "\n" +
                        "bitclr $0 %SOUNDER1:status" + "\n";
            }
        }
    }

    @Override
    void initData() {
        // The default is a constant wait of "0". It is set and its code generated only when
        // setSelects has not already run.
        if (!isSetSelect) {
            mType = 1;
            mVar = mContext.getResources().getString(R.string.constant);
            mValue = "0";
            callBack(mType, mValue, mVar);
        }
    }

    public int getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }

    public String getmVar() {
        return mVar;
    }

    /**
     * Restores a saved choice. Setting isSetSelect first means a later initData call keeps this
     * choice instead of the default, and the code is regenerated. newDialog must run before the
     * cast because mDialog may still be null, and the dialog then opens showing this choice.
     */
    public void setSelects(int type, String value, String var) {
        isSetSelect = true;
        this.mType = type;
        this.mVar = var;
        this.mValue = value;
        callBack(mType, mValue, mVar);
        newDialog();
        ((WaitDialog) mDialog).setSelects(type, value, var);
    }
}
