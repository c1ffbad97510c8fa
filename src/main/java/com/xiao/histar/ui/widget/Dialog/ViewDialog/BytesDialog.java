/*
 * Shows a dialog for building one byte operation on a variable. The user picks a variable, one of
 * three groups (0 sum, 1 except, 2 logic) with radio buttons, an operator from that group's
 * spinner, and an argument that is either a typed constant or another variable. setSelects stores
 * a previous choice in fields, and initSp turns those fields into spinner lists and positions. The
 * radio buttons switch which group's controls are enabled, through initTypeData and initType. On
 * OK, dismissDialog checks the active group's number: it shows an error panel if the number is
 * refused, or else passes the choices to OnCallBack and closes.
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
 * Handles clicks on the three group radio buttons and on the OK button; the error close icon has
 * its own listener.
 */
public class BytesDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = BytesDialog.class.getSimpleName();

    private TextView mInfoTv;

    /**
     * Each spinner is paired with the list of the same stem; initSp rebuilds all the lists each
     * time it runs.
     */
    private SpinnerView mVariableSp, mSumSp, mSumArgSp;
    private SpinnerView mExceptSp, mExceptArgSp;
    private SpinnerView mLogicSp, mLogicArgSp;
    private List<SpinnerBean> mVariableList, mSumList, mSumArgList;
    private List<SpinnerBean> mExceptList, mExceptArgList;
    private List<SpinnerBean> mLogicList, mLogicArgList;
    /**
     * Spinner positions are kept as fields, so a later rebuild of the spinners reopens at the last
     * choice. mLogicInt positions the logic operator spinner.
     */
    private int select1 = 0, select4 = 0, select5 = 0, select6 = 0, select7 = 0;
    /**
     * One number field per group; on OK only the active group's field is read and checked.
     */
    private EditText mSunEt, mExceptEt, mLogicEt;

    /**
     * Operator positions per group, starting at 0; each one seeds its spinner in initSp and is
     * sent as opIndex on OK.
     */
    private int mSumInt = 0, mExceptInt = 0, mLogicInt = 0;

    private RadioButton mBaseRB, mExceptRB, mLogicRB;
    /**
     * Active group. initType treats any value other than 0 or 1 as logic, while dismissDialog
     * reads a group only for 0, 1 or 2.
     */
    private int mType = 0;

    /**
     * Error panel, shown by dismissDialog when the number is refused and hidden by the close icon
     * or by initSp.
     */
    private RelativeLayout mErrorRl;
    private TextView mErrorTv;
    private ImageView mErrorIv;

    private OnCallBack mOnCallBack;
    /**
     * Argument name per group. Null means the constant entry at index 0, and OK sends the constant
     * label in its place.
     */
    private String mSumArgStr, mExceptArgStr, mLogicArgStr;

    /**
     * Chosen variable name; null means none restored or chosen, and OK then falls back to the
     * first listed variable.
     */
    private String mVariableStr;

    /**
     * With no callback set, OK still validates but the dialog never sends or closes.
     */
    public void setmOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    public interface OnCallBack {
        /**
         * variable is the variable name and type the group, 0 to 2. opIndex is the operator
         * position in that group's list, opValue the checked text, and argStr the constant label
         * or a variable name.
         */
        void OnCallBackListener(String variable, int type, int opIndex, String opValue, String argStr);
    }

    public BytesDialog(Context context) {
        super(context);
    }

    /**
     * 第一个参数反显X;第二个组合;
     * 第三个运算符
     * 第四个输入值
     * 第五个运算符下拉值(常量/变量)
     */
    public void setSelects(String variable,
                           int entry, int op, String value, String argStr) {
        // The views must already be bound by initView, because initTypeData touches the radio
        // buttons and the fields are written below. The stored names and positions reach the
        // spinners only when initSp runs after this call.
        this.mVariableStr = variable;
        this.mType = entry;
        initTypeData();
        // Only the group named by entry receives op, value and argStr; any entry other than 0 or
        // 1 is stored as the logic group.
        if (mType == 0) {
            mSumInt = op;
            mSunEt.setText(value);
            mSumArgStr = argStr;
        } else if (mType == 1) {
            mExceptInt = op;
            mExceptEt.setText(value);
            mExceptArgStr = argStr;
        } else {
            mLogicInt = op;
            mLogicEt.setText(value);
            mLogicArgStr = argStr;
        }
    }

    @Override
    void initView() {
        // Looks up every view in the layout from layoutId; the sum radio starts checked, which
        // matches the initial mType of 0.
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mSumSp = mView.findViewById(R.id.sp_sum);
        mSumArgSp = mView.findViewById(R.id.sp_arg);
        mExceptSp = mView.findViewById(R.id.sp_except);
        mExceptArgSp = mView.findViewById(R.id.sp_except_arg);
        mLogicSp = mView.findViewById(R.id.sp_logic);
        mLogicArgSp = mView.findViewById(R.id.sp_logic_arg);

        mBaseRB = mView.findViewById(R.id.rb_base);
        mExceptRB = mView.findViewById(R.id.rb_except);
        mLogicRB = mView.findViewById(R.id.rb_logic);
        mSunEt = mView.findViewById(R.id.et_sum);
        mExceptEt = mView.findViewById(R.id.et_except);
        mLogicEt = mView.findViewById(R.id.et_logic);
        mInfoTv = mView.findViewById(R.id.tv_content_info);

        mBaseRB.setOnClickListener(this);
        mBaseRB.setChecked(true);
        mExceptRB.setOnClickListener(this);
        mLogicRB.setOnClickListener(this);

        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        //errorIv点击
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the error panel keeps the reset "0" in the field, so the user can retype
                // and press OK again.
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void initSp() {
        // Hides any error left from an earlier showing, then applies mType so that only the active
        // group is enabled before the spinners are filled.
        mErrorRl.setVisibility(View.GONE);
        initType();
        mVariableList = new ArrayList<>();
        // Only variables whose type is 1 are offered here and in the sum argument list; the except
        // and logic argument lists take every variable.
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1) {
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        // As with the arguments, a name no longer listed is dropped, so the spinner shows and OK
        // sends entry 0, as when nothing was restored.
        select1 = -1;
        if (mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select1 = i;
                }
            }
        }
        if (select1 < 0) {
            select1 = 0;
            mVariableStr = null;
        }
        mVariableSp.setmData(mVariableList, select1);
        // Stores the picked name so OK sends it, and feeds the index back to the view through
        // setmSelect.
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mVariableStr = mVariableList.get(select).getText();
                select1 = select;
                mVariableSp.setmSelect(select1);
            }
        });
        // Four operators in a fixed order; mSumInt indexes this list, and the same index is sent
        // as opIndex.
        mSumList = new ArrayList<>();
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_sum)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_reduce)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_ride)));
        mSumList.add(new SpinnerBean(mContext.getResources().getString(R.string.operation_except)));
        mSumSp.setmData(mSumList, mSumInt);
        mSumSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mSumInt = select;
                mSumSp.setmSelect(mSumInt);
            }
        });

        // mExceptInt indexes these four entries in this order.
        mExceptList = new ArrayList<>();
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_1)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_2)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_3)));
        mExceptList.add(new SpinnerBean(mContext.getResources().getString(R.string.except_4)));
        mExceptSp.setmData(mExceptList, mExceptInt);
        mExceptSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mExceptInt = select;
                mExceptSp.setmSelect(mExceptInt);
            }
        });

        // Only three logic operators, so mLogicInt should stay in 0 to 2 for the spinner to
        // position.
        mLogicList = new ArrayList<>();
        mLogicList.add(new SpinnerBean(mContext.getResources().getString(R.string.logic_1)));
        mLogicList.add(new SpinnerBean(mContext.getResources().getString(R.string.logic_2)));
        mLogicList.add(new SpinnerBean(mContext.getResources().getString(R.string.logic_3)));

        mLogicSp.setmData(mLogicList, mLogicInt);
        mLogicSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mLogicInt = select;
                // select4 mirrors mLogicInt, so both hold the logic operator position.
                select4 = select;
                mLogicSp.setmSelect(select4);
            }
        });

        // Index 0 is always the constant entry, so variable names start at index 1; a selection of
        // 0 means the number is typed into the field.
        mSumArgList = new ArrayList<>();
        mSumArgList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));//等于是常量
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1) {
                    mSumArgList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        // The last entry whose text equals the restored name wins. With no match, select5 goes
        // to 0, the constant entry, and the name is dropped, so OK sends the constant label.
        select5 = -1;
        if (mSumArgStr != null) {
            for (int i = 0; i < mSumArgList.size(); i++) {
                if (mSumArgStr.equals(mSumArgList.get(i).getText())) {
                    select5 = i;
                }
            }
        }
        if (select5 < 0) {
            select5 = 0;
            mSumArgStr = null;
        }
        // Applied only to the active group. Example: a restored argument matching entry 2 gives
        // select5 = 2, so the sum field becomes unfocusable and gray; with select5 = 0 it gets
        // focus with the caret at the end.
        if (mType == 0) {
            if (select5 != 0) {
                mSunEt.setFocusable(false);
                mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
            } else {
                mSunEt.requestFocus();
                mSunEt.setSelection(mSunEt.getText().toString().length());
                mSunEt.setFocusableInTouchMode(true);
                mSunEt.findFocus();
                mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
            }
        }
        mSumArgSp.setmData(mSumArgList, select5);
        mSumArgSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                // Picking index 0 stores the constant label rather than null; both end up sending
                // that label on OK.
                mSumArgStr = mSumArgList.get(select).getText();
                select5 = select;
                mSumArgSp.setmSelect(select5);
                // Choosing a variable locks the field gray, because the argument then comes from
                // that variable; choosing the constant reopens the field for typing.
                if (select5 != 0) {
                    mSunEt.setFocusable(false);
                    mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
                } else {
                    mSunEt.requestFocus();
                    mSunEt.setSelection(mSunEt.getText().toString().length());
                    mSunEt.setFocusableInTouchMode(true);
                    mSunEt.findFocus();
                    mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
                }
            }
        });

        // Every variable is listed here whatever its type, so a restored name of any type can
        // match.
        mExceptArgList = new ArrayList<>();
        mExceptArgList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                mExceptArgList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        // The same matching as for the sum argument: the last equal text wins, and no match falls
        // back to the constant entry.
        select6 = -1;
        if (mExceptArgStr != null) {
            for (int i = 0; i < mExceptArgList.size(); i++) {
                if (mExceptArgStr.equals(mExceptArgList.get(i).getText())) {
                    select6 = i;
                }
            }
        }
        if (select6 < 0) {
            select6 = 0;
            mExceptArgStr = null;
        }

        if (mType == 1) {
            if (select6 != 0) {
                mExceptEt.setFocusable(false);
                mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
            } else {
                mExceptEt.requestFocus();
                mExceptEt.setSelection(mExceptEt.getText().toString().length());
                mExceptEt.setFocusableInTouchMode(true);
                mExceptEt.findFocus();
                mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
            }
        }
        mExceptArgSp.setmData(mExceptArgList, select6);
        mExceptArgSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mExceptArgStr = mExceptArgList.get(select).getText();
                select6 = select;
                mExceptArgSp.setmSelect(select6);
                if (select6 != 0) {
                    mExceptEt.setFocusable(false);
                    mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
                } else {
                    mExceptEt.requestFocus();
                    mExceptEt.setSelection(mExceptEt.getText().toString().length());
                    mExceptEt.setFocusableInTouchMode(true);
                    mExceptEt.findFocus();
                    mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
                }
            }
        });

        // Like the except list, this takes every variable after the constant entry.
        mLogicArgList = new ArrayList<>();
        mLogicArgList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                mLogicArgList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        select7 = -1;
        if (mLogicArgStr != null) {
            for (int i = 0; i < mLogicArgList.size(); i++) {
                if (mLogicArgStr.equals(mLogicArgList.get(i).getText())) {
                    select7 = i;
                }
            }
        }
        if (select7 < 0) {
            select7 = 0;
            mLogicArgStr = null;
        }
        if (mType == 2) {
            if (select7 != 0) {
                mLogicEt.setFocusable(false);
                mLogicEt.setBackgroundResource(R.mipmap.bg_et_gray);
            } else {
                mLogicEt.requestFocus();
                mLogicEt.setSelection(mLogicEt.getText().toString().length());
                mLogicEt.setFocusableInTouchMode(true);
                mLogicEt.findFocus();
                mLogicEt.setBackgroundResource(R.mipmap.bg_et_z);
            }
        }
        mLogicArgSp.setmData(mLogicArgList, select7);
        mLogicArgSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int select) {
                mLogicArgStr = mLogicArgList.get(select).getText();
                select7 = select;
                mLogicArgSp.setmSelect(select7);
                if (select7 != 0) {
                    mLogicEt.setFocusable(false);
                    mLogicEt.setBackgroundResource(R.mipmap.bg_et_gray);
                } else {
                    mLogicEt.requestFocus();
                    mLogicEt.setSelection(mLogicEt.getText().toString().length());
                    mLogicEt.setFocusableInTouchMode(true);
                    mLogicEt.findFocus();
                    mLogicEt.setBackgroundResource(R.mipmap.bg_et_z);
                }
            }
        });
    }

    @Override
    void initData() {
        // The OK button shares onClick with the radio buttons.
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_byte_info));
    }

    private void dismissDialog() {
        Logger.i(TAG, "dismissDialog()");
        // Defaults used when mType is outside 0 to 2 and no branch below fills them.
        String opValue = null;
        int opIndex = 0;
        String argStr = null;
        if (mType == 0) {
            opIndex = mSumInt;
            opValue = mSunEt.getText().toString();
            argStr = mSumArgStr;
            Logger.i(TAG, "dismissDialog() etStr =" + opValue);
            // null, too long for an int, > 255
            if (TextUtils.isEmpty(opValue) || !isInt(opValue) || Integer.parseInt(opValue) > 0xff) {
                // Fills the int_error text with the rejected input, shows the panel, resets the
                // field to "0" and returns without calling back. Example: "300" parses to 300 >
                // 0xff, so it is refused and the dialog stays open, while "255" passes. Because
                // the checks short-circuit, parseInt only sees non-empty text that isInt accepted.
                String error = mContext.getResources().getString(R.string.int_error);
                error = String.format(error, opValue);
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(error);
                mSunEt.setText("0");
                mSunEt.setSelection(mSunEt.getText().toString().length());
                return;
            }
        } else if (mType == 1) {
            opIndex = mExceptInt;
            opValue = mExceptEt.getText().toString();
            argStr = mExceptArgStr;
            //  > 255
            if (TextUtils.isEmpty(opValue) || !isInt(opValue) || Integer.parseInt(opValue) > 0xff) {
                String error = mContext.getResources().getString(R.string.int_error);
                error = String.format(error, opValue);
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(error);
                mExceptEt.setText("0");
                mExceptEt.setSelection(mExceptEt.getText().toString().length());
                return;
            }
        } else if (mType == 2) {
            opIndex = mLogicInt;
            opValue = mLogicEt.getText().toString();
            argStr = mLogicArgStr;
            // The same check and reset as for the other two groups.
            if (TextUtils.isEmpty(opValue) || !isInt(opValue) || Integer.parseInt(opValue) > 0xff) {
                String error = mContext.getResources().getString(R.string.int_error);
                error = String.format(error, opValue);
                mErrorRl.setVisibility(View.VISIBLE);
                mErrorTv.setText(error);
                mLogicEt.setText("0");
                mLogicEt.setSelection(mLogicEt.getText().toString().length());
                return;
            }
        }
        // Each group's check already refuses empty text, so this matters only for an mType outside
        // 0 to 2. Example: setSelects with entry 3 sends opIndex 0, "0" and the constant label.
        if (opValue == null) {
            opValue = "0";
        }
        if ("".equals(opValue)) {
            opValue = "0";
        }

        if (mOnCallBack != null) {
            if (mVariableStr == null) {
                // The fallback takes the first variable of type 1, the same list the variable
                // spinner shows.
                mVariableStr = mVariableList.get(0).getText();
            }
            if (argStr == null) {
                argStr = mContext.getResources().getString(R.string.constant);
            }
            mOnCallBack.OnCallBackListener(mVariableStr, mType, opIndex, opValue, argStr);
            // The dialog closes only after the callback has run, so a callback that throws leaves
            // it open.
            dismiss();
        }
    }

    /**
     * Checks the radio button that matches mType and clears the other two, then enables that
     * group. A value outside 0 to 2 leaves the checks as they are, while initType still enables
     * the logic group.
     */
    private void initTypeData() {
        switch (mType) {
            case 0:
                mBaseRB.setChecked(true);
                mExceptRB.setChecked(false);
                mLogicRB.setChecked(false);
                break;
            case 1:
                mBaseRB.setChecked(false);
                mExceptRB.setChecked(true);
                mLogicRB.setChecked(false);
                break;
            case 2:
                mBaseRB.setChecked(false);
                mExceptRB.setChecked(false);
                mLogicRB.setChecked(true);
                break;
            default:
                break;
        }
        initType();
    }

    @Override
    public void onClick(View v) {
        // Each radio case sets mType before calling initTypeData, which reads it; the operator,
        // number and argument of the groups left behind stay in their fields.
        switch (v.getId()) {
            case R.id.btn_ok:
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
            case R.id.rb_logic:
                mType = 2;
                initTypeData();
                break;
            default:
                break;
        }
    }

    private void initType() {
        // Enables exactly one group and disables the other two; any type other than 0 or 1 counts
        // as logic.
        switch (mType) {
            case 0:
                setSelectBase(true);
                setSelectExcept(false);
                setSelectLogic(false);
                break;
            case 1:
                setSelectBase(false);
                setSelectExcept(true);
                setSelectLogic(false);
                break;
            default:
                setSelectBase(false);
                setSelectExcept(false);
                setSelectLogic(true);
                break;
        }
    }

    private void setSelectBase(boolean isSelect) {
        Logger.i("Byte", "setSelectBase() isSelect  " + isSelect);
        // Enabled: both spinners clickable, and the field focusable with the caret at its end and
        // the normal background. Disabled: spinners unclickable, field unfocusable and gray; its
        // text is kept for a later switch back.
        mSunEt.setFocusable(isSelect);
        if (isSelect) {
            mSumSp.setClickable(true);
            mSumArgSp.setClickable(true);
            mSunEt.setClickable(true);
            mSunEt.requestFocus();
            mSunEt.setFocusableInTouchMode(true);
            mSunEt.setSelection(mSunEt.getText().toString().length());
            mSunEt.findFocus();
            mSunEt.setBackgroundResource(R.mipmap.bg_et_z);
        } else {
            mSumSp.setClickable(false);
            mSumArgSp.setClickable(false);
            mSunEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }

    private void setSelectExcept(boolean isSelect) {
        // The same enable and disable steps as setSelectBase, for the except group.
        mExceptEt.setFocusable(isSelect);
        if (isSelect) {
            mExceptSp.setClickable(true);
            mExceptArgSp.setClickable(true);
            mExceptEt.setClickable(true);
            mExceptEt.requestFocus();
            mExceptEt.setFocusableInTouchMode(true);
            mExceptEt.setSelection(mExceptEt.getText().toString().length());
            mExceptEt.findFocus();
            mExceptEt.setBackgroundResource(R.mipmap.bg_et_z);
        } else {
            mExceptSp.setClickable(false);
            mExceptArgSp.setClickable(false);
            mExceptEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }

    private void setSelectLogic(boolean isSelect) {
        // The same steps for the logic group; here the background is set before focus is
        // requested.
        mLogicEt.setFocusable(isSelect);
        if (isSelect) {
            mLogicSp.setClickable(true);
            mLogicArgSp.setClickable(true);
            mLogicEt.setBackgroundResource(R.mipmap.bg_et_z);
            mLogicEt.requestFocus();
            mLogicEt.setSelection(mLogicEt.getText().toString().length());
            mLogicEt.setFocusableInTouchMode(true);
            mLogicEt.findFocus();
        } else {
            mLogicSp.setClickable(false);
            mLogicArgSp.setClickable(false);
            mLogicEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }

    @Override
    int layoutId() {
        // initView looks up its views in this layout.
        return R.layout.layout_byte;
    }

}
