/*
 * Turns a chosen event name into a short text script held in mStrBuff. The event arrives through
 * setmEventStr or through the EventDialog callback, and both paths rebuild the script with
 * strBuff. setStart switches the block between its two looks. initData and initListener act only
 * when the block is started: otherwise the script is cleared and no dialog opens.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.EventBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.EventDialog;

import java.util.ArrayList;
import java.util.List;

public class StartEventImageView extends BaseImageView {
	public static final String NAME = "Start Event";
	/**
	 * Gates initData and initListener; it changes only through setStart, which also swaps the icon
	 * and label.
	 */
	private boolean isStart = false;
	/**
	 * Holds the selected event as localized display text; it stays null until set and is passed to
	 * the dialog as the current choice.
	 */
	private String mEventStr = null;
	/**
	 * Optional listener; when it is null, dialog selections still update the block but nobody is
	 * notified.
	 */
	DataChangeNotify mDataChangeNotify;

	/**
	 * Only this constructor creates an empty event list; the attribute constructor leaves
	 * mEventList null until setmEventList is called.
	 */
	public StartEventImageView(Context context) {
		super(context);
		mEventList = new ArrayList<>();
	}
	public StartEventImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setmDataChangeNotify(DataChangeNotify dataChangeNotify) {
		mDataChangeNotify = dataChangeNotify;
	}

	public boolean isStart() {
		return isStart;
	}

	/**
	 * Both resource ids are set first because the icon view and the label read
	 * mBackgroundResourceId and mBtnNameId right after.
	 */
	public void setStart(boolean isStart) {
		if (isStart) {
			mBackgroundResourceId = R.mipmap.ic_event_start;
			mBtnNameId = R.string.iv_event;
		} else {
			mBackgroundResourceId = R.mipmap.ic_start;
			mBtnNameId = R.string.iv_event_new;
		}
		this.isStart = isStart;
		mIconIv.setImageResource(mBackgroundResourceId);
		mNameTv.setText(mContext.getResources().getString(mBtnNameId));
	}

	public String getmEventStr() {
		return mEventStr;
	}

	/**
	 * Rebuilds the script at once, so eventStr must be non-null, since strBuff calls equals on it.
	 */
	public void setmEventStr(String eventStr) {
		mEventStr = eventStr;
		strBuff(mEventStr);
	}

	public void setmEventList(List<EventBean> mEventList) {
		this.mEventList = mEventList;
	}

	private List<EventBean> mEventList;
	@Override
	void init() {
		mBtnNameId = R.string.iv_event;
		isCanClick = true;
		mBackgroundResourceId = R.mipmap.ic_start;
		mNameTv.setTextColor(mContext.getResources().getColor(R.color.blue));
	}
	
	@Override
	void initData() {
		// A block that is not started contributes an empty script; a started one keeps whatever
		// strBuff produced last.
		if (!isStart)
			mStrBuff = "";
	}

	@Override
	void initListener() {
		if (!isStart)
			return;
		// The dialog and its callback are created once and reused, while setData runs before every
		// show so the dialog reflects the current list and selection.
		if (mDialog == null) {
			mDialog = new EventDialog(mContext);
			((EventDialog)mDialog).setmOnCallBack(new OnCallBack());
		}
		
		((EventDialog)mDialog).setData(mEventList, mEventStr);
		mDialog.show();
	}

	class OnCallBack implements EventDialog.OnCallBack {

		@Override
		public void OnCallBackListener(String name, String event) {
			Logger.i(TAG, "OnCallBackListener() event = " + event);
			mEventStr = event;
			// Onotify runs before strBuff, so during the notification getmEventStr already returns
			// the new event while mStrBuff still holds the previous script.
			if (mDataChangeNotify != null) {
				mDataChangeNotify.Onotify();
			}
			strBuff(mEventStr);
		}
	}
	
	public interface DataChangeNotify{
		void Onotify();
	}

	/**
	 * Always starts with a header naming mId, then adds one BEGIN EVENT line and one bitclr line
	 * for the first condition string that equals event. A name that matches none leaves only the
	 * header. In most branches the two numbers after the register name are equal and are 1 shifted
	 * left by the bitclr index, e.g. obstacle_f gives 16, 16 and bitclr $4.
	 */
	private void strBuff(String event) {
		mStrBuff = "# Bric id:" + mId + ", name: Event\n";
		// Matching is against localized resource text, so an event string saved under a different
		// locale matches nothing and yields only the header.
		if (event.equals(mContext.getResources().getString(R.string.condition_timer_finished))) {
			mStrBuff += "BEGIN EVENT %_timers:status, 1, 1\n" + "bitclr $0 %_timers:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_any_match))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 2, 2\n" + "bitclr $1 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_ir))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 1, 1\n" + "bitclr $0 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_clap))) {
			mStrBuff += "BEGIN EVENT %SOUNDER1:status, 4, 4\n" + "bitclr $2 %SOUNDER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_obstacle_f))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 16, 16\n" + "bitclr $4 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_obstacle_l))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 32, 32\n" + "bitclr $5 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_obstacle_r))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 8, 8\n" + "bitclr $3 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_obstacle_any))) {
			mStrBuff += "BEGIN EVENT %IR_RECEIVER1:status, 64, 64\n" + "bitclr $6 %IR_RECEIVER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_strain))) {
			mStrBuff += "BEGIN EVENT %Right_Motor:status, 1, 1\n" + "bitclr $0 %Right_Motor:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_top_button))) {
			mStrBuff += "BEGIN EVENT %_devices:status, 1, 1\n" + "bitclr $0 %_devices:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_bottom_button))) {
			mStrBuff += "BEGIN EVENT %_devices:status, 4, 4\n" + "bitclr $2 %_devices:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_left_button))) {
			mStrBuff += "BEGIN EVENT %_devices:status, 2, 2\n" + "bitclr $1 %_devices:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_right_button))) {
			mStrBuff += "BEGIN EVENT %_devices:status, 8, 8\n" + "bitclr $3 %_devices:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_reflective))) {
			// The three line-tracker cases differ only in their numbers: reflective uses 3, 2,
			// non-reflective uses 3, 3 and change uses 2, 2, and all three clear bit $1.
			mStrBuff += "BEGIN EVENT %LINE_TRACKER1:status, 3, 2\n" + "bitclr $1 %LINE_TRACKER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_non_reflective))) {
			mStrBuff += "BEGIN EVENT %LINE_TRACKER1:status, 3, 3\n" + "bitclr $1 %LINE_TRACKER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_change))) {
			mStrBuff += "BEGIN EVENT %LINE_TRACKER1:status, 2, 2\n" + "bitclr $1 %LINE_TRACKER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.condition_tune_finished))) {
			mStrBuff += "BEGIN EVENT %SOUNDER1:status, 1, 1\n" + "bitclr $0 %SOUNDER1:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.red_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 2, 2\n" + "bitclr $1 %_emails:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.blue_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 4, 4\n" + "bitclr $2 %_emails:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.green_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 8, 8\n" + "bitclr $3 %_emails:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.violet_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 16, 16\n" + "bitclr $4 %_emails:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.gray_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 32, 32\n" + "bitclr $5 %_emails:status\n";
		} else if (event.equals(mContext.getResources().getString(R.string.pink_email))) {
			mStrBuff += "BEGIN EVENT %_emails:status, 64, 64\n" + "bitclr $6 %_emails:status\n";
		}  
	}
}
