/*
 * Turns a wait selection of a type, a variable or condition code, and a value into a text script
 * in mStrBuff. The defaults in initData, setSelects and the WaitDialog callback each change the
 * selection: they store the three fields and then call callBack to rebuild the script. newDialog
 * creates the dialog lazily, and initListener and setSelects share it.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.WaitDialog;

import java.math.BigDecimal;

public class WaitImageView extends BaseImageView {
	public static final String NAME = "WaitView";
	/**
	 * 1 selects a timed wait, where mVar is either the constant string or a variable name; any
	 * other type selects a condition wait, where mVar is a code from "0" to "8" and mValue picks a
	 * sub-option.
	 */
	private int mType;
	private String mVar;
	private String mValue;
	
	public WaitImageView(Context context) {
		super(context);
	}
	public WaitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void init() {
		isCanClick = true;
		mBtnNameId = R.string.iv_wait;
		mBackgroundResourceId = R.mipmap.ic_wait;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.black_70));
	}

	@Override
	void initData() {
		// Defaults are a constant wait of 0. Skipped once setSelects has run, so restored
		// selections are not overwritten by the defaults.
		if (!isSetSelect) {
			mType = 1;
			mVar = mContext.getResources().getString(R.string.constant);
			mValue = "0";
			callBack(mType, mValue, mVar);
		}
	}

	@Override
	void initListener() {
		// newDialog must run first because mDialog stays null until the first open or the first
		// setSelects.
		newDialog();
		mDialog.show();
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
	
	public void setSelects(int type,String value,String var){
		isSetSelect=true;
		mType = type;
    	mVar = var;
    	mValue = value;
    	callBack(mType, mValue, mVar);
    	// The dialog must exist before it can take the restored selection, so it opens later
    	// showing these values.
    	newDialog();
    	((WaitDialog)mDialog).setSelects(type, value, var);
	}
	
	private void newDialog(){
		if (mDialog == null) {
			mDialog = new WaitDialog(mContext);
			((WaitDialog)mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	class OnCallBack implements WaitDialog.OnCallBack {
		@Override
		public void OnCallBackListener(int type, String value, String var) {
			mType = type;
			mVar = var;
			mValue = value;
			callBack(mType, mValue, mVar);
		}
	}
	
	/**
	 * Labels are :Bric plus mId plus _0, so each block's loop label is distinct when ids are.
	 * Every branch polls by jumping back to that label until its test passes. A condition code
	 * outside "0" to "8" leaves only the header.
	 */
	private void callBack(int type,String value,String var) {
		Logger.i(TAG, "OnCallBackListener() constant = " + value + ",variable = " + var);
		mStrBuff = "# Bric id: " + mId + ", name: Wait\n" ;
		if (type == 1) {
			if (var.equals(mContext.getResources().getString(R.string.constant))) {
				if (value.equals("0")) {
					mStrBuff +="movtime $" + value + " @_main_time_buffer\n";
				} else {
					// Non-zero constants are scaled by 100 and truncated, so "1.5" becomes 150 and
					// "2.345" becomes 234. Text that BigDecimal cannot parse throws
					// NumberFormatException.
					int valueInt = new BigDecimal(value).movePointRight(2).intValue();
					mStrBuff +="movtime $" + valueInt + " @_main_time_buffer\n";
				}
			} else {
				// A variable name is recorded in mVarList and read with @, where literals use $.
				mVarList.add(var);
				mStrBuff +="movtime @" + var + " @_main_time_buffer\n";
			}
			mStrBuff +=":Bric" + mId + "_0\n" 
					+"cmptime @_main_time_buffer\n" 
					+"brle :Bric" + mId + "_0\n";
		} else {
			if (var.equals("0")) {
				mStrBuff +=":Bric" + mId + "_0\n"
						+ "movb %_timers:status %_cpu:acc\n"
						+ "and $1\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $0 %_timers:status\n";
			} else if (var.equals("1")) {
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %IR_RECEIVER1:status %_cpu:acc\n"
						+ "and $2\n"
						+ "brz :Bric" + mId + "_0\n";
				// With value "9" only the status bit is tested; any other value also loops until
				// IR_RECEIVER1:match equals that value.
				if (!value.equals("9")) {
					mStrBuff += "movb %IR_RECEIVER1:match %_cpu:acc\n"
							+ "cmpb $" + value + "\n"
							+ "brne :Bric" + mId + "_0\n";
				}
				mStrBuff += "bitclr $1 %IR_RECEIVER1:status\n";
			} else if (var.equals("2")) {
				mStrBuff +=":Bric" + mId + "_0\n"
						+ "movb %IR_RECEIVER1:status %_cpu:acc\n"
						+ "and $1\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $0 %IR_RECEIVER1:status\n";
			} else if (var.equals("3")) {
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %SOUNDER1:status %_cpu:acc\n"
						+ "and $4\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $2 %SOUNDER1:status\n";
			} else if (var.equals("4")) {
				// The mask is 1 shifted left by bit, e.g. value "1" gives and $32 and bitclr $5; a
				// value outside "0" to "3" keeps both at 0.
				int bit = 0;
				int valueInt = 0;
				if (value.equals("0")) {//Obstacle front
					bit = 4;
					valueInt = 16;
				} else if (value.equals("1")) {//Obstacle left
					bit = 5;
					valueInt = 32;
				} else if (value.equals("2")) {//Obstacle right
					bit = 3;
					valueInt = 8;
				} else if (value.equals("3")) {//Any Obstacle
					bit = 6;
					valueInt = 64;
				} 
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %IR_RECEIVER1:status %_cpu:acc\n"
						+ "and $" + valueInt + "\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $" + bit + " %IR_RECEIVER1:status\n";	
			} else if (var.equals("5")) {
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %Right_Motor:status %_cpu:acc\n"
						+ "and $1\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $0 %Right_Motor:status\n";	
			} else if (var.equals("6")) {
				int bit = 0;
				int valueInt = 0;
				if (value.equals("0")) {//Top
					bit = 0;
					valueInt = 1;
				} else if (value.equals("1")) {//Bottom
					bit = 2;
					valueInt = 4;
				} else if (value.equals("2")) {//Left
					bit = 1;
					valueInt = 2;
				} else {	//Right
					bit = 3;
					valueInt = 8;
				}
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %_devices:status %_cpu:acc\n"
						+ "and $" + valueInt + "\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $" + bit + " %_devices:status\n";
			} else if (var.equals("7")) {
				int bit = 0;
				int state = -1;
				int valueInt = 0;
				if (value.equals("0")) {//reflective
					bit = 1;
					valueInt = 1;
					state = 0;
				} else if (value.equals("1")) {//non-reflective
					bit = 1;
					valueInt = 1;
					state = 1;
				} else {	//changed
					bit = 1;
					valueInt = 2;
					state = -1;
				}
				mStrBuff += ":Bric" + mId + "_0\n"
						+ "movb %LINE_TRACKER1:status %_cpu:acc\n"
						+ "and $" + valueInt + "\n";
				// The reflective and non-reflective cases compare the masked status with state and
				// loop on mismatch without clearing any bit; only the changed case tests mask 2
				// and clears bit 1.
				if (state != -1) {
					mStrBuff += "cmpb $" + state + "\n"
							+ "brne :Bric" + mId + "_0\n";
				} else {
					mStrBuff += "brz :Bric" + mId + "_0\n"
							+ "bitclr $" + bit + " %LINE_TRACKER1:status\n";
				}
			} else if (var.equals("8")) {
				mStrBuff +=":Bric" + mId + "_0\n"
						+ "movb %SOUNDER1:status %_cpu:acc\n"
						+ "and $1\n"
						+ "brz :Bric" + mId + "_0\n"
						+ "bitclr $0 %SOUNDER1:status\n";
			} 
		}
	}
}
