/*
 * Marks the end of an event section. It is a non-clickable block with no dialog. Its fixed program
 * text stops execution and closes the event.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;

public class EndEventImageView extends BaseImageView
{
	public static final String NAME = "end Event";

	public EndEventImageView(Context context)
	{
		super(context);
	}

	public EndEventImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	void init()
	{
		mBtnNameId = R.string.iv_event_end;
		isCanClick = false;
		mBackgroundResourceId = R.mipmap.ic_event_end;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
	}

	@Override
	void initData()
	{
		// The text is fixed, so no settings are kept and initListener has nothing to open.
		mStrBuff = "stop\n"+"END EVENT\n";
	}

	@Override
	void initListener()
	{
	}
}
