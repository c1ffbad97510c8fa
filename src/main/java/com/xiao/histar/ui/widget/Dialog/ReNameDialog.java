/*
 * Asks the user for a new name and checks it against a .jpg of that name under
 * FileHelper.CAMERA_FILE_PATH. The view is inflated once in the constructor, and showConfirmDialog
 * fills in the field, wires the buttons and shows the dialog. Confirming a name whose file already
 * exists first shows an error line and submits only when that same name is confirmed again; a name
 * with no existing file is submitted at once.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;
import com.xiao.histar.ui.activities.BaseActivity;
import com.xiao.histar.utils.FileHelper;

public class ReNameDialog {
    private static final String TAG = "ReNameDialog";
    private Context mContext;
    private AlertDialog alertDialog;
    /**
     * Starts as "" so the setSelection call in showConfirmDialog has a valid length even if
     * message() is never called.
     */
    private String name = "";
    private EditText nameEt;
    private TextView tvCancel;
    private TextView tvConfirm;
    private OnButtonClickListener mOnButtonClickListener;
    private View view;
    /**
     * isError together with mFileName remembers which name has already triggered the exists
     * warning.
     */
    private boolean isError = false;
    private String mFileName = "";
    private TextView mErrorTv;

    public ReNameDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);//点击外部不能取消dialog，只能点击确定

        view = View.inflate(mContext, R.layout.dialog_rename, null);
        nameEt = view.findViewById(R.id.et_name);
        tvCancel = view.findViewById(R.id.cancel);
        tvConfirm = view.findViewById(R.id.sure);
        mErrorTv = view.findViewById(R.id.tv_error);

        mErrorTv.setVisibility(View.GONE);
    }

    public ReNameDialog message(String name) {
        this.name = name;
        return this;
    }

    public ReNameDialog setOnClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
        return this;
    }

    public void showConfirmDialog() {
        Logger.i(TAG, "showReNameDialog showConfirmDialog() name = " + name);
        nameEt.setText(name);
        nameEt.setSelection(name.length());//将光标移动到最后
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called here without a null check, so setOnClickListener must run
                // before the user can tap cancel.
                mOnButtonClickListener.onCancel();
                alertDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored and the dialog stays open.
                if (nameEt.getText().toString().isEmpty()) {
                    return;
                }
                String fileName = nameEt.getText().toString();
                // Changing the name after a warning clears isError, so the new name is checked
                // from scratch.
                if (!mFileName.equals(fileName)) {
                    isError = false;
                }
                Logger.i(TAG, "setOnClickListener() isError = " + isError + ",fileName = " + fileName);
                // For example, if photo.jpg exists, the first confirm of "photo" sets isError,
                // stores "photo" and shows the error. A second confirm of "photo" keeps isError
                // true, skips both branches and submits. A name whose file is missing sets isError
                // directly and submits.
                String mPath = FileHelper.CAMERA_FILE_PATH + fileName + ".jpg";
                Logger.i(TAG, "setOnClickListener() fileIsExists = " + BaseActivity.fileIsExists(mPath));
                // 同名文件已存在时先显示提示，再次确认同一名称才提交
                if (BaseActivity.fileIsExists(mPath) && !isError) {
                    isError = true;
                    mFileName = fileName;
                    mErrorTv.setVisibility(View.VISIBLE);
                    return;
                } else if (!BaseActivity.fileIsExists(mPath)) {
                    isError = true;
                    mFileName = "";
                    mErrorTv.setVisibility(View.GONE);
                }


                // Every path that reaches here has isError set to true, so this block always runs.
                if (isError) {
                    mOnButtonClickListener.onPositiveButtonClick(fileName);
                    mErrorTv.setVisibility(View.GONE);
                    // isError and mFileName are not reset when the dialog closes, so a later
                    // showing still remembers the last warned name.
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.setView(view);
        Logger.i(TAG, "showConfirmDialog()");
        alertDialog.show();
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(String fileName);

        void onCancel();
    }
}
