/*
 * Shows a confirmation dialog from dialog_del that either button closes. Only the confirm button
 * calls the listener, so cancelling reports nothing.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xiao.histar.R;

public class DelDialog {
    private static final String TAG = DelDialog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    /**
     * An instance field, as in the other dialogs, so each dialog keeps its own listener.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public DelDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        // With back and outside touches disabled, one of the two buttons is the only way to close
        // it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public DelDialog setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.dialog_del, null);
        TextView cancelTv=view.findViewById(R.id.cancel);
        TextView sureTv=view.findViewById(R.id.sure);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called directly, so it must be set before the user confirms. It
                // runs before dismiss, so isShowing is still true inside the callback.
                mOnButtonClickListener.onPositiveButtonClick();
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * True from show until one of the buttons closes the dialog.
     */
    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick();
    }
}
