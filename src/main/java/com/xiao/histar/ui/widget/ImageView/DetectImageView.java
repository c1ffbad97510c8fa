/*
 * Builds the program text of an obstacle-detection block and keeps the settings it was built from.
 * Settings come from the dialog, through the inner listener, or from setSelects. Both paths store
 * select and var and then call callBack, which rewrites mStrBuff. initData fills in the defaults
 * only when setSelects has not run. When var is not the constant resource text, the block reads
 * that variable at run time and adds its name to mVarList.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.DetectDialog;

public class DetectImageView extends BaseImageView
{
	private int select = 0;
	private String var;
	private String mConstant = "Off";
	private String mVariable = "Constant";

	public static final String NAME = "detect obstacle";

	/**
	 * Compares myVariable with the constant resource text to pick one of two output shapes. For a
	 * constant, select 1 sets bit 1 of the transmitter action and any other value clears it.
	 * Receiver status bits 3 to 6 are cleared either way.
	 */
	private void callBack(int select, String myVariable)
	{
		if (mContext.getResources().getString(R.string.constant).equals(myVariable))
		{
			if (1 == select)
				mStrBuff = "# Bric id: "
						+ mId
						+ ", name: Obstacle Detection\n"
						+ "bitset $1 %IR_TRANSMITTER1:action\n"
						+ "bitclr $3 %IR_RECEIVER1:status\n"
						+ "bitclr $4 %IR_RECEIVER1:status\n"
						+ "bitclr $5 %IR_RECEIVER1:status\n"
						+ "bitclr $6 %IR_RECEIVER1:status\n";
			else
				mStrBuff = "# Bric id: "
						+ mId
						+ ", name: Obstacle Detection\n"
						+ "bitclr $1 %IR_TRANSMITTER1:action\n"
						+ "bitclr $3 %IR_RECEIVER1:status\n"
						+ "bitclr $4 %IR_RECEIVER1:status\n"
						+ "bitclr $5 %IR_RECEIVER1:status\n"
						+ "bitclr $6 %IR_RECEIVER1:status\n";

		} else
		{
			mVarList.add(myVariable);
			// Variable case, with mId 7 as an example: the variable is loaded and masked with 2. A
			// zero result jumps to Bric7_0; otherwise the transmitter bit is set and a jump to
			// Bric7_1 follows.
			mStrBuff = "# Bric id: "
					+ mId
					+ ", name: Obstacle Detection\n"
					+ "movb @"
					+ myVariable
					+ " %_cpu:acc\n"
					+ "and $2\n"
					+ "brz :Bric" + mId + "_0\n" + "bitset $1 %IR_TRANSMITTER1:action\n" + "bra :Bric" + mId
					+ "_1\n" + ":Bric" + mId + "_0\n";
			// Reached only when the masked bit is zero, so select decides the transmitter bit on
			// that path alone.
			if (1 == select)
				mStrBuff += "bitset $1 %IR_TRANSMITTER1:action\n";
			else
				mStrBuff += "bitclr $1 %IR_TRANSMITTER1:action\n";
			mStrBuff += ":Bric" + mId + "_1\n" + "bitclr $3 %IR_RECEIVER1:status\n"
					+ "bitclr $4 %IR_RECEIVER1:status\n" + "bitclr $5 %IR_RECEIVER1:status\n"
					+ "bitclr $6 %IR_RECEIVER1:status\n";
		}
	}

	public DetectImageView(Context context)
	{
		super(context);
		// Defaults to the constant with select 0, so a new block emits the form that clears the
		// transmitter bit.
		var = mContext.getResources().getString(R.string.constant);
	}

	public DetectImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void initData()
	{
		if (!super.isSetSelect)
			callBack(select, var);
	}

	void init()
	{
		mBtnNameId = R.string.iv_detect;
		isCanClick = true;
		mBackgroundResourceId = R.mipmap.ic_detect_obsacle;
	}

	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	class OnCallBack implements DetectDialog.OnCallBack
	{

		@Override
		public void OnCallBackListener(int select, String myVariable)
		{
			// Fields are stored before callBack, so getSelect and getVar report the values the
			// current text was built from.
			DetectImageView.this.select = select;
			DetectImageView.this.var = myVariable;
			callBack(select, var);
		}

	}

	private void newDialog()
	{
		if (mDialog == null)
		{
			mDialog = new DetectDialog(mContext);
			((DetectDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	public int getSelect()
	{
		return select;
	}

	public String getVar()
	{
		return var;
	}

	public void setSelects(int select, String variable)
	{
		// Flagging first keeps initData from replacing these values with defaults.
		super.isSetSelect = true;
		this.select = select;
		this.var = variable;
		callBack(select, variable);
		// The dialog is created if needed so its controls can be preset to the same values.
		newDialog();
		((DetectDialog) mDialog).setSelects(select, variable);
	}
}
