/*
 * Ends the main program. It is a non-clickable block that uses the end-event icon, with fixed
 * program text and no settings or dialog.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;

public class EndImageView extends BaseImageView
{
	private static final String TAG = "EndImageView";

	public EndImageView(Context context)
	{
		super(context);
	}

	public EndImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	void init()
	{
		mBtnNameId = R.string.iv_end;
		isCanClick = false;
		mBackgroundResourceId = R.mipmap.ic_event_end;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
	}

	@Override
	void initData()
	{
		// The closing marker here is END MAIN, followed by a blank line.
		mStrBuff = "stop\n"+"END MAIN\n\n";
	}

	@Override
	void initListener()
	{
	}
}
