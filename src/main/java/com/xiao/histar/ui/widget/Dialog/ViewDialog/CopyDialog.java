/*
 * Picks a source and a target variable for a copy step and reports both names with a copy mode.
 * Both spinners list the names from VariableDialog.mVariableBeanList in the same order, so a
 * spinner position is also the bean index used to read that variable's type. initSp fills the
 * spinners and records varType and toVarType. The selection listeners keep the names and types
 * current, and OK turns the type pair into copyType and sends it through OnCallBack.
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

public class CopyDialog extends BaseDialog implements View.OnClickListener {

    private SpinnerView mVariableSp, mToVariableSp;
    private List<SpinnerBean> mVariableList;
    private List<SpinnerBean> mToVariableList;

    private String mVariableStr;
    private String mToVariableStr;

    private TextView mInfoTv;
    private int select1 = 0;
    private int select2 = 0;
    /**
     * Types of the chosen source and target, read from the bean list; dismissDialog compares them
     * with 0 and 1.
     */
    private int varType;
    private int toVarType;
    private OnCallBack mOnCallBack;

    public CopyDialog(Context context) {
        super(context);
    }

    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    /**
     * Only the two names are kept; initSp matches them against the current variable list.
     */
    public void setSelects(String variable, String toVariable, int type) {
        mVariableStr = variable;
        mToVariableStr = toVariable;
    }

    @Override
    void initView() {
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mToVariableSp = mView.findViewById(R.id.sp_tovariable);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_copy_info));
    }

    private void dismissDialog() {
        Logger.i("CopyDialog()", "dismissDialog() varType = " + varType
                + ",toVarType = " + toVarType);
        // Stays 0 when either type is anything other than 0 or 1. Example: source type 1 and
        // target type 0 give 4.
        int copyType = 0;

        // 按源变量与目标变量的类型组合确定复制方式
        if (varType == 0 && toVarType == 0) {
            copyType = 1;
        }
        if (varType == 1 && toVarType == 1) {
            copyType = 2;
        }
        if (varType == 0 && toVarType == 1) {
            copyType = 3;
        }
        if (varType == 1 && toVarType == 0) {
            copyType = 4;
        }

        // Nothing is sent and the dialog stays open while no callback is set.
        if (mOnCallBack != null) {
            if (mVariableStr == null) {
                mVariableStr = mVariableList.get(0).getText();
            }

            if (mToVariableStr == null) {
                mToVariableStr = mToVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(mVariableStr, mToVariableStr, copyType);
            dismiss();
        }
    }

    @Override
    void initSp() {
        mVariableList = new ArrayList<>();
        if (VariableDialog.mVariableBeanList != null
                && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }

        // The last matching name wins. With no match, select1 is 0 and the name is dropped, so OK
        // sends entry 0, as when nothing was preset.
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

        // Read by position from the shared bean list, which lines up with mVariableList because
        // that list was filled from it in order. With no variables there is no entry 0 to read.
        varType = VariableDialog.mVariableBeanList.get(select1).getType();
        mVariableSp.setmData(mVariableList, select1);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mVariableStr = mVariableList.get(position).getText();
                varType = VariableDialog.mVariableBeanList.get(position).getType();
                select1 = position;
                mVariableSp.setmSelect(select1);
            }
        });


        // A separate list with the same names, so the target spinner keeps its own data and
        // selection.
        mToVariableList = new ArrayList<>();
        if (VariableDialog.mVariableBeanList != null
                && VariableDialog.mVariableBeanList.size() != 0) {
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                mToVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }


        select2 = -1;
        if (mToVariableStr != null) {
            for (int i = 0; i < mToVariableList.size(); i++) {
                if (mToVariableStr.equals(mToVariableList.get(i).getText())) {
                    select2 = i;
                }
            }
        }
        // Same fallback as the source: a missing or unknown target name selects entry 0 and is
        // dropped.
        if (select2 < 0) {
            select2 = 0;
            mToVariableStr = null;
        }

        toVarType = VariableDialog.mVariableBeanList.get(select2).getType();
        mToVariableSp.setmData(mToVariableList, select2);
        mToVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mToVariableStr = mToVariableList.get(position).getText();
                toVarType = VariableDialog.mVariableBeanList.get(position).getType();
                select2 = position;
                mToVariableSp.setmSelect(select2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismissDialog();
                break;
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_copy;
    }

    public interface OnCallBack {
        void OnCallBackListener(String variable, String toVariable, int copyType);
    }
}
