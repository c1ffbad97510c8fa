/*
 * Collects a countdown time for a code block, either as a typed constant or as the name of a
 * type-0 user variable, and hands both to a caller-supplied callback when OK is pressed. The
 * spinner's entry 0 is the constant option, and select1 tracks which entry is chosen. Choosing any
 * other entry grays out the time field. setSelects stores the previous values, and initSp rebuilds
 * the variable list and matches the stored name against it. On OK, dismissDialog checks the typed
 * time only while the constant option is chosen; otherwise it passes the values straight to the
 * callback.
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

/**
 * Description: 代码块执行倒计时
 */
public class CountdownDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "CountdownDialog";
    /**
     * Holds the typed time, which is sent as the constant; it is grayed and made unfocusable while
     * a variable entry is chosen.
     */
    private EditText mConstantEt;

    /**
     * 自定义变量下拉框
     */
    private SpinnerView mVariableSp;

    /**
     * 倒计时提示
     */
    private TextView mInfoTv;

    /**
     * 倒计时底部提示框
     */
    private RelativeLayout mErrorRl;
    private TextView mErrorTv;
    private ImageView mErrorIv;

    /**
     * 数据来源下拉框
     */
    private List<SpinnerBean> mVariableList;
    /**
     * 下拉框选项编号
     */
    private int select1 = 0;


    /**
     * 自定义变量内容
     */
    private String mVariableStr;

    public CountdownDialog(Context context) {
        super(context);
    }


    /**
     * Description: 点击确定进行回调
     */
    public interface OnCallBack{
        /**
         * constant is null when the field was left empty; variable is either a chosen variable
         * name or the text of spinner entry 0 for the constant option.
         */
        void OnCallBackListener(String constant, String variable);
    }


    /**
     * Description: 回调接口
     */
    private OnCallBack mOnCallBack;
    /**
     * If no callback is set, a valid OK press does nothing and the dialog stays open.
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    /**
     * Description: 数据来源设置
     * Params: constant 上次设置时间
     * Params: variable 上次设置变量
     */
    public void setSelects(String constant,String variable){
        // Writes into the field directly, so initView must already have bound it; mVariableStr is
        // only matched in initSp, so it must be set before initSp for the old variable to be
        // preselected.
        mConstantEt.setText(constant);
        mVariableStr = variable;
    }

    @Override
    void initView() {
        mConstantEt = mView.findViewById(R.id.et_constant);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mInfoTv = mView.findViewById(R.id.tv_content_info);

        // Puts the cursor after whatever text the field already holds.
        mConstantEt.setSelection(mConstantEt.getText().toString().length());

        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        // The close icon hides the error banner with GONE, while initSp starts it as INVISIBLE.
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void initData() {
        mInfoTv.setText(mContext.getResources().getString(R.string.par_countdown_info));
        mOkBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        mOkBtn.setOnClickListener(this);
        if(view.getId() == R.id.btn_ok){
            dismissDialog();
        }
    }

    private void dismissDialog(){
        String constant = mConstantEt.getText().toString();
        // An empty field becomes null, so the check below treats it as invalid input.
        if(TextUtils.isEmpty(constant)){
            constant = null;
        }
        if(mVariableStr == null){
            // With nothing chosen yet, the name falls back to entry 0, the constant label.
            mVariableStr = mVariableList.get(0).getText();
        }

        //  使用常量时，时间为空、不是数字或超过 327.67 则提示错误
        if((constant == null || !isNumber(constant) || Double.parseDouble(constant) > 327.67) && select1 == 0){
            // Example: "400" parses to 400.0, which is greater than 327.67, so the field resets to
            // "0", the error shows and the dialog stays open; "12.5" passes and is sent. Only the
            // upper bound is checked here, and a chosen variable skips the check entirely.
            mConstantEt.setText("0");
            // Resets the name to the constant label so a retry sends it with the corrected time.
            mVariableStr = mVariableList.get(0).getText();
            mConstantEt.setBackgroundResource(R.mipmap.bg_et_z);
            mConstantEt.setSelection(mConstantEt.getText().toString().length());
            mErrorRl.setVisibility(View.VISIBLE);
            mErrorTv.setText(mContext.getResources().getString(R.string.time_error));
        }else if(mOnCallBack != null){
            // When a variable is chosen, constant is passed through as typed, possibly null.
            mOnCallBack.OnCallBackListener(constant, mVariableStr);
            dismiss();
        }
    }

    @Override
    void initSp() {
        mErrorRl.setVisibility(View.INVISIBLE);
        //  自定义变量数据建立
        mVariableList = new ArrayList<>();
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // Entry 0 is always the constant label; variables are appended after it only when the
        // shared list is non-empty.
        if(VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0){
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                // Only type-0 variables are offered here.
                if (VariableDialog.mVariableBeanList.get(i).getType() == 0) {
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        //  设定自定义变量下拉框选项
        // A name no longer listed is dropped, so OK sends the constant option the spinner shows.
        select1 = -1;
        if(mVariableStr != null){
            for (int i = 0; i < mVariableList.size(); i++) {
                // The loop does not break, so with duplicate names the last match wins; for
                // example, a stored "x" in [constant, a, x] gives select1 = 2.
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select1 = i;
                }
            }
        }
        if(select1 < 0){
            select1 = 0;
            mVariableStr = null;
        }
        //  根据选项刷新下拉框布局
        if (select1 != 0) {
            // A preselected variable disables the time field from the start, as the spinner
            // listener does on a later change.
            mConstantEt.setBackgroundResource(R.mipmap.bg_et_gray);
            mConstantEt.setFocusable(false);
        } else {
            mConstantEt.setBackgroundResource(R.mipmap.bg_et_z);
            mConstantEt.requestFocus();
            mConstantEt.setSelection(mConstantEt.getText().toString().length());
            mConstantEt.setFocusableInTouchMode(true);
            mConstantEt.findFocus();
        }
        // The spinner opens on the resolved index, which is 0 when no stored name matched.
        mVariableSp.setmData(mVariableList, select1);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // i indexes mVariableList, so 0 is the constant option and higher indexes are
                // type-0 variables in list order; select1 must follow it for the check in
                // dismissDialog.
                mVariableStr = mVariableList.get(i).getText();
                select1 = i;
                if (i != 0) {
                    mConstantEt.setBackgroundResource(R.mipmap.bg_et_gray);
                    mConstantEt.setFocusable(false);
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

    @Override
    int layoutId() {
        return R.layout.layout_countdown;
    }
}
