/*
 * Lets the user choose what to send: a typed constant, or a type-1 variable from the static
 * VariableDialog.mVariableBeanList, both offered in one spinner whose entry 0 stands for the
 * constant. setSelects fills the text field and remembers a variable name, and initSp rebuilds the
 * list and maps that name to a spinner index. The spinner listener keeps mVariableStr and select
 * in step with the user's choice. When OK is pressed, the constant is checked only if entry 0 is
 * chosen, then constant and name go to OnCallBack and the dialog closes.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class SendInfoDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "SendInfoDialog";

    private List<SpinnerBean> mVariableList;
    private SpinnerView mVariableSp;
    private EditText mConstantEt;
    private OnCallBack mOnCallBack;
    private TextView mInfoTv;

    /**
     * Index into mVariableList. 0 means constant mode, where the text field stays editable. Each
     * initSp sets it again from mVariableStr.
     */
    private int select = 0;
    /**
     * Text of the chosen spinner entry, or null; dismissDialog treats null the same as the
     * constant entry's text.
     */
    private String mVariableStr;

    private RelativeLayout mErrorRl;
    private TextView mErrorTv;
    private ImageView mErrorIv;

    public SendInfoDialog(Context context) {
        super(context);
    }

    /**
     * With no callback set, OK still runs the checks but neither reports nor closes the dialog.
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    @Override
    void initView() {
        mConstantEt = mView.findViewById(R.id.et_constant);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        // The error icon only hides the panel; the text field keeps the "0" that dismissDialog
        // wrote into it.
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    int layoutId() {
        return R.layout.layout_send_data;
    }

    /**
     * Writes into mConstantEt, so it works only after initView has run; the name is matched to an
     * index at the next initSp.
     */
    public void setSelects(String constant, String variable) {
        mConstantEt.setText(constant);
        mVariableStr = variable;
    }


    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_data_info));
        // Puts the cursor after any text already set by setSelects.
        mConstantEt.setSelection(mConstantEt.getText().toString().length());
    }

    @Override
    void initSp() {
        // Clears any error panel left from an earlier OK.
        mErrorRl.setVisibility(View.GONE);
        mVariableList = new ArrayList<>();
        Logger.i(TAG, "initData() mContext.getResources().getString(R.string.constant) = " + mContext);
        // The constant entry is always index 0, which is why every index-0 test here means
        // constant mode.
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if(VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                // Only type-1 variables are offered; for example, beans of types 0, 1 and 1 give
                // three entries: the constant plus two names.
                if(VariableDialog.mVariableBeanList.get(i).getType() == 1) {
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        // A name that matches several entries selects the last one. A null name or one that
        // matches none selects the constant entry, and OK sends it.
        select = -1;
        if(mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if(mVariableStr.equals(mVariableList.get(i).getText())) {
                    select = i;
                }
            }
        }
        if(select < 0) {
            select = 0;
            mVariableStr = null;
        }
        if(select != 0) {
            // A variable supplies the value, so the field is greyed and not focusable, though its
            // text is still passed to the callback.
            mConstantEt.setFocusable(false);
            mConstantEt.setBackgroundResource(R.mipmap.bg_et_gray);
        } else {
            mConstantEt.setBackgroundResource(R.mipmap.bg_et_z);
            mConstantEt.requestFocus();
            mConstantEt.setSelection(mConstantEt.getText().toString().length());
            mConstantEt.setFocusableInTouchMode(true);
            mConstantEt.findFocus();
        }
        mVariableSp.setmData(mVariableList,select);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // The entry's text is stored rather than its index, since the callback reports the
                // name.
                mVariableStr = mVariableList.get(position).getText();
                select = position;
                mVariableSp.setmSelect(select);
                if(position != 0) {
                    mConstantEt.setFocusable(false);
                    mConstantEt.setBackgroundResource(R.mipmap.bg_et_gray);
                } else {
                    mConstantEt.setBackgroundResource(R.mipmap.bg_et_z);
                    mConstantEt.requestFocus();
                    mConstantEt.setSelection(mConstantEt.getText().toString().length());
                    mConstantEt.setFocusableInTouchMode(true);
                    mConstantEt.findFocus();
                }
            }
        });
    }

    private void dismissDialog() {
        String constant = null;
        // Empty text leaves constant null.
        if(mConstantEt.getText().toString() != null && !mConstantEt.getText().toString().equals("")) {
            constant = mConstantEt.getText().toString();
        }
        if(mVariableStr == null) {
            mVariableStr = mVariableList.get(0).getText();
        }
        // Only constant mode is checked; with a variable chosen, an empty field passes and
        // constant stays null.
        if(mVariableStr.equals(mVariableList.get(0).getText())) {
            if(constant == null) {
                // The field is reset to "0" and the method returns, so the dialog stays open until
                // a valid value is entered.
                String info = String.format(mContext.getResources().getString(R.string.int_error),"");
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(info);
                mConstantEt.setText("0");
                mConstantEt.setSelection(mConstantEt.getText().toString().length());
                return;
            } else if(!isInt(constant) || Integer.parseInt(constant) > 255) {
                String info = String.format(mContext.getResources().getString(R.string.int_error),"");
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(info);
                mConstantEt.setText("0");
                mConstantEt.setSelection(mConstantEt.getText().toString().length());
                return;
            }
        }
        if(mOnCallBack != null) {
            mOnCallBack.OnCallBackListener(constant, mVariableStr);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Only the OK button is routed to this listener.
            case R.id.btn_ok:
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * constant is null when the field was empty; variable is the constant entry's text when
     * constant mode was chosen.
     */
    public interface OnCallBack {
        void OnCallBackListener(String constant, String variable);
    }

}
