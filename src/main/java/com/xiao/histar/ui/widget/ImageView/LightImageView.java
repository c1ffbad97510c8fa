/*
 * Builds a light-level block that copies the light level of the left or right sensor into a
 * variable. mControl chooses the side and mVar the target variable. Both are set by the dialog
 * listener or by setSelects, and callBack writes mStrBuff and records the variable in mVarList.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.LightDialog;

public class LightImageView extends BaseImageView
{

	private String mVar;
	private int mControl;
	public static final String NAME = "line tracker";

	public LightImageView(Context context)
	{
		super(context);
	}

	public LightImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	void init()
	{
		isCanClick = true;
		mBtnNameId = R.string.iv_light;
		mBackgroundResourceId = R.mipmap.ic_light;
	}

	private void newDialog()
	{
		if (mDialog  == null)
		{
			mDialog = new LightDialog(mContext);
			((LightDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	@Override
	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	class OnCallBack implements LightDialog.OnCallBack
	{

		@Override
		public void OnCallBackListener(int control, String myVar)
		{
			mVar = myVar;
			mControl = control;
			callBack(control, myVar);
		}

	}

	private void callBack(int control, String myVar)
	{
		mVarList.add(myVar);
		String myControl = null;
		if (0 == control)
			myControl = "Left_LED";
		else
			myControl = "Right_LED";
		// control 0 reads Left_LED and any other value Right_LED. For example, control 1 with
		// variable x gives movw %Right_LED:lightlevel @x.
		mStrBuff = "# Bric id: " + mId + ", name: Light Level\n" + "movw %" + myControl
				+ ":lightlevel @" + myVar + "\n";
	}

	@Override
	void initData()
	{
		String name = "";
		// Takes the first entry of type 0 in VariableDialog.mVariableBeanList. It is used only
		// when setSelects has not run, which leaves mControl at 0 and reads the left side.
		for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++)
		{
			if(VariableDialog.mVariableBeanList.get(i).getType() == 0)
			{
				name = VariableDialog.mVariableBeanList.get(i).getName();
				break;
			}
		}
		if (!super.isSetSelect)
		{
			mVar = name;
			callBack(0,name);
		}
	}

	public String getmVar()
	{
		return mVar;
	}

	public int getmControl()
	{
		return mControl;
	}

	public void setSelects(int control, String myVar)
	{
		super.isSetSelect = true;
		mControl = control;
		mVar = myVar;
		callBack(mControl, mVar);
		newDialog();
		((LightDialog) mDialog).setSelects(mControl, mVar);
	}

}
