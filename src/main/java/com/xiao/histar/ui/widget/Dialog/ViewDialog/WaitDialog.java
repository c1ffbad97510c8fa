/*
 * Edits a wait step with two modes, chosen by radio buttons and held in mType. Mode 1 waits on a
 * value: a typed number or a type-0 variable. Mode 2 waits for a key and one of its events, picked
 * from two linked spinners, and the event list depends on the key index. setSelects restores a
 * saved step through initTypeData, which touches views, so it needs initView to have run first.
 * initSp builds all three spinners, and OK checks the input and then reports type, value and box
 * to OnCallBack.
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

public class WaitDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "WaitDialog";
    private RadioButton mVarRb;
    private RadioButton mKeyRb;
    private SpinnerView mVarSp;
    private SpinnerView mKeySp;
    private SpinnerView mEventSp;
    private EditText mValueEt;
    private OnCallBack mOnCallBack;
    private TextView mInfoTv;

    /**
     * 1 means value mode and 2 means key mode; it starts at 1, matching the radio button checked
     * in initView.
     */
    private int mType = 1;
    private List<SpinnerBean> mVarList;
    /**
     * Holds the value spinner's entry text, while mKeyStr and mEventStr hold decimal index
     * strings, for example "4" for the fifth key.
     */
    private String mVarStr;
    private String mKeyStr;
    private String mEventStr;

    /**
     * Current indices into mVarList, mKeyList and mEventList, in that order.
     */
    private int select1 = 0;
    private int select2 = 0;
    private int select3 = 0;
    private List<SpinnerBean> mKeyList;
    private List<SpinnerBean> mEventList;

    private RelativeLayout mErrorRl;
    private TextView mErrorTv;
    private ImageView mErrorIv;

    public WaitDialog(Context context) {
        super(context);
    }

    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }


    /**
     * In mode 1, constant fills the text field and variable names the value source; otherwise
     * variable is the key index and constant the event index. initTypeData runs before mVarStr is
     * set, so a new name is matched only when initVar runs again, as in initSp.
     */
    public void setSelects(int type, String constant,  String variable) {
        Logger.i(TAG, "type = " + type + ",constant = " + constant + ",variable = " + variable);
        mType = type;
        initTypeData();
        if(mType == 1) {
            mVarStr = variable;
            mValueEt.setText(constant);
        } else {
            mKeyStr = variable;
            mEventStr = constant;
        }
    }



    @Override
    void initSp() {
        // initType runs first, so the mode's enabled state is set before the spinners are filled.
        mErrorRl.setVisibility(View.GONE);
        initType();
        initVar();
        initKey();
    }

    private void initKey() {
        mKeyList = new ArrayList<>();
        // The position of each key here is both the index initEvent switches on and the number
        // kept in mKeyStr, so these entries and the initEvent cases must stay in the same order.
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_countdown)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_TV)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_histar)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_clap)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_drive)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_keypad)));
        mKeyList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_line)));

        if(mKeyStr != null) {
            // The saved key string is parsed straight into an index; text that is not an integer
            // makes parseInt throw NumberFormatException.
            select2 = Integer.parseInt(mKeyStr);
        }
        mKeySp.setmData(mKeyList,select2);
        mKeySp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // A new key means a new event list, so the event index and the event reported drop
                // to 0 and the event spinner is reloaded.
                mKeyStr = position + "";
                select2 = position;
                mKeySp.setmSelect(select2);
                initEvent(select2);
                Logger.i(TAG, "initSp() select2 = " + select2);
                select3 = 0;
                mEventStr = select3 + "";
                mEventSp.setmData(mEventList, select3);
            }
        });

        // The event list for the restored key must exist before the saved event index is applied
        // to it.
        initEvent(select2);
        if(mEventStr != null) {
            select3 = Integer.parseInt(mEventStr);
        }
        mEventSp.setmData(mEventList, select3);
        mEventSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mEventStr = position + "";
                select3 = position;
                mEventSp.setmSelect(select3);
            }
        });
    }

    /**
     * Replaces mEventList with the events of the given key index; an index outside 0 to 8 leaves
     * it empty.
     */
    private void initEvent(int select) {
        mEventList = new ArrayList<>();
        Logger.i(TAG, "initEvent() arg2 = " + select);
        switch (select) {
            case 0:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_timer_finished)));
                break;
            case 1:
                // Nine formatted entries for 0 to 8, then the "any" entry, ten in all with indices
                // 0 to 9.
                for (int i = 0; i < 9; i++) {
                    String info = String.format(mContext.getResources().getString(R.string.condition_match),i);
                    mEventList.add(new SpinnerBean(info));
                }
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_any_match)));
                break;
            case 2:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_ir)));
                break;
            case 3:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_clap)));
                break;
            case 4:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_f)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_l)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_r)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_obstacle_any)));
                break;
            case 5:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_strain)));
                break;
            case 6:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_top_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_bottom_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_left_button)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_right_button)));
                break;
            case 7:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_reflective)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_non_reflective)));
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_change)));
                break;
            case 8:
                mEventList.add(new SpinnerBean(mContext.getResources().getString(R.string.condition_tune_finished)));
                break;
            default:
                break;
        }
    }

    @Override
    void initView() {
        mVarSp = mView.findViewById(R.id.sp_time);
        mValueEt = mView.findViewById(R.id.et_time);
        mKeySp = mView.findViewById(R.id.sp_key);
        mEventSp = mView.findViewById(R.id.sp_press);
        mVarRb = mView.findViewById(R.id.rb_var);
        mKeyRb = mView.findViewById(R.id.rb_key);
        // Value mode is checked by default, matching mType's starting value of 1.
        mVarRb.setChecked(true);
        mVarRb.setOnClickListener(this);
        mKeyRb.setOnClickListener(this);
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
    int layoutId() {
        return R.layout.layout_wait;
    }

    /**
     * Rebuilds the value list from the constant entry plus type-0 variables only. As in
     * SendInfoDialog, the last matching name wins, and a name no longer listed is dropped for the
     * constant entry.
     */
    void initVar() {
        mVarList = new ArrayList<>();
        mVarList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if(VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                // Only type-0 variables are offered here, whereas SendInfoDialog lists type 1.
                if(VariableDialog.mVariableBeanList.get(i).getType() == 0) {
                    mVarList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        select1 = -1;
        if(mVarStr != null) {
            for (int i = 0; i < mVarList.size(); i++) {
                if(mVarStr.equals(mVarList.get(i).getText())) {
                    select1 = i;
                }
            }
        }
        if(select1 < 0) {
            select1 = 0;
            mVarStr = null;
        }

        // The field's style is changed only in value mode; in key mode, initType's
        // setSelectVar(false) keeps it grey.
        if(mType == 1) {
            if(select1 != 0) {
                mValueEt.setFocusable(false);
                mValueEt.setBackgroundResource(R.mipmap.bg_et_gray);
            } else {
                mValueEt.setBackgroundResource(R.mipmap.bg_et_z);
                mValueEt.requestFocus();
                mValueEt.setSelection(mValueEt.getText().toString().length());
                mValueEt.setFocusableInTouchMode(true);
                mValueEt.findFocus();
            }
        }
        mVarSp.setmData(mVarList, select1);
        mVarSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // Stores the entry text so dismissDialog can report the variable name as box.
                mVarStr = mVarList.get(position).getText();
                select1 = position;
                mVarSp.setmSelect(select1);
                if(position != 0) {
                    mValueEt.setFocusable(false);
                    mValueEt.setBackgroundResource(R.mipmap.bg_et_gray);
                } else {
                    mValueEt.setBackgroundResource(R.mipmap.bg_et_z);
                    mValueEt.requestFocus();
                    mValueEt.setSelection(mValueEt.getText().toString().length());
                    mValueEt.setFocusableInTouchMode(true);
                    mValueEt.findFocus();
                }
            }
        });
    }


    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_wait_info));
    }

    private void dismissDialog() {
        Logger.i(TAG, "dismissDialog()");
        // Both start empty and are overwritten by whichever mode branch runs.
        String value = "";
        String box = "";
        // With no callback set, nothing is checked, reported or closed.
        if(mOnCallBack != null) {
            if(mType == 1) {
                value = mValueEt.getText().toString();
                // A null choice falls back to the constant entry's text, which becomes box.
                if(mVarStr == null) {
                    mVarStr = mVarList.get(0).getText();
                }
                // An empty field is reset to "0" and the error is shown, and the dialog stays
                // open.
                if(TextUtils.isEmpty(value)) {
                    mValueEt.setText("0");
                    mValueEt.setSelection(mValueEt.getText().toString().length());
                    mErrorRl.setVisibility(View.VISIBLE);
                    String info = String.format(mContext.getResources().getString(R.string.byte_error),"");
                    mErrorTv.setText(info);
                    return;
                } else {
                    box = mVarStr;
                    // Parsed as a double, so decimals are accepted. For example, 327.67 passes and
                    // 327.68 is rejected, as is text that is no number such as ".", which also
                    // forces value mode again.
                    if(!isNumber(value) || Double.parseDouble(value) > 327.67) {
                        mErrorRl.setVisibility(View.VISIBLE);
                        String info = String.format(mContext.getResources().getString(R.string.byte_error),value);
                        mErrorTv.setText(info);
                        mValueEt.setText("0");
                        // initRbVar rebuilds the value spinner from mVarStr and enables the value
                        // controls again.
                        initRbVar();

                        return;
                    }
                }
            } else if(mType == 2) {
                // Key mode reports key 0 and event 0 if the user never touched those spinners.
                if(mKeyStr == null) {
                    mKeyStr = "0";
                }
                if(mEventStr == null) {
                    mEventStr = "0";
                }
                box = mKeyStr;
                value = mEventStr;
            }
            // Mode 1 sends the typed text and the variable or constant name; mode 2 sends the
            // event index as value and the key index as box.
            mOnCallBack.OnCallBackListener(mType, value, box);
            dismiss();
        }
    }

    /**
     * Switches to value mode, rebuilds the value spinner, sets both radio buttons explicitly, then
     * enables the value controls.
     */
    private void initRbVar() {
        mType = 1;
        initVar();
        mVarRb.setChecked(true);
        mKeyRb.setChecked(false);
        initType();
    }

    /**
     * Brings the radio buttons and enabled controls in line with mType; any mType other than 1 is
     * shown as key mode here.
     */
    private void initTypeData() {
        if(mType == 1) {
            initRbVar();
        } else {
            mVarRb.setChecked(false);
            mKeyRb.setChecked(true);
            initType();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Each radio click sets the mode and restyles the controls, but keeps the choices
            // already made in both modes.
            case R.id.rb_var:
                mType = 1;
                initTypeData();
                break;
            case R.id.rb_key:
                mType = 2;
                initTypeData();
                break;
            case R.id.btn_ok:
                dismissDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Mode 1 enables the value spinner and field and disables the key spinners; mode 2 does the
     * reverse.
     */
    private void initType() {
        Logger.i(TAG, "initType() mType = " + mType);
        switch (mType) {
            case 1:
                setSelectVar(true);
                setSelectKey(false);
                break;
            case 2:
                setSelectVar(false);
                setSelectKey(true);
                break;
            case R.id.btn_ok:
                dismissDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Enabling gives the field its normal background, focus and the cursor at the end; disabling
     * greys it out and makes it unfocusable.
     */
    private void setSelectVar(boolean clickable) {
        if(clickable) {
            mVarSp.setClickable(true);
            mValueEt.setBackgroundResource(R.mipmap.bg_et_z);
            mValueEt.requestFocus();
            mValueEt.setSelection(mValueEt.getText().toString().length());
            mValueEt.setFocusableInTouchMode(true);
            mValueEt.findFocus();
        } else {
            mVarSp.setClickable(false);
            mValueEt.setBackgroundResource(R.mipmap.bg_et_gray);
            mValueEt.setFocusable(false);
        }
    }

    /**
     * The key and event spinners are always enabled or disabled together.
     */
    private void setSelectKey(boolean clickable) {
        if(clickable) {
            mKeySp.setClickable(true);
            mEventSp.setClickable(true);
        } else {
            mKeySp.setClickable(false);
            mEventSp.setClickable(false);
        }
    }
    /**
     * For type 1, value is the typed text and box the variable or constant name; for type 2, value
     * is the event index and box the key index.
     */
    public interface OnCallBack {
        void OnCallBackListener(int type, String value, String box);
    }
}
