/*
 * Builds the program text of an LED block that switches the left or right LED, either from a
 * constant or from a variable read at run time. mSelect1 picks the LED and mSelect2 the constant
 * on or off state. mSelect3 picks a masking constant, and mSelect4 holds the constant resource
 * text or a variable name. Settings from the dialog listener and from setSelects both go through
 * callBack.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.LedDialog;

public class LedImageView extends BaseImageView
{

	private int mSelect1 = 0;
	private int mSelect2 = 0;
	private int mSelect3 = 0;
	private String mSelect4;
	public static final String NAME = "LED";

	public int getmSelect1()
	{
		return mSelect1;
	}

	public int getmSelect2()
	{
		return mSelect2;
	}

	public int getmSelect3()
	{
		return mSelect3;
	}

	public String getmSelect4()
	{
		return mSelect4;
	}

	/**
	 * Parameters come in the order select1, select2, select4, select3, while the dialog's
	 * setSelect takes select1, select2, select3, select4.
	 */
	public void setSelects(int select1, int select2, String select4, int select3)
	{
		Logger.i(TAG, "setSelects() mSelect4 = " + mSelect4);
		mSelect1 = select1;
		mSelect2 = select2;
		mSelect3 = select3;
		mSelect4 = select4;

		Logger.i(TAG, "setSelects() mSelect4 = " + mSelect4 + ",mSelect3 = " + mSelect3);
		callBack(mSelect1, mSelect2, mSelect4, mSelect3);
		newDialog();
		((LedDialog) mDialog).setSelect(mSelect1, mSelect2, mSelect3, mSelect4);
	}

	public LedImageView(Context context)
	{
		super(context);
		mSelect4 = mContext.getResources().getString(R.string.constant);
	}

	public LedImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	void init()
	{
		mBtnNameId = R.string.iv_led;
		isCanClick = true;
		mBackgroundResourceId = R.mipmap.ic_led;
	}

	@Override
	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	class OnCallBack implements LedDialog.OnCallBack
	{
		@Override
		public void OnCallBackListener(int select1, int select2, String select4, int select3)
		{
			mSelect1 = select1;
			mSelect2 = select2;
			mSelect3 = select3;
			mSelect4 = select4;
			callBack(mSelect1, mSelect2, mSelect4, mSelect3);
		}
	}

	private void callBack(int select1, int select2, String select4, int select3)
	{
		Logger.i(TAG, "OnCallBack() select1 = " + select1 + "," + "constant = " + select2 + "," + "variable = "
				+ select4);

		// select1 0 means Left_LED and any other value Right_LED. select3 0 gives mask 4 and any
		// other value mask 5.
		String led = null;
		if (select1 == 0)
			led = "Left_LED";
		else
			led = "Right_LED";
		String andTmp = null;
		if (select3 == 0)
			andTmp = "and $4\n";
		else
			andTmp = "and $5\n";
		// Variable case: the variable is masked with 1. A zero result jumps to Bric<mId>_0, which
		// clears output bit 0. Otherwise the bit is set, andTmp follows, and a jump skips to
		// Bric<mId>_1.
		if (!mContext.getResources().getString(R.string.constant).equals(select4))
		{
			mVarList.add(select4);
			mStrBuff = "# Bric id: " + mId + ", name: LED\n" + "movb @" + select4 + " %_cpu:acc\n" + "and $1\n"
					+ "brz :Bric" + mId + "_0\n" + "bitset $0 %" + led + ":output\n";
			mStrBuff += andTmp;
			mStrBuff += "bra :Bric" + mId + "_1\n" + ":Bric" + mId + "_0\n" + "bitclr $0 %" + led + ":output\n";

		} else
		{
			// Constant case: any nonzero select2 sets output bit 0, and zero clears it.
			if (select2 != 0)
				mStrBuff = "# Bric id: " + mId + ", name: LED\n" + "bitset $0 %" + led + ":output\n";
			else
				mStrBuff = "# Bric id: " + mId + ", name: LED\n" + "bitclr $0 %" + led + ":output\n";
		}

		// andTmp is appended after both branches. In the variable case it lands after the clear
		// instruction, and the closing label is added only in that case.
		mStrBuff += andTmp;
		if (!mContext.getResources().getString(R.string.constant).equals(select4))
			mStrBuff += ":Bric" + mId + "_1\n";
	}

	private void newDialog()
	{
		if (mDialog == null)
		{
			mDialog = new LedDialog(mContext);
			((LedDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	@Override
	void initData()
	{
		// There is no isSetSelect check here, so each call rebuilds mStrBuff from the current
		// fields.
		callBack(mSelect1, mSelect2, mSelect4, mSelect3);
	}

}
