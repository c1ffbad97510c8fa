/*
 * Asks for a file name in two panels of one dialog. The save panel's confirm shows the success
 * panel, and the success confirm hands the typed name to the listener. No step closes the dialog
 * itself. The cancel and success callbacks both receive the AlertDialog, so the listener is what
 * dismisses it.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class FileSaveDialog {
    private static final String TAG = FileSaveDialog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private OnButtonClickListener mOnButtonClickListener;

    public FileSaveDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setCancelable(false);
        // With back and outside touches disabled, a listener is needed for the dialog to ever
        // close.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public FileSaveDialog setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.dialog_file_save, null);
        EditText nameEt=view.findViewById(R.id.et_input);
        RelativeLayout mSaveRl = view.findViewById(R.id.rl_save);
        RelativeLayout mSuccessRl = view.findViewById(R.id.rl_success);
        // The dialog opens on the save panel. The two panels are shown one at a time.
        mSuccessRl.setVisibility(View.GONE);
        TextView cancelTv=view.findViewById(R.id.cancel);
        TextView sureTv=view.findViewById(R.id.sure);
        TextView successSureTv = view.findViewById(R.id.success_sure);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onNegativeButtonClick(alertDialog);
                }

            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name leaves the save panel up and reports nothing. A non-empty name
                // only switches panels, and the listener is not told at this step.
                if (!TextUtils.isEmpty(nameEt.getText().toString())) {
                    mSuccessRl.setVisibility(View.VISIBLE);
                    mSaveRl.setVisibility(View.GONE);
                }
            }
        });

        successSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read again here from the field in the now hidden save panel, so typing "demo"
                // and confirming twice passes "demo".
                String fileName = nameEt.getText().toString();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPositiveButtonClick(alertDialog, fileName);
                }
            }
        });

        alertDialog.setView(view);
        Logger.i(TAG, "showConfirmDialog()");
        alertDialog.show();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog, String fileName);

        void onNegativeButtonClick(AlertDialog dialog);
    }
}
