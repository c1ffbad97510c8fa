/*
 * Builds a drive-block dialog with five spinners: a side, a direction constant (forward, backward,
 * stop), a direction variable, a speed constant from 0 to 10 and a speed variable. setSelects
 * stores earlier choices, and initSp builds each list, restores the positions and installs
 * listeners that write back into the select fields and the two name fields. Choosing any variable
 * other than the leading "constant" entry makes the matching constant spinner unclickable. On OK,
 * the side, direction and speed indexes and both variable names go to the OnCallBack, and the
 * dialog closes.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class DriveDialog extends BaseDialog implements View.OnClickListener {
    private SpinnerView mControlSp, mVariableSp, mConstantSp, mSpeedConstantSp, mSpeedVariableSp;
    private TextView mSettingTv, mSpeedTv, mInfoTv;
    /**
     * select1 is the side index, select2 the direction constant, select3 the position in the
     * direction-variable list, select4 the speed constant and select5 the position in the
     * speed-variable list. Only select1, select2 and select4 are passed to the callback; the two
     * variable positions are sent as names.
     */
    private int select1 = 0, select2 = 0, select3 = 0, select4 = 0, select5 = 0;
    private List<SpinnerBean> mConstantList;
    private List<SpinnerBean> mControlList;
    private List<SpinnerBean> mVariableList;
    private List<SpinnerBean> mSpeedVariableList;
    private List<SpinnerBean> mSpeedConstantList;
    /**
     * Null here means no variable, which is the "constant" entry; dismissDialog turns null into
     * that entry's text before calling back.
     */
    private String mVariableStr; //选择的变量名字
    private String mSpeedVariableStr; //速度变量名字

    private OnCallBack mOnCallBack; //回调

    public interface OnCallBack {
        /**
         * 回调
         */
        void OnCallBackListener(int select1, int select2, String varName, int select3, String speedVarName);
    }

    /**
     * Without a callback set, dismissDialog does nothing, so the OK button leaves the dialog open.
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    public DriveDialog(Context context) {
        super(context);
    }

    /**
     * The third int is stored in select4, the speed constant. The names are matched against the
     * rebuilt lists in initSp, which reads all of these fields, so they only take effect if set
     * before initSp runs.
     */
    public void setSelects(int select1, int select2, String name, int select3, String vname) {
        this.select1 = select1;
        this.select2 = select2;
        mVariableStr = name;
        this.select4 = select3;
        mSpeedVariableStr = vname;
    }

    @Override
    void initView() {
        // All views come from mView, the inflated layout_drive, so the ids must exist in that
        // layout.
        mControlSp = mView.findViewById(R.id.sp_control);
        mConstantSp = mView.findViewById(R.id.sp_constant);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mSpeedConstantSp = mView.findViewById(R.id.sp_speedconstant);
        mSpeedVariableSp = mView.findViewById(R.id.sp_speedvariable);

        mSettingTv = mView.findViewById(R.id.setting);
        mSpeedTv = mView.findViewById(R.id.tv_speed);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {
        // OK is the only click this dialog handles; onClick routes btn_ok to dismissDialog.
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_drive_info));
        mSettingTv.setText(mContext.getResources().getString(R.string.direction));
        mSpeedTv.setText(mContext.getResources().getString(R.string.speed));
    }


    @Override
    void initSp() {

        // Index 0 is left and 1 is right; select1 is passed to setData as is, so a caller's index
        // must stay within 0..1.
        mControlList = new ArrayList<>();
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_left)));
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_right)));
        mControlSp.setmData(mControlList, select1);
        mControlSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                select1 = i;
                mControlSp.setmSelect(select1);
            }
        });


        // Direction constants by index: 0 forward, 1 backward, 2 stop.
        mConstantList = new ArrayList<>();
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_forward)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_backward)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_stop)));
        mConstantSp.setmData(mConstantList, select2);
        mConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                select2 = i;
                mConstantSp.setmSelect(select2);
            }
        });

        // Entry 0 is always the "constant" text; after it come the names of shared variables whose
        // type is 1, in list order, so with variables A(type 1), B(type 2), C(type 1) the list is
        // constant, A, C.
        mVariableList = new ArrayList<SpinnerBean>();
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1)
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        // Restores the position by name. With duplicate names the last match wins. A name that is
        // not found is dropped and select3 goes to 0, so OK sends the "constant" entry shown.
        select3 = -1;
        if (mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select3 = i;
                }
            }
        }
        if (select3 < 0) {
            select3 = 0;
            mVariableStr = null;
        }
        // A restored variable locks the direction constant spinner so only the variable is used
        // for direction.
        if (select3 != 0) {
            mConstantSp.setClickable(false);
        } else {
            mConstantSp.setClickable(true);
        }

        mVariableSp.setmData(mVariableList, select3);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // The name, not the index, is what the callback receives, so picking index 0
                // stores the "constant" text rather than null.
                mVariableStr = mVariableList.get(i).getText();
                select3 = i;
                mVariableSp.setmSelect(select3);

                if (select3 != 0) {
                    mConstantSp.setClickable(false);
                } else {
                    mConstantSp.setClickable(true);
                }
            }
        });

        mSpeedConstantList = new ArrayList<>();
        // Eleven entries whose text is the index itself, so select4 = 7 shows "7".
        for (int i = 0; i < 11; i++)
            mSpeedConstantList.add(new SpinnerBean(i + ""));
        mSpeedConstantSp.setmData(mSpeedConstantList, select4);
        mSpeedConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                select4 = i;
                mSpeedConstantSp.setmSelect(select4);
            }
        });

        mSpeedVariableList = new ArrayList<SpinnerBean>();
        mSpeedVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // Built from the same shared list and type filter as the direction variables; an empty
        // list leaves only the "constant" entry.
        if (VariableDialog.mVariableBeanList != null) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1)
                    mSpeedVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        // Same restore rule as the direction variable: the last match wins, and an unknown name
        // is dropped for the "constant" entry.
        select5 = -1;
        if (mSpeedVariableStr != null) {
            for (int i = 0; i < mSpeedVariableList.size(); i++) {
                if (mSpeedVariableStr.equals(mSpeedVariableList.get(i).getText())) {
                    select5 = i;
                }
            }
        }
        if (select5 < 0) {
            select5 = 0;
            mSpeedVariableStr = null;
        }
        // Same lock rule as the direction side: a restored speed variable disables the speed
        // constant spinner.
        if (select5 != 0) {
            mSpeedConstantSp.setClickable(false);
        } else {
            mSpeedConstantSp.setClickable(true);
        }
        mSpeedVariableSp.setmData(mSpeedVariableList, select5);
        mSpeedVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // Stores the chosen name and toggles the speed constant spinner's clickability on
                // each pick.
                mSpeedVariableStr = mSpeedVariableList.get(i).getText();
                select5 = i;
                mSpeedVariableSp.setmSelect(select5);
                if (select5 != 0) {
                    mSpeedConstantSp.setClickable(false);
                } else {
                    mSpeedConstantSp.setClickable(true);
                }
            }
        });


    }


    /**
     * 回调
     */
    private void dismissDialog() {
        if (mOnCallBack != null) {
            // Null means nothing was restored or picked; entry 0's text is sent so the callback
            // always gets a non-null name.
            if (mVariableStr == null) {
                mVariableStr = mVariableList.get(0).getText();
            }

            if (mSpeedVariableStr == null) {
                mSpeedVariableStr = mSpeedVariableList.get(0).getText();
            }
            // The constant indexes are sent even when a variable is chosen, so the receiver gets
            // both values.
            mOnCallBack.OnCallBackListener(select1, select2, mVariableStr, select4, mSpeedVariableStr);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dismissDialog();
        }
    }

    @Override
    int layoutId() {
        // The layout must contain every id looked up in initView, plus btn_ok.
        return R.layout.layout_drive;
    }
}
