/*
 * Builds a dialog for a dual-drive block with a nine-entry direction constant spinner, a direction
 * variable spinner that only ever holds the "constant" entry, a speed constant from 0 to 10 and a
 * speed variable spinner filled from the shared variable list. setSelects stores the earlier
 * direction index, direction name, speed index and speed name; initSp reads them when it builds
 * the lists and restores only the speed variable by name. Choosing a speed variable other than
 * "constant" makes the speed constant spinner unclickable. On OK, the direction and speed indexes
 * and both names go to the OnCallBack and the dialog closes.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.VariableDialog;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class DualDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "DualDialog";
    private SpinnerView mConstantSp, mVariableSp, mSpeedConstantSp, mSpeedVariableSp;
    private TextView mSettingTv, mSpeedTv, mInfoTv;
    /**
     * select1 is the direction constant, select2 the position in the direction-variable list,
     * select3 the speed constant and select4 the position in the speed-variable list.
     */
    private int select1 = 0, select2 = 0, select3 = 0, select4 = 0;
    private List<SpinnerBean> mConstantList;
    private List<SpinnerBean> mVariableList;
    private List<SpinnerBean> mSpeedVariableList;
    private List<SpinnerBean> mSpeedConstantList;
    private String mVariableStr; //当前选择的变量
    private String mSpeedVariableStr;  //当前速度选择的变量


    private OnCallBack mOnCallBack; //回调

    public interface OnCallBack {
        /**
         * 回调
         */
        void OnCallBackListener(int select1, String varName, int select3, String vname);
    }

    /**
     * Without a callback set, dismissDialog does nothing, and OK leaves the dialog open.
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    public DualDialog(Context context) {
        super(context);
    }

    /**
     * The values are read by initSp, so they must be set before it runs. variableStr1 is not
     * matched against any list and is sent back unchanged on OK unless it is null.
     */
    public void setSelects(int select1, String variableStr1, int select3, String variableSpeedStr) {
        this.select1 = select1;
        this.mVariableStr = variableStr1;
        this.select3 = select3;
        this.mSpeedVariableStr = variableSpeedStr;
    }

    @Override
    void initView() {
        // Views come from mView, the inflated layout_dual.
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
        mInfoTv.setText(mContext.getResources().getString(R.string.par_dual_info));
        mSettingTv.setText(mContext.getResources().getString(R.string.direction));
        mSpeedTv.setText(mContext.getResources().getString(R.string.speed));
        mOkBtn.setOnClickListener(this);
    }


    @Override
    void initSp() {
        // Direction constants by index: 0 forward, 1 backward, 2 forward right, 3 forward left, 4
        // spin right, 5 spin left, 6 back right, 7 back left, 8 stop.
        mConstantList = new ArrayList<SpinnerBean>();
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_forward)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_backward)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_forward_right)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_forward_left)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_spin_right)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_spin_left)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_back_right)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_back_left)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.drive_stop)));
        mConstantSp.setmData(mConstantList, select1);
        mConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                select1 = i;
                mConstantSp.setmSelect(select1);
            }
        });

        // This list holds only the "constant" entry, and the spinner is made unclickable, so
        // select2 stays 0 and the direction constant spinner stays clickable.
        mVariableList = new ArrayList<SpinnerBean>();
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));

        mVariableSp.setClickable(false);

        mVariableSp.setmData(mVariableList, select2);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                mVariableStr = mVariableList.get(i).getText();
                select2 = i;
                mVariableSp.setmSelect(select2);
                if (select2 != 0) {
                    mConstantSp.setClickable(false);
                } else {
                    mConstantSp.setClickable(true);
                }
            }
        });

        mSpeedConstantList = new ArrayList<>();
        for (int i = 0; i < 11; i++)
            mSpeedConstantList.add(new SpinnerBean(i + ""));
        // Eleven entries whose text equals the index, so select3 = 4 shows "4".
        mSpeedConstantSp.setmData(mSpeedConstantList, select3);
        mSpeedConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                select3 = i;
                mSpeedConstantSp.setmSelect(select3);
            }
        });

        mSpeedVariableList = new ArrayList<SpinnerBean>();
        mSpeedVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // Entry 0 is the "constant" text, followed by the names of shared variables of type 1 in
        // list order.
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1)
                    mSpeedVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        Logger.i(TAG, "initSp() mSpeedVariableStr = " + mSpeedVariableStr);
        // Restores the position by name. The last match wins, and an unknown name is dropped and
        // select4 goes to 0, the "constant" entry.
        select4 = -1;
        if (mSpeedVariableStr != null) {
            for (int i = 0; i < mSpeedVariableList.size(); i++) {
                if (mSpeedVariableStr.equals(mSpeedVariableList.get(i).getText())) {
                    select4 = i;
                }
            }
        }
        if (select4 < 0) {
            select4 = 0;
            mSpeedVariableStr = null;
        }
        // A restored speed variable locks the speed constant spinner.
        if (select4 != 0) {
            mSpeedConstantSp.setClickable(false);
        } else {
            mSpeedConstantSp.setClickable(true);
        }
        mSpeedVariableSp.setmData(mSpeedVariableList, select4);
        mSpeedVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // The picked name is what the callback receives; choosing index 0 stores the
                // "constant" text.
                mSpeedVariableStr = mSpeedVariableList.get(i).getText();
                select4 = i;
                mSpeedVariableSp.setmSelect(select4);
                if (select4 != 0) {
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
            // Null names are replaced by entry 0's text, so the callback never receives a null
            // name.
            if (mVariableStr == null) {
                mVariableStr = mVariableList.get(0).getText();
            }
            if (mSpeedVariableStr == null) {
                mSpeedVariableStr = mSpeedVariableList.get(0).getText();
            }
            // The speed constant index is sent even when a speed variable is chosen.
            mOnCallBack.OnCallBackListener(select1, mVariableStr, select3, mSpeedVariableStr);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is handled; any other view passed here is ignored.
        if (v.getId() == R.id.btn_ok) {
            dismissDialog();
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_dual;
    }
}
