/*
 * Shows a two-button confirm dialog from custom_dialog_layout in the window of the given context,
 * with title and message stored by chained setters. Both buttons pass the AlertDialog to the
 * OnButtonClickListener instead of closing it. isShowing and dismiss let the caller check and
 * close the one dialog this instance owns.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class BleAlertDialog {
    private static final String TAG = BleAlertDialog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private BleAlertDialog alertDialogUtils;
    private CharSequence title;
    private CharSequence message;
    private OnButtonClickListener mOnButtonClickListener;

    public BleAlertDialog(Context mContext) {
        this.mContext = mContext;
        // Created once and reused across shows, so isShowing and dismiss always act on this same
        // dialog.
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setCancelable(false);
        // Neither back nor an outside touch closes it, which leaves the listener and dismiss as
        // the ways out.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public BleAlertDialog title(CharSequence title) {
        this.title = title;
        return this;
    }

    public BleAlertDialog message(CharSequence message){
        this.message = message;
        return this;
    }

    public BleAlertDialog setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    /**
     * Each call inflates a new view that replaces the previous one, and it reads the title,
     * message and listener as they are now.
     */
    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.custom_dialog_layout, null);
        TextView titleTv=view.findViewById(R.id.title);
        TextView messageTv=view.findViewById(R.id.message);
        TextView cancelTv=view.findViewById(R.id.cancel);
        TextView sureTv=view.findViewById(R.id.sure);
        titleTv.setText(title);
        messageTv.setText(message);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnButtonClickListener.onNegativeButtonClick(alertDialog);
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnButtonClickListener.onPositiveButtonClick(alertDialog);
            }
        });

        alertDialog.setView(view);
        Logger.i(TAG, "showConfirmDialog()");
        alertDialog.show();
    }

    /**
     * False before the first showConfirmDialog and after dismiss.
     */
    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public void dismiss() {
        // Acts only on a dialog that is on screen, so calling this when nothing is shown does
        // nothing.
        if (alertDialog!=null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);

        void onNegativeButtonClick(AlertDialog dialog);
    }
}
