/*
 * Shows a fixed beep info text with an ok button that closes the dialog; it fills the BaseDialog
 * hooks and prepares nothing before each show.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.widget.TextView;

import com.xiao.histar.R;

public class BeepDialog extends BaseDialog {

    private TextView mInfoTv;

    public BeepDialog(Context context) {
        super(context);
    }

    @Override
    void initView() {
        mInfoTv = mView.findViewById(R.id.tv_content_info);
        initBtnDismiss();
    }

    @Override
    void initData() {
        mInfoTv.setText(mContext.getResources().getString(R.string.par_beep_info));
    }

    @Override
    int layoutId() {
        return R.layout.layout_beep;
    }

    @Override
    void initSp() {

    }

}
