/*
 * A non-clickable loop block with a fixed label and icon. It keeps no settings, opens no dialog
 * and sets no program text of its own.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;

public class LoopImageView extends BaseImageView
{
	private static final String TAG = "LoopImageView";

	public LoopImageView(Context context)
	{
		super(context);
	}

	public LoopImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	void init()
	{
		mBtnNameId = R.string.iv_loop;
		isCanClick = false;

		mBtnType = 4;
		mBackgroundResourceId = R.mipmap.ic_loop;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.black_70));
	}

	@Override
	void initData()
	{
	}

	@Override
	void initListener()
	{
	}
}
