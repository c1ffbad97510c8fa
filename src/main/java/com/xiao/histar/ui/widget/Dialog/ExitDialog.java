/*
 * Shows a confirmation dialog from dialog_exit. Cancel only closes it. Confirm calls the listener
 * first and then closes the dialog through the same dismiss that callers can use. isShowing
 * reports whether the dialog is up.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class ExitDialog {
    private static final String TAG = ExitDialog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private OnButtonClickListener mOnButtonClickListener;

    public ExitDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setCancelable(false);
        // Neither back nor an outside touch closes it, which leaves the buttons and dismiss.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public ExitDialog setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.dialog_exit, null);
        TextView cancelTv=view.findViewById(R.id.cancel);
        TextView sureTv=view.findViewById(R.id.sure);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called directly, so a listener must be set before the user confirms. It runs
                // while the dialog is still showing.
                mOnButtonClickListener.onPositiveButtonClick();
                dismiss();
            }
        });

        alertDialog.setView(view);
        Logger.i(TAG, "showConfirmDialog()");
        alertDialog.show();
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    /**
     * Acts on the single dialog built in the constructor.
     */
    public void dismiss(){
        alertDialog.dismiss();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick();
    }
}
