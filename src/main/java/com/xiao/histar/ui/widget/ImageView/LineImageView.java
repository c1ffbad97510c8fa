/*
 * Builds the program text of a line-tracker block that sets or clears output bit 0 of the tracker,
 * from a constant choice or from bit 0 of a variable. select and var are set by the dialog
 * listener or by setSelects and passed to callBack, which rewrites mStrBuff. initData supplies
 * defaults only when setSelects has not run.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.LineDialog;

public class LineImageView extends BaseImageView
{
	private int select = 0;
	private String var;
	public static final String NAME = "line tracker";

	private void callBack(int select, String myVariable)
	{
		if (mContext.getResources().getString(R.string.constant).equals(myVariable))
		{
			// Constant case: select 1 sets the bit, and any other value clears it.
			if (1 == select)
			{
				mStrBuff = "# Bric id: " + mId + ", name: LineTracker\n" + "bitset $0 %LINE_TRACKER1:output\n";
			} else
			{
				mStrBuff = "# Bric id: " + mId + ", name: LineTracker\n" + "bitclr $0 %LINE_TRACKER1:output\n";
			}
		} else
		{
			// Variable case: the variable is masked with 1. A zero result branches to Bric<mId>_0
			// to clear the bit; otherwise the bit is set and a jump to Bric<mId>_1 skips the
			// clear.
			mVarList.add(myVariable);
			mStrBuff = "# Bric id: " + mId + ", name: LineTracker\n" + "movb @" + myVariable + " %_cpu:acc\n"
					+ "and $1\n" + "brz :Bric" + mId + "_0\n" + "bitset $0 %LINE_TRACKER1:output\n" + "bra :Bric"
					+ mId + "_1\n" + ":Bric" + mId + "_0\n" + "bitclr $0 %LINE_TRACKER1:output\n" + ":Bric" + mId
					+ "_1\n";
		}
	}

	public LineImageView(Context context)
	{
		super(context);
		// Defaults to the constant with select 0, so a new block emits the clear instruction.
		var = mContext.getResources().getString(R.string.constant);
	}

	public LineImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	void init()
	{
		isCanClick = true;
		mBtnNameId = R.string.iv_line;
		mBackgroundResourceId = R.mipmap.ic_linetracker;
	}

	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	class OnCallBack implements LineDialog.OnCallBack
	{

		@Override
		public void OnCallBackListener(int select, String myVariable)
		{
			LineImageView.this.select = select;
			var = myVariable;
			callBack(select, var);
		}

	}

	private void newDialog()
	{
		if (mDialog == null)
		{
			mDialog = new LineDialog(mContext);
			((LineDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	void initData()
	{
		if (!super.isSetSelect)
			callBack(select, var);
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
		// Flagging first stops initData from overwriting these values with defaults.
		super.isSetSelect = true;
		this.select = select;
		var = variable;
		callBack(select, variable);
		newDialog();
		((LineDialog) mDialog).setSelects(select, variable);
	}
}
