/*
 * Beep brick whose script always sets bit 2 of %SOUNDER1:action, headed by the brick id. Tapping
 * it opens a BeepDialog that is created once and then reused.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.BeepDialog;

public class BeepImageView extends BaseImageView {
    public BeepImageView(Context context) {
        super(context);
    }

    public BeepImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        mBtnNameId = R.string.iv_beep;
        isCanClick = true;
        mBackgroundResourceId = R.mipmap.ic_beep;
    }

    @Override
    void initData() {
        // No dialog choice reaches the script, so it depends only on mId.
        mStrBuff = "# Bric id: " + mId + ", name: Beep\nbitset 2 %SOUNDER1:action\n";
    }

    @Override
    void initListener() {
        // Created lazily on the first tap, and no callback is attached.
        if (mDialog == null) mDialog = new BeepDialog(mContext);
        mDialog.show();
    }

}
