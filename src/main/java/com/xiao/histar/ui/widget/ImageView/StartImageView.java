package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class StartImageView extends BaseImageView {
	private static final String TAG = "StartImageView";
	public StartImageView(Context context) {
		super(context);
	}

	public StartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	void init() {
		Logger.i(TAG, "init()");
		mBtnNameId = R.string.iv_start;
		isCanClick = false;
		mBackgroundResourceId = R.mipmap.ic_start;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
	}

	@Override
	void initData() {
		mStrBuff = ""
		+ "# Do not edit! Created automatically by Histar.\n"
		+ "#\n"
		+ "# Histar code\n"
		+ "VERSION 2,0\n"
		+ "DEVICE tracker, 0, LINE_TRACKER1\n"
		+ "DEVICE led, 1, Right_LED\n"
		+ "DEVICE motor-a, 3, Right_Motor\n"
		+ "DEVICE irrx, 5, IR_RECEIVER1\n"
		+ "DEVICE beeper, 6, SOUNDER1\n"
		+ "DEVICE irtx, 7, IR_TRANSMITTER1\n"
		+ "DEVICE motor-b, 8, Left_Motor\n"
		+ "DEVICE led, 11, Left_LED\n"
		+ "BEGIN MAIN\n"
		+ "DATB _tune_store 0 17\n"
		+ "DATB _main_time_buffer * 8\n"
		+ "DATB _event_time_buffer * 8\n";		
	}

	@Override
	void initListener() {
	}
}
