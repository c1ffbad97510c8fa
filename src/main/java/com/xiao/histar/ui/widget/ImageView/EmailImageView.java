/*
 * Drives an email block whose type picks a colored label, a colored icon and an emitted line that
 * sets one bit of the email action. The type comes from the dialog listener or from setType. Both
 * pass it to stringbuf, which updates the visible icon and name as well as mStrBuff.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.EmailDialog;

public class EmailImageView extends BaseImageView
{
	private int mType = 0;

	public EmailImageView(Context context)
	{
		super(context);
	}

	public EmailImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public int getType()
	{
		return mType;
	}

	public void setType(int type)
	{
		// Marks the type as supplied and presets the dialog before the view and text are
		// refreshed.
		super.isSetSelect = true;
		mType = type;
		newDialog();
		((EmailDialog) mDialog).setType(mType);
		stringbuf(mType);
	}

	private void newDialog()
	{
		if (null == mDialog)
		{
			mDialog = new EmailDialog(mContext);
			((EmailDialog) mDialog).setmOnCallBack(new OnCallBack());
		}
	}

	class OnCallBack implements EmailDialog.OnCallBack
	{

		@Override
		public void OnCallBackListener(int type)
		{
			mType = type;
			stringbuf(mType);
		}
	}

	@Override
	void initListener()
	{
		newDialog();
		mDialog.show();
	}

	@Override
	void init()
	{
		mBtnNameId = R.string.iv_letter;
		isCanClick = true;
		mBackgroundResourceId = R.mipmap.ic_email;
		// init sets the generic letter label and icon; stringbuf replaces them with a colored
		// variant for types 0 to 5.
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.black_70));
	}

	@Override
	void initData()
	{
		if (!super.isSetSelect)
			stringbuf(mType);
	}

	private void stringbuf(int type)
	{
		// A type outside 0 to 5 keeps the current name and icon resources but still emits a bit
		// number.
		switch (type)
		{
		case 0:
			mBtnNameId = R.string.iv_letter_red;
			mBackgroundResourceId = R.mipmap.ic_email_red;
			break;
		case 1:
			mBtnNameId = R.string.iv_letter_blue;
			mBackgroundResourceId = R.mipmap.ic_email_blue;
			break;
		case 2:
			mBtnNameId = R.string.iv_letter_green;
			mBackgroundResourceId = R.mipmap.ic_email_green;
			break;
		case 3:
			mBtnNameId = R.string.iv_letter_purple;
			mBackgroundResourceId = R.mipmap.ic_email_purple;
			break;
		case 4:
			mBtnNameId = R.string.iv_letter_gray;
			mBackgroundResourceId = R.mipmap.ic_email_gray;
			break;
		case 5:
			mBtnNameId = R.string.iv_letter_pink;
			mBackgroundResourceId = R.mipmap.ic_email_pink;
			break;

		default:
			break;
		}
		mIconIv.setImageResource(mBackgroundResourceId);
		mNameTv.setText(mContext.getResources().getString(mBtnNameId));
		// The bit number is type plus one, so type 0 sets bit 1 and type 5 sets bit 6.
		mStrBuff = "# Bric id: " + mId + ", name: Email\n"
				+ "bitset $" + (type+1) + " %_emails:action\n";
	}
}
