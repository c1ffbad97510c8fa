/*
 * Builder-style wrapper around a non-cancelable AlertDialog. The setters store the message, the
 * single-button flag, two extra labels and a listener, and each returns this so calls can be
 * chained. showConfirmDialog inflates dialog_phone, applies the stored values, wires the buttons
 * and shows the dialog. Values set after showConfirmDialog take effect only on its next call.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class PhoneDialogUtils {
    private static final String TAG = "PhoneDialogUtils";
    private String message;
    private boolean isSingle = false;
    private Context mContext;
    private AlertDialog alertDialog;
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView ok;
    private OnButtonClickListener mOnButtonClickListener;
    private View view;
    private RelativeLayout mSingleRl;
    private LinearLayout mDoubleRl;
    private TextView tv1;
    private TextView tv2;
    private String text;
    private String textB;

    public PhoneDialogUtils(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(mContext).create();
        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // the buttons wired in showConfirmDialog do.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);//点击外部不能取消dialog，只能点击确定
    }

    //弹出框的提示文字
    public PhoneDialogUtils message(String message) {
        this.message = message;
        return this;
    }

    /**
     * True keeps rl_single, which holds the ok button, and hides rl_double; false, the default,
     * does the reverse and leaves the cancel and sure pair.
     */
    public PhoneDialogUtils sigle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    //dialog_phone 中的tv2的提示文字
    public PhoneDialogUtils text(String text) {
        Logger.i(TAG, "text() text = " + text);
        this.text = text;
        return this;
    }

    //dialog_phone 中的tv1的提示文字
    public PhoneDialogUtils textB(String textB) {
        Logger.i(TAG, "textB() text = " + textB);
        this.textB = textB;
        return this;
    }

    //弹出框按钮的点击监听
    public PhoneDialogUtils setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    //弹出框
    public void showConfirmDialog() {
        // A new view is inflated and new listeners are attached on every call, so each showing
        // reflects the setter values held at that moment.
        view = View.inflate(mContext, R.layout.dialog_phone, null);
        tv1 = view.findViewById(R.id.tv_1);
        tv2 = view.findViewById(R.id.tv_2);
        mSingleRl = view.findViewById(R.id.rl_single);
        mDoubleRl = view.findViewById(R.id.rl_double);
        if (isSingle) {
            mDoubleRl.setVisibility(View.GONE);
        } else {
            mSingleRl.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for both null and "", so unset values leave the text the
        // layout already gives these views.
        if (!TextUtils.isEmpty(text)) {
            tv2.setText(text);
        }
        if (!TextUtils.isEmpty(textB)) {
            tv1.setText(textB);
            Logger.i(TAG, "showConfirmDialog() textB = " + textB);
        }
        tvMsg = view.findViewById(R.id.tv_phone);
        tvCancel = view.findViewById(R.id.cancel);
        tvConfirm = view.findViewById(R.id.sure);
        ok = view.findViewById(R.id.ok);

        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never notifies the listener.
                alertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener receives one that is already
                // closed; ok below does the same thing for the single-button layout.
                alertDialog.dismiss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPositiveButtonClick(alertDialog);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i(TAG, "onClick()");
                alertDialog.dismiss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPositiveButtonClick(alertDialog);
                }
            }
        });
        // The view has to be attached before show() so the dialog displays this content.
        alertDialog.setView(view);//view添加到alertDialog中
        alertDialog.show();
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    //弹出框的点击函数
    public interface OnButtonClickListener {
        /**
         * Called from both the sure and the ok button, so the listener cannot tell which layout
         * was in use.
         */
        void onPositiveButtonClick(AlertDialog dialogInterface);
    }
}
