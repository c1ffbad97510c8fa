/*
 * Collects a variable name and an integer value for it. initSp builds a spinner from the names in
 * VariableDialog.mVariableBeanList and keeps mVariableStr, select and mType in step with the
 * chosen entry, while the edit text holds the value. Pressing OK runs dismissDialog, which checks
 * the value against a range set by the selected variable's type. On failure it shows an inline
 * error panel; otherwise it hands name, value and type to the OnCallBack and closes. setSelects
 * presets the name and value, and the preset name only takes effect when initSp later matches it
 * against the list.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class MemoryDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 变量输入控件
     */
    private SpinnerView mVariableSp;
    /**
     * 输入框
     */
    private EditText mVlaueEt;
    /**
     * 变量列表
     */
    private List<SpinnerBean> mVariableList;
    /**
     * 参数值说明
     */
    private TextView mInfoTv;
    /**
     * 错误提示
     */
    private RelativeLayout mErrorRl;
    /**
     * 关闭错误提示
     */
    private ImageView mErrorIv;
    /**
     * error info
     */
    private TextView mErrorTv;

    /**
     * select变量位置
     */
    private int select = 0;
    /**
     * 变量数据类型
     */
    private int mType = 0;
    /**
     * 变量名称
     */
    private String mVariableStr;
    /**
     * 回调
     */
    private OnCallBack mOnCallBack;

    /**
     * 设置监听事件
     *
     * @param mOnCallBack
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        // The callback gates closing: without one, dismissDialog still validates but never
        // dismisses the dialog.
        this.mOnCallBack = mOnCallBack;
    }

    public MemoryDialog(Context context) {
        super(context);
    }

    @Override
    int layoutId() {
        return R.layout.layout_memory;
    }

    /**
     * 回调
     */
    public interface OnCallBack {
        /**
         * 回调
         *
         * @param name 变量名称
         * @param value 变量值
         * @param type 变量类型
         */
        void OnCallBackListener(String name, int value, int type);
    }

    @Override
    void initView() {
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mVlaueEt = mView.findViewById(R.id.et_value);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
        // Puts the cursor after any text already in the field, so typing appends to it.
        mVlaueEt.setSelection(mVlaueEt.getText().toString().length());
        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only the error panel; the value field keeps the "0" written in after a
                // failed check.
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_memory_info));
    }

    /**
     * 设置参数
     */
    public void setSelects(String name, int type, int value) {
        mVariableStr = name;
        mType = type;
        // The value is shown as decimal text. The type stored here is overwritten whenever initSp
        // runs, by the type of the list entry that ends up selected.
        mVlaueEt.setText(value + "");
        mVlaueEt.setSelection(mVlaueEt.getText().toString().length());
    }

    @Override
    void initSp() {
        mErrorRl.setVisibility(View.GONE);
        mVariableList = new ArrayList<>();
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                // The spinner list mirrors the shared list entry for entry, so a spinner position
                // is also a valid index into VariableDialog.mVariableBeanList for reading the
                // type.
                mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        // With duplicate names the last match wins; with no match the name is dropped and entry 0
        // is shown and sent, as when nothing was preset.
        select = -1;
        if (mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select = i;
                }
            }
        }
        if (select < 0) {
            select = 0;
            mVariableStr = null;
        }
        // The type is read from the shared list at the selected position; for example, a preset
        // name matched at index 2 takes the type of entry 2.
        mType = VariableDialog.mVariableBeanList.get(select).getType();
        mVariableSp.setmData(mVariableList, select);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mVariableStr = mVariableList.get(position).getText();
                mType = VariableDialog.mVariableBeanList.get(position).getType();
                select = position;
                mVariableSp.setmSelect(select);
            }
        });
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        String text = mVlaueEt.getText().toString();
        String error;
        //判断超出范围
        if (!TextUtils.isEmpty(text)) {
            if (mType == 0) {
                // Type 0 accepts -32767 to 32767 and any other type accepts 0 to 255. isInt runs
                // first, so parseInt is reached only for text it accepts. For example, "300" with
                // type 1 fails the upper bound: the error shows, the field is reset to "0" and the
                // dialog stays open.
                if (!isInt(text) || Integer.parseInt(text) > 32767 || Integer.parseInt(text) < -32767) {
                    error = mContext.getResources().getString(R.string.byte_error);
                    error = String.format(error, text);
                    mErrorRl.setVisibility(View.VISIBLE);
                    mErrorTv.setText(error);
                    mVlaueEt.setText("0");
                    mVlaueEt.setSelection(mVlaueEt.getText().toString().length());
                    return;
                }
            } else {
                if (!isInt(text) || Integer.parseInt(text) > 255 || Integer.parseInt(text) < 0) {
                    error = mContext.getResources().getString(R.string.int_error);
                    error = String.format(error, text);
                    mErrorRl.setVisibility(View.VISIBLE);
                    mErrorTv.setText(error);
                    mVlaueEt.setText("0");
                    mVlaueEt.setSelection(mVlaueEt.getText().toString().length());
                    return;
                }
            }
        }else {
            // An empty field counts as 0 rather than as an error.
            text = "0";
        }

        int value = Integer.parseInt(text);
        if (mOnCallBack != null) {
            if(mVariableStr == null){
                // mVariableStr is null when nothing was preset, or the preset did not match, and
                // no spinner pick happened. Entry 0 then matches what the spinner shows.
                mVariableStr = mVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(mVariableStr, value, mType);
            MemoryDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initData attaches this listener to the OK button, and it reacts to no other id.
            case R.id.btn_ok:
                dismissDialog();
                break;
        }
    }
}
