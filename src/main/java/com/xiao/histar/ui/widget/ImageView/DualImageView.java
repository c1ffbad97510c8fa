/*
 * Builds the program text of a motor-pair block, which writes one control byte to the right motor
 * and one to the left. select1 picks a direction pair from a nine-case table. The speed comes from
 * either the constant select2 or a variable. callBack combines the two into mStrBuff. Settings
 * reach callBack from the dialog listener or from setSelects, or as defaults from initData when
 * setSelects has not run.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.DualDialog;

public class DualImageView extends BaseImageView
{

	public static final String NAME = "dual drive";

	private int select1 = 0;
	private int select2 = 0;
	private String mVariableStr;
	private String mSpeedVariableStr;

	private void callBack(int select1, String mVariableStr, int select2, String mSpeedVariableStr)
	{
		// Direction bits of the right and left motor control bytes
		int right = 0x00;
		int left = 0x00;
		String bufs = null;
		// Cases 0 to 8 each set a right and a left value; any other select1 leaves both at zero.
		// For example, select1 2 gives right 0xC0 and left 0x80. Because int concatenation is
		// decimal, these appear in the text as $192 and $128.
		switch (select1)
		{
		case 0:
			right = 0x80;
			left = 0x80;
			break;
		case 1:
			right = 0x40;
			left = 0x40;
			break;
		case 2:
			right = 0xC0;
			left = 0x80;
			break;
		case 3:
			right = 0x80;
			left = 0xC0;
			break;
		case 4:
			right = 0x40;
			left = 0x80;

			break;
		case 5:
			right = 0x80;
			left = 0x40;

			break;
		case 6:
			right = 0xC0;
			left = 0x40;

			break;
		case 7:
			right = 0x40;
			left = 0xC0;

			break;
		case 8:
			right = 0xC0;
			left = 0xC0;

			break;

		default:
			break;
		}
		// A variable speed is recorded in mVarList and OR-ed in by name. Otherwise the constant
		// select2 is OR-ed in, so select2 only matters in the constant case.
		if (!mSpeedVariableStr.equals(mContext.getResources().getString(R.string.constant)))
		{
			mVarList.add(mSpeedVariableStr);
			bufs = "or @"+mSpeedVariableStr+"\n";	
		}else
			bufs = "or $"+select2+"\n";
		// Each motor byte is built in the accumulator as direction value OR speed, then moved to
		// that motor's control register. bufs is reused, so both motors get the same speed term.
		mStrBuff = "# Bric id: " + mId + ", name: Motor Pair\n" + "movb $"+right+" %_cpu:acc\n";
		
		mStrBuff += bufs;
		mStrBuff +=	"movb %_cpu:acc %Right_Motor:control\n"
				+ "movb $"+left+" %_cpu:acc\n";
		
		mStrBuff += bufs;
		mStrBuff +=	"movb %_cpu:acc %Left_Motor:control\n";
	}

	public DualImageView(Context context)
	{
		super(context);
		
		// Both strings default to the constant resource text. initData therefore emits constant
		// speed 0 with select1 0, which is 0x80 for both motors.
		mVariableStr = mContext.getResources().getString(R.string.constant);
		mSpeedVariableStr = mContext.getResources().getString(R.string.constant);
	}

	public DualImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void initData()
	{
		if (!super.isSetSelect)
			callBack(select1, mVariableStr, select2, mSpeedVariableStr);
	}

	void init()
	{
		isCanClick = true;
		mBtnNameId = R.string.iv_dual;
		mBackgroundResourceId = R.mipmap.ic_motor_pair;
	}

	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	class OnCallBack implements DualDialog.OnCallBack
	{

		@Override
		public void OnCallBackListener(int select1, String mVariableStr, int select2, String mSpeedVariableStr)
		{
			DualImageView.this.select1 = select1;
			DualImageView.this.select2 = select2;
			DualImageView.this.mVariableStr = mVariableStr;
			DualImageView.this.mSpeedVariableStr = mSpeedVariableStr;
			callBack(select1, mVariableStr, select2, mSpeedVariableStr);
		}

	}

	private void newDialog()
	{
		if (mDialog == null)
		{
			mDialog = new DualDialog(mContext);
			((DualDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	public String getmVariableStr()
	{
		return mVariableStr;
	}

	public String getmSpeedVariableStr()
	{
		return mSpeedVariableStr;
	}

	public int getSelect1()
	{
		return select1;
	}

	public int getSelect2()
	{
		return select2;
	}

	public void setSelects(int select1, String mVariableStr, int select2, String mSpeedVariableStr)
	{
		// Flagging first keeps initData from replacing these values with defaults.
		super.isSetSelect = true;
		this.select1 = select1;
		this.select2 = select2;
		this.mVariableStr = mVariableStr;
		this.mSpeedVariableStr = mSpeedVariableStr;
		callBack(this.select1, this.mVariableStr, this.select2, this.mSpeedVariableStr);
		// Ensures the dialog exists so it can be preset with the same four values.
		newDialog();
		((DualDialog) mDialog).setSelects(select1, mVariableStr, select2, mSpeedVariableStr);
	}
}
