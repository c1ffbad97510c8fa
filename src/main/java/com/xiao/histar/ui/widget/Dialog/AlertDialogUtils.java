/*
 * Shows a two-button confirm dialog built from custom_dialog_layout, with the title and message
 * set through chained calls before showConfirmDialog. Neither button closes the dialog. Each one
 * hands the AlertDialog to the registered OnButtonClickListener, which decides whether to dismiss
 * it.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class AlertDialogUtils {
    private static final String TAG = AlertDialogUtils.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private CharSequence title;
    private CharSequence message;
    private OnButtonClickListener mOnButtonClickListener;

    public AlertDialogUtils(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setCancelable(false);
        // Back presses and outside touches are both disabled, so only the listener can close the
        // dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        // Sets the window to the system alert type so it can draw above other windows; showing
        // such a window needs the overlay permission.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    /**
     * Only stores the text; it reaches the view when showConfirmDialog runs, so call this first.
     */
    public AlertDialogUtils title(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogUtils message(CharSequence message){
        this.message = message;
        return this;
    }

    public AlertDialogUtils setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    /**
     * Inflates a fresh layout on every call and replaces the dialog's view, binding the title,
     * message and listener as they are at that moment.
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
                // The listener is read when the button is tapped, not when the button is wired.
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

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);

        void onNegativeButtonClick(AlertDialog dialog);
    }
}
