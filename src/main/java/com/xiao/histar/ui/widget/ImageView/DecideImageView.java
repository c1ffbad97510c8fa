/*
 * Condition and loop brick that only shows a label and an icon. It is never clickable, and both
 * its data and listener hooks are empty, so it builds no script and mStrBuff stays unset.
 * setIfData() picks which condition it shows, from a countdown, remote, clap, obstacle, light,
 * button or line check to a loop or a plain if/else.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;

public class DecideImageView extends BaseImageView {

    private static final String TAG = "DecideImageView";

    public DecideImageView(Context context) {
        super(context);
    }

    public DecideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        mBtnNameId = R.string.iv_if;
        // With this false, onTouchEvent returns before initListener, so no dialog is ever opened.
        isCanClick = false;
        mBtnType = 4;
        mBackgroundResourceId = R.mipmap.ic_if_else;
        // Only this brick darkens its label. This is safe here because init() runs after the
        // layout is inflated.
        mNameTv.setTextColor(mContext.getResources().getColor(R.color.black_70));
    }

    /**
     * Codes 0 to 9 each pick a label and an icon. Any other code keeps the current pair but still
     * redraws it.
     */
    public void setIfData(int data) {
        switch (data) {
            case 0:
                mBtnNameId = R.string.iv_if_countdown;
                mBackgroundResourceId = R.mipmap.ic_if_countdown;
                break;
            case 1:
                mBtnNameId = R.string.iv_if_remote;
                mBackgroundResourceId = R.mipmap.ic_if_remote;
                break;
            case 2:
                mBtnNameId = R.string.iv_if_revice;
                mBackgroundResourceId = R.mipmap.ic_if_revice;
                break;
            case 3:
                mBtnNameId = R.string.iv_if_clap;
                mBackgroundResourceId = R.mipmap.ic_if_clap;
                break;
            case 4:
                mBtnNameId = R.string.iv_if_obstacle;
                mBackgroundResourceId = R.mipmap.ic_if_obstacle;
                break;
            case 5:
                mBtnNameId = R.string.iv_if_light;
                mBackgroundResourceId = R.mipmap.ic_if_light;
                break;
            case 6:
                mBtnNameId = R.string.iv_if_button;
                mBackgroundResourceId = R.mipmap.ic_if_button;
                break;
            case 7:
                mBtnNameId = R.string.iv_loop;
                mBackgroundResourceId = R.mipmap.ic_loop;
                break;
            case 8:
                mBtnNameId = R.string.iv_if;
                mBackgroundResourceId = R.mipmap.ic_if_else;
                break;
            case 9:
                mBtnNameId = R.string.iv_if_line;
                mBackgroundResourceId = R.mipmap.ic_if_line;
                break;
        }
        // Unlike init(), this runs after construction, so the views must be redrawn by hand.
        mIconIv.setImageResource(mBackgroundResourceId);
        mNameTv.setText(mContext.getResources().getString(mBtnNameId));
    }


    @Override
    void initData() {

    }

	/**
	 * Left empty because taps are consumed before this is ever reached.
	 */
	@Override
	void initListener() {

	}

}
