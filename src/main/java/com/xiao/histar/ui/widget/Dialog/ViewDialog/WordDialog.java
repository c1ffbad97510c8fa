/*
 * Dialog that collects a target variable, a mode, an option index, a value text and an argument
 * name, and hands them to an OnCallBack. setSelects loads an earlier result, initSp builds the
 * spinner lists from VariableDialog.mVariableBeanList and maps stored names back to positions, and
 * the two radio buttons switch mType, which enables one row and greys the other. Pressing OK runs
 * dismissDialog, which checks the active row's value against -32767 to 32767 and only then reports
 * and closes. Both modes share mVariableStr, while each row keeps its own option index, text field
 * and argument name.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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

/**
 * 描述：int变量类型
 */
public class WordDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Position of the chosen entry in mSumList (0 to 3); sent as the sum argument of the callback
     * when mType is 0.
     */
    private int mSumInt = 0;
    /**
     * Position in mExceptList (0 to 3); sent in place of mSumInt when mType is 1.
     */
    private int mExceptInt = 0;
    /**
     * Active mode: 0 uses the sum row (mSunEt, mSumSp, mSumArgSp), 1 uses the except row; initType
     * acts on no other value.
     */
    private int mType = 0;

    private EditText mSunEt;
    private EditText mExceptEt;

    private RadioButton mBaseRB;
    private RadioButton mExceptRB;

    private TextView mInfoTv;

    /**
     * Receives the result; while it is null, OK still validates the value but never closes the
     * dialog.
     */
    private OnCallBack mOnCallBack;
    private static final String TAG = "WordDialog";

    public WordDialog(Context context) {
        super(context);
    }

    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    /**
     * Arguments are the target variable name, the mode, the option index of the active row, the
     * typed value text and the argument name, which is the constant label when no variable was
     * picked.
     */
    public interface OnCallBack {
        public void OnCallBackListener(String variable,int type, int sum, String value,String sumArg);
    }

    /**
     * Restores an earlier result: sum and value go to the row that type selects, and sumArg
     * becomes that row's argument name. initTypeData touches the radio buttons and text fields, so
     * the views from initView must already be bound. The names only become spinner positions when
     * initSp runs.
     */
    public void setSelects(String variable,int type, int sum, String value,String sumArg) {
        this.mVariableStr = variable;
        this.mType = type;
        initTypeData();
        if (mType == 0) {
            mSumInt = sum;
            mSunEt.setText(value);
            mSumArgStr = sumArg;
        } else {
            mExceptInt = sum;
            mExceptEt.setText(value);
            mExceptArgStr = sumArg;
        }

    }

    private SpinnerView mVariableSp;
    private SpinnerView mSumSp;
    private SpinnerView mSumArgSp;
    private SpinnerView mExceptSp;
    private SpinnerView mExceptArgSp;

    /**
     * Rebuilt on each initSp call; entry 0 of both argument lists is the constant label, so
     * position 0 there means a typed value rather than a variable.
     */
    private List<SpinnerBean> mVariableList;
    private List<SpinnerBean> mSumList;
    private List<SpinnerBean> mSumArgList;
    private List<SpinnerBean> mExceptList;
    private List<SpinnerBean> mExceptArgList;

    /**
     * Names chosen in the spinners; null means nothing was chosen or matched, which dismissDialog
     * turns into the first variable or the constant label.
     */
    private String mVariableStr;
    private String mSumArgStr;
    private String mExceptArgStr;

    /**
     * Spinner positions for the variable, sum argument and except argument lists; -1 while
     * matching means no stored name was found.
     */
    private int select1 = 0;
    private int select4 = 0;
    private int select5 = 0;

    /**
     * Error panel shown by dismissDialog on bad input and hidden again by its close icon or by
     * initSp.
     */
    private RelativeLayout mErrorRl;
    private TextView mErrorTv;
    private ImageView mErrorIv;
    @Override
    int layoutId() {
        return R.layout.layout_word;
    }

    @Override
    void initView() {
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mSumSp = mView.findViewById(R.id.sp_sum);
        mSumArgSp = mView.findViewById(R.id.sp_arg);
        mExceptSp = mView.findViewById(R.id.sp_except);
        mExceptArgSp = mView.findViewById(R.id.sp_except_arg);

        mBaseRB = mView.findViewById(R.id.rb_base);
        mExceptRB = mView.findViewById(R.id.rb_except);
        mSunEt = mView.findViewById(R.id.et_sum);
        mExceptEt = mView.findViewById(R.id.et_except);
        mBaseRB.setOnClickListener(this);
        mBaseRB.setChecked(true);
        mExceptRB.setOnClickListener(this);
        mInfoTv = mView.findViewById(R.id.tv_content_info);

        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void initData() {
        Logger.i(TAG,"initData()");
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_int_info));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                Logger.i(TAG,"onClick() btn_ok");
                dismissDialog();
                break;
            case R.id.rb_base:
                mType = 0;
                initTypeData();
                break;
            case R.id.rb_except:
                mType = 1;
                initTypeData();
                break;
        }
    }

    /**
     * Reads the active row, rejects a bad value, fills defaults and reports. Example: mode 0 with
     * the second operation chosen, text "12" and no argument picked gives (first or chosen
     * variable, 0, 1, "12", constant label).
     */
    private void dismissDialog() {
        Logger.i(TAG,"dismissDialog()");
        int sumInt = 0;
        String value = null;
        String argStr = null;
        if (mType == 0) {
            sumInt = mSumInt;
            value = mSunEt.getText().toString();
            argStr = mSumArgStr;
            // Accepted range is -32767 to 32767 inclusive, so "32767" passes while "40000" or
            // "-32768" shows the error panel, resets the field to "0" and keeps the dialog open,
            // as does text that is no number, such as "-".
            if (TextUtils.isEmpty(value) || !isInt(value) || Integer.parseInt(value) > 32767 || Integer.parseInt(value) < -32767){
                Logger.i(TAG,"dismissDialog() ");
                String errorStr = String.format(mContext.getResources().getString(R.string.byte_error), value);
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(errorStr);
                mSunEt.setText("0");
                mSunEt.setSelection(mSunEt.getText().toString().length());
                return;
            }
        } else if (mType == 1) {
            sumInt = mExceptInt;
            value = mExceptEt.getText()+"";
            argStr = mExceptArgStr;

            // Same checks and reset as the mode 0 branch, applied to the except field.
            if (TextUtils.isEmpty(value) || !isInt(value) || Integer.parseInt(value) > 32767 || Integer.parseInt(value) < -32767){
                String errorStr = String.format(mContext.getResources().getString(R.string.byte_error), value);
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(errorStr);
                mExceptEt.setText("0");
                mExceptEt.setSelection(mExceptEt.getText().toString().length());
                return;
            }
        }
        // Value is still null here only when mType is neither 0 nor 1; sumInt then stays 0 and "0"
        // is sent.
        if (value == null) {
            value = "0";
        }

        if (mOnCallBack != null) {
            // Defaults to the first target variable, the same entry initSp shows when no stored
            // name matched.
            if (mVariableStr==null){
                mVariableStr = mVariableList.get(0).getText();
            }
            if (argStr == null){
                argStr = mContext.getResources().getString(R.string.constant);
            }
            mOnCallBack.OnCallBackListener(mVariableStr,mType,sumInt, value,argStr);
            dismiss();
        }
    }

    @Override
    void initSp() {
        mErrorRl.setVisibility(View.GONE);
        initType();

        //body1 变量SP
        mVariableList = new ArrayList<>();
        // Only variables whose getType() is 0 are offered as targets.
        if(VariableDialog.mVariableBeanList!=null&&VariableDialog.mVariableBeanList.size()!=0){
            for(int i = 0 ; i<VariableDialog.mVariableBeanList.size();i++){
                if (VariableDialog.mVariableBeanList.get(i).getType()==0){
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        select1 = -1;
        if (mVariableStr!=null){
            // The last matching name wins; if none matches, the name is dropped and entry 0 is
            // shown and sent.
            for (int j =0;j<mVariableList.size();j++){
                if(mVariableStr.equals(mVariableList.get(j).getText())){
                    select1 = j;
                }
            }
        }
        if (select1 < 0){
            select1 = 0;
            mVariableStr = null;
        }

        mVariableSp.setmData(mVariableList,select1);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mVariableStr = mVariableList.get(position).getText();
                select1 = position;
                mVariableSp.setmSelect(select1);
            }
        });

        //body2 运算结果
        mSumList = new ArrayList<>();
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_sum)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_reduce)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_ride)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_except)));
        // mSumInt is used directly as the position, so it must lie in 0 to 3 as given to
        // setSelects.
        mSumSp.setmData(mSumList,mSumInt);
        mSumSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mSumInt = position;
                mSumSp.setmSelect(mSumInt);
            }
        });

        //body5 参数
        mExceptList = new ArrayList<>();
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_1)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_2)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_3)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_4)));
        // mExceptInt is likewise taken directly as the position in this four-entry list.
        mExceptSp.setmData(mExceptList,mExceptInt);
        mExceptSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mExceptInt = position;
                mExceptSp.setmSelect(mExceptInt);
            }
        });

        //body4表达式右侧
        mSumArgList = new ArrayList<>();
        mSumArgList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // The sum argument list offers the same type 0 variables as the target list, after the
        // constant entry.
        if(VariableDialog.mVariableBeanList!=null&&VariableDialog.mVariableBeanList.size()!=0){
            for(int i = 0 ; i<VariableDialog.mVariableBeanList.size();i++){
                if (VariableDialog.mVariableBeanList.get(i).getType()==0){
                    mSumArgList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }

        // If mSumArgStr matches no entry, it is dropped and select4 falls back to 0, the constant
        // entry.
        select4 = -1;
        if (mSumArgStr!=null){
            for (int i = 0;i<mSumArgList.size();i++){
                if(mSumArgStr.equals(mSumArgList.get(i).getText())){
                    select4 = i;
                }
            }
        }
        if (select4 < 0){
            select4 = 0;
            mSumArgStr = null;
        }
        // A variable argument (position above 0) greys the value field and makes it unfocusable;
        // the typed value is still checked and sent by dismissDialog.
        if (mType==0){
            //判定有无选择
            if(select4!=0){
                mSunEt.setFocusable(false);
                mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
            }else {
                mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
                mSunEt.requestFocus();
                mSunEt.setSelection(mSunEt.getText().toString().length());
                mSunEt.setFocusableInTouchMode(true);
                mSunEt.findFocus();
            }
        }
        mSumArgSp.setmData(mSumArgList,select4);
        mSumArgSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mSumArgStr = mSumArgList.get(position).getText();
                select4 = position;
                mSumArgSp.setmSelect(select4);
                // Applies the same rule on every new choice, so picking the constant entry again
                // reactivates the field with the cursor at its end.
                if(select4!=0){
                    mSunEt.setFocusable(false);
                    mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
                }else {
                    mSunEt.requestFocus();
                    mSunEt.setSelection(mSunEt.getText().toString().length());
                    mSunEt.setFocusableInTouchMode(true);
                    mSunEt.findFocus();
                    mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
                }
            }
        });

        //body5 参数后侧
        mExceptArgList = new ArrayList<>();
        mExceptArgList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // Unlike the target and sum argument lists, this list takes every variable whatever its
        // getType().
        if(VariableDialog.mVariableBeanList!=null&&VariableDialog.mVariableBeanList.size()!=0){
            for(int i = 0 ; i<VariableDialog.mVariableBeanList.size();i++){
                mExceptArgList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        select5 = -1;
        if (mExceptArgStr!=null){
            for (int i = 0;i<mExceptArgList.size();i++){
                if(mExceptArgStr.equals(mExceptArgList.get(i).getText())){
                    select5 = i;
                }
            }
        }
        if (select5 < 0){
            select5 = 0;
            mExceptArgStr = null;
        }
        // Only the active row is adjusted; the other row keeps the grey look that initType gave
        // it.
        if (mType==1){
            if(select5!=0){
                mExceptEt.setFocusable(false);
                mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
            }else {
                mExceptEt.requestFocus();
                mExceptEt.setSelection(mExceptEt.getText().toString().length());
                mExceptEt.setFocusableInTouchMode(true);
                mExceptEt.findFocus();
                mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
            }
        }
        mExceptArgSp.setmData(mExceptArgList,select5);
        mExceptArgSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mExceptArgStr = mExceptArgList.get(position).getText();
                select5 = position;
                mExceptArgSp.setmSelect(select5);
                if(select5!=0){
                    mExceptEt.setFocusable(false);
                    mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
                }else {
                    mExceptEt.requestFocus();
                    mExceptEt.setSelection(mExceptEt.getText().toString().length());
                    mExceptEt.setFocusableInTouchMode(true);
                    mExceptEt.findFocus();
                    mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
                }
            }
        });
    }

    /**
     * Mode 0 setup: checks the base radio, unchecks the except radio and enables the sum row.
     */
    private void initBase() {
        mType = 0;
        mBaseRB.setChecked(true);
        mExceptRB.setChecked(false);
        initType();
    }

    /**
     * Keeps the radio buttons in step with mType; any value but 0 checks the except radio, though
     * initType then acts only on 1.
     */
    private void initTypeData() {
        if (mType == 0) {
            initBase();
        } else {
            mBaseRB.setChecked(false);
            mExceptRB.setChecked(true);
            initType();

        }
    }

    private String args = "0123456789";

    /**
     * Enables the row of the current mode and disables the other; for values other than 0 and 1
     * neither row changes.
     */
    private void initType() {
        if (mType == 0) {
            setSelectBase(true);
            setSelectExcept(false);
        } else if (mType == 1) {
            setSelectBase(false);
            setSelectExcept(true);
        }
    }

    /**
     * Switches the sum row: on makes its spinners clickable and the field focusable with the
     * normal background, then moves focus to the field with the cursor at the end of its text; off
     * makes the spinners unclickable and the field unfocusable and grey.
     */
    private void setSelectBase(boolean isSelect) {
        Logger.i("Byte","setSelectBase() isSelect  " +isSelect);
        mSunEt.setFocusable(isSelect);
        if (isSelect){
            mSumSp.setClickable(true);
            mSumArgSp.setClickable(true);
            mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
            mSunEt.requestFocus();
            mSunEt.setFocusableInTouchMode(true);
            mSunEt.setSelection(mSunEt.getText().toString().length());
            mSunEt.findFocus();
        }else {
            mSumSp.setClickable(false);
            mSumArgSp.setClickable(false);
            mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }

    /**
     * Does the same as setSelectBase for the except row's spinners and field.
     */
    private void setSelectExcept(boolean isSelect) {
        mExceptEt.setFocusable(isSelect);
        if (isSelect){
            mExceptSp.setClickable(true);
            mExceptArgSp.setClickable(true);
            mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
            mExceptEt.requestFocus();
            mExceptEt.setFocusableInTouchMode(true);
            mExceptEt.setSelection(mExceptEt.getText().toString().length());
            mExceptEt.findFocus();
        }else {
            mExceptSp.setClickable(false);
            mExceptArgSp.setClickable(false);
            mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }
}
