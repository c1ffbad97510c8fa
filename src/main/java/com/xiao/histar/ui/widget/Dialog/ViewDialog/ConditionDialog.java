/*
 * Edits the condition of a loop or an if block: always (type 1, loops only), a variable compared
 * with a number (type 2), or an input source paired with an event (type 3). setmIsLoop decides
 * whether the always choice is offered and which title and info texts show, and setSelects loads a
 * saved condition into mType and the select fields; both touch views, so initView must have run
 * first. initSp fills the four spinners from those fields, the radio buttons switch mType through
 * initTypeData, and OK hands the type, two strings and a value to OnCallBack. In type 3 the two
 * strings are spinner positions, not labels.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
 * 条件设置
 */

public class ConditionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Label of entry 0 in the variable spinner; OK sends it as the variable name when no variable
     * is chosen.
     */
    public static String NO_VAR = "No Variable";

    private final static String TAG = "ConditionDialog";

    private TextView mDialogInfoTv;
    private TextView mTextInfoTv;

    private EditText mValueEt;
    private SpinnerView mVarSp, mEqualSp, mKeySp, mEventSp;

    private RadioButton mForeverRb, mVarRb, mKeyRb;

    private TextView mForTv;


    private List<SpinnerBean> mVarList;
    private List<SpinnerBean> mEqualList;
    private List<SpinnerBean> mKeyList;
    private List<SpinnerBean> mEventList;

    /**
     * Chosen variable name and comparison symbol; null means nothing chosen, and OK then falls
     * back to entry 0 of the matching list.
     */
    private String mVarStr;
    private String mEqualStr;
    /**
     * Source and event positions kept as decimal strings, because type 3 reports indices rather
     * than labels.
     */
    private String mKeyStr;
    private String mEventStr;
    /**
     * Spinner positions: select1 comparison, select2 source, select3 variable, select4 event.
     */
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;
    private int select4 = 0;


    // 1 永远  2 变量， 3 按键
    private int mType = 1;

    private OnCallBack mOnCallBack;

    private TextView mTitileTv;

    /**
     * When false the dialog edits an if block, so type 1 is not offered and a type 1 request
     * becomes type 2.
     */
    private boolean mIsLoop;

    public ConditionDialog(Context context) {
        super(context);
        Logger.i(TAG, "ConditionDialog()");
    }

    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    @Override
    void initView() {
        Logger.i(TAG, "initView()");
        mVarSp = mView.findViewById(R.id.sp_var);
        mEqualSp = mView.findViewById(R.id.sp_equal);
        mValueEt = mView.findViewById(R.id.et_value);
        mKeySp = mView.findViewById(R.id.sp_key);
        mEventSp = mView.findViewById(R.id.sp_press);

        mForeverRb = mView.findViewById(R.id.rb_forever);
        mVarRb = mView.findViewById(R.id.rb_var);
        mKeyRb = mView.findViewById(R.id.rb_key);
        mForTv = mView.findViewById(R.id.tv_forever);
        mTitileTv = mView.findViewById(R.id.tv_title);
        mDialogInfoTv = mView.findViewById(R.id.tv_content_info);
        mTextInfoTv = mView.findViewById(R.id.tv_textinfo);

        mForeverRb.setOnClickListener(this);
        mVarRb.setOnClickListener(this);
        mKeyRb.setOnClickListener(this);
    }

    /**
     * Loads a saved condition, so setmIsLoop must already have been called: a type 1 request turns
     * into type 2 while mIsLoop is false. For type 2, control is the variable name, constant the
     * comparison symbol and variable the text for the value field. For type 3, control and
     * constant are source and event positions parsed with Integer.parseInt, so non-numeric text
     * throws NumberFormatException. Example: (3, "5", "2", "") leaves select2 = 5 and select4 = 2.
     */
    public void setSelects(int type, String control, String constant, String variable) {
        Logger.i(TAG, "setSelects() type = " + type + ",control = " + control
                + ",constant = " + constant + ",variable = " + variable);

        mType = type;
        if (mType == 1 && !mIsLoop) {
            mType = 2;
        }
        initTypeData();

        if (mType == 2) {
            mVarStr = control;
            mEqualStr = constant;
            mValueEt.setText(variable);
        } else if (mType == 3) {
            select2 = Integer.parseInt(control);
            select4 = Integer.parseInt(constant);
        }
    }

    /**
     * Switches between if and loop modes. In if mode the always button and its label are hidden,
     * the variable button is checked and the title and texts change. In loop mode the always
     * button is shown and checked. Only radio states change here; initType is not called, so which
     * controls are enabled stays as it was until the next initTypeData.
     */
    public void setmIsLoop(boolean mIsLoop) {
        Logger.i(TAG, "setmIsLoop() isLoop = " + mIsLoop);
        this.mIsLoop = mIsLoop;
        if (!mIsLoop) {
            mForeverRb.setVisibility(View.GONE);
            mForTv.setVisibility(View.GONE);

            mType = 2;
            mVarRb.setChecked(true);
            mKeyRb.setChecked(false);

            mTitileTv.setText(mContext.getResources().getString(R.string.par_if));
            mDialogInfoTv.setText(mContext.getResources().getString(R.string.par_if_info));
            mTextInfoTv.setText(mContext.getResources().getString(R.string.if_end));
        } else {
            // Checks the always button but leaves mType as it was; setSelects or a radio click
            // sets the type.
            mDialogInfoTv.setText(mContext.getResources().getString(R.string.par_loop_info));
            mVarRb.setChecked(false);
            mForeverRb.setChecked(true);
            mKeyRb.setChecked(false);
            mForeverRb.setVisibility(View.VISIBLE);
            mForTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void initData() {
        // Only the OK button is wired here; the three radio buttons get this listener in initView.
        mOkBtn.setOnClickListener(this);
        Logger.i(TAG, "initData()");
    }

    /**
     * Rebuilt on every call, so variables added since the last call appear. Index 0 is NO_VAR, so
     * list index = variable bean index + 1. select3 keeps the last matching position; with no
     * match it goes to 0 and the name is dropped, so OK sends NO_VAR.
     */
    private void initVar() {
        Logger.i(TAG, "initVar() mType = " + mType);
        mVarList = new ArrayList<>();
        mVarList.add(new SpinnerBean(NO_VAR));
        if (VariableDialog.mVariableBeanList != null
                && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                mVarList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }

        Logger.i(TAG, "initVar()111");
        select3 = -1;
        if (mVarStr != null) {
            for (int i = 0; i < mVarList.size(); i++) {
                if (mVarStr.equals(mVarList.get(i).getText())) {
                    select3 = i;
                }
            }
        }
        if (select3 < 0) {
            select3 = 0;
            mVarStr = null;
        }

        Logger.i(TAG, "initVar()222 select3 = " + select3);
        mVarSp.setmData(mVarList, select3);
        // Keeps the name and the position in step, so OK reports what the spinner shows.
        mVarSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mVarStr = mVarList.get(position).getText();
                select3 = position;
                mVarSp.setmSelect(select3);
            }
        });
    }

    /**
     * Builds all four spinners from the current fields. The comparison list holds six symbols in a
     * fixed order, so select1 is also the symbol index: a saved ">" gives select1 = 3. The source
     * list has seven entries, positions 0 to 6, and the event list is built for the chosen source.
     */
    @Override
    void initSp() {
        initType();
        initVar();
        mEqualList = new ArrayList<>();
        mEqualList.add(new SpinnerBean("="));
        mEqualList.add(new SpinnerBean("!="));
        mEqualList.add(new SpinnerBean("<"));
        mEqualList.add(new SpinnerBean(">"));
        mEqualList.add(new SpinnerBean("<="));
        mEqualList.add(new SpinnerBean(">="));


        // With no saved symbol, or one not in the list, select1 keeps its current value, 0 at
        // first.
        if (mEqualStr != null) {
            for (int i = 0; i < mEqualList.size(); i++) {
                if (mEqualStr.equals(mEqualList.get(i).getText())) {
                    select1 = i;
                }
            }
        }

        mEqualSp.setmData(mEqualList, select1);
        mEqualSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mEqualStr = mEqualList.get(position).getText();
                select1 = position;
                mEqualSp.setmSelect(select1);
            }
        });


        mKeyList = new ArrayList<>();
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_countdown)));

        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_TV)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_histar)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_drive)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_keypad)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_line)));
        mKeySp.setmData(mKeyList, select2);
        // Set now, so OK reports the shown source even if the user never touches this spinner.
        mKeyStr = select2 + "";
        mKeySp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mKeyStr = position + "";
                select2 = position;
                mKeySp.setmSelect(select2);

                // A new source has a different event list, so select4 and the event reported go
                // back to 0. The old index could be past the end of the new list.
                initEvent(select2);
                select4 = 0;
                mEventStr = select4 + "";
                mEventSp.setmData(mEventList, select4);
            }
        });
        // Built for the current source, so a select4 loaded by setSelects is shown against that
        // source's events.
        initEvent(select2);
        mEventSp.setmData(mEventList, select4);
        mEventStr = select4 + "";
        mEventSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mEventStr = position + "";
                select4 = position;
                mEventSp.setmSelect(select4);
            }
        });
    }

    /**
     * Replaces mEventList with the events of one source position, so event position 0 always means
     * the first event of that source. Source 1 has ten entries: nine from the condition_match
     * format with the numbers 0 to 8, then condition_any_match at position 9. A position outside 0
     * to 7 leaves the list empty.
     */
    private void initEvent(int type) {
        Logger.i(TAG, "initEvent() arg2 = " + type);
        mEventList = new ArrayList<>();
        switch (type) {
            case 0:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_timer_finished)));
                break;
            case 1:
                for (int i = 0; i < 9; i++) {
                    String s = String.format(mContext.getResources().getString(R.string.condition_match), i);
                    mEventList.add(new SpinnerBean(s));
                }
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_any_match)));
                break;
            case 2:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_ir)));
                break;
            case 3:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_f)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_l)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_r)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_any)));
                break;
            case 4:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_strain)));
                break;
            case 5:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_top_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_bottom_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_left_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_right_button)));
                break;
            case 6:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_reflective)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_non_reflective)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_change)));
                break;
            case 7:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_tune_finished)));
                break;
        }
    }

    /**
     * Runs on OK and does nothing, not even close, while no callback is set. Type 2 sends the
     * variable name, symbol and typed text, writing "0" into an empty field first. Type 3 sends
     * source and event positions with an empty value. Type 1 sends empty strings. Example: source
     * 3 with event 2 calls OnCallBackListener(3, "3", "2", "").
     */
    private void dismissDialog() {
        if (mOnCallBack != null) {
            String value = "";
            String var;
            String equal;
            if (mType == 2) {
                value = mValueEt.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    value = "0";
                    mValueEt.setText("0");
                    mValueEt.setSelection(mValueEt.getText().toString().length());
                }

                if (mVarStr == null) {
                    mVarStr = mVarList.get(0).getText();
                }

                if (mEqualStr == null) {
                    // Entry 0 is "=".
                    mEqualStr = mEqualList.get(0).getText();
                }

                var = mVarStr;
                equal = mEqualStr;
            } else if (mType == 3) {
                if (mKeyStr == null) {
                    mKeyStr = "0";
                }
                if (mEventStr == null) {
                    mEventStr = "0";
                }
                var = mKeyStr;
                equal = mEventStr;
            } else {
                var = "";
                equal = "";
            }

            Logger.i(TAG, "onClick() var = " + var + ",equal = " + equal);
            mOnCallBack.OnCallBackListener(mType, var, equal, value);
            dismiss();
        }
    }

    /**
     * Syncs the three radio buttons with mType, then enables the matching controls through
     * initType. Type 2 also rebuilds the variable spinner, so variables added elsewhere appear.
     * Any other value leaves the buttons unchanged.
     */
    private void initTypeData() {
        Logger.i(TAG, "initTypeData() mType = " + mType);
        switch (mType) {
            case 1:
                mForeverRb.setChecked(true);
                mVarRb.setChecked(false);
                mKeyRb.setChecked(false);
                break;
            case 2:
                initVar();
                mForeverRb.setChecked(false);
                mVarRb.setChecked(true);
                mKeyRb.setChecked(false);
                break;
            case 3:
                mForeverRb.setChecked(false);
                mVarRb.setChecked(false);
                mKeyRb.setChecked(true);
                break;
        }
        initType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_forever:
                mType = 1;
                initTypeData();
                break;
            case R.id.rb_var:
                mType = 2;
                initTypeData();
                break;
            case R.id.rb_key:
                mType = 3;
                initTypeData();
                break;
            case R.id.btn_ok:
                dismissDialog();
                break;
        }
    }

    /**
     * Each case calls all three setters, because a setter only turns off the controls it owns.
     * setSelectFor(false) changes nothing, so leaving type 1 relies on the other two setters to
     * re-enable their controls.
     */
    private void initType() {
        switch (mType) {
            case 1:
                setSelectFor(true);
                setSelectVar(false);
                setSelectKey(false);
                break;
            case 2:
                setSelectFor(false);
                setSelectVar(true);
                setSelectKey(false);
                break;
            case 3:
                setSelectFor(false);
                setSelectVar(false);
                setSelectKey(true);
                break;
        }
    }

    private void setSelectFor(boolean isSelect) {
        if (isSelect) {
            mVarSp.setClickable(false);
            mEqualSp.setClickable(false);
            mKeySp.setClickable(false);
            mEventSp.setClickable(false);

            mValueEt.setBackgroundResource(R.mipmap.bg_et_gray);
            mValueEt.setFocusable(false);
        }
    }

    private void setSelectVar(boolean isSelect) {
        if (isSelect) {
            mVarSp.setClickable(true);
            mEqualSp.setClickable(true);

            mValueEt.setClickable(true);
            // Gives the field focus, puts the cursor after the text and lets touch focus it again,
            // undoing setFocusable(false) from the locked state.
            mValueEt.requestFocus();
            mValueEt.setBackgroundResource(R.mipmap.bg_et_z);
            mValueEt.setSelection(mValueEt.getText().toString().length());
            mValueEt.setFocusableInTouchMode(true);
            mValueEt.findFocus();
        } else {
            mVarSp.setClickable(false);
            mEqualSp.setClickable(false);
            mValueEt.setBackgroundResource(R.mipmap.bg_et_gray);
            mValueEt.setFocusable(false);
        }
    }

    private void setSelectKey(boolean isSelect) {
        if (isSelect) {
            mKeySp.setClickable(true);
            mEventSp.setClickable(true);
        } else {
            mKeySp.setClickable(false);
            mEventSp.setClickable(false);
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_condition;
    }

    public interface OnCallBack {
        void OnCallBackListener(int type, String control, String constant, String variable);
    }
}
