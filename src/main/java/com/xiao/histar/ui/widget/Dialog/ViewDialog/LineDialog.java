/*
 * Configures a line setting with an on/off choice and an optional type 1 variable, and reports the
 * on/off index and the variable name to OnCallBack on OK. setSelects seeds both before initSp
 * runs. Index 0 of the variable spinner is the constant entry, and while any other entry is chosen
 * the on/off spinner is unclickable. Variable names are read from the shared
 * VariableDialog.mVariableBeanList when initSp runs, so the spinner shows that list as it was
 * then.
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

public class LineDialog extends BaseDialog implements View.OnClickListener{


    private SpinnerView mConstantSp;//恒定
    private SpinnerView mVariableSp;//变量
    private TextView mInfoTv;
    private TextView mSettingTv;//设置标题

    private List<SpinnerBean> mConstantList;//恒定
    private List<SpinnerBean> mVariableList;//变量

    /**
     * select1 indexes the off/on list (0 or 1); select2 indexes the variable list, where 0 is the
     * constant entry.
     */
    private int select1 = 0;
    private int select2 = 0;

    private String mVariableStr;

    public LineDialog(Context context) {
        super(context);
    }


    public interface OnCallBack{
        void OnCallBackListener(int constantType,String variableStr);
    }

    private OnCallBack mOnCallBack;

    public void setmOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    /**
     * constant is an index into the off/on list; values is a variable name, or null for the
     * constant entry.
     */
    public void setSelects(int constant, String values){

        this.select1 = constant;
        this.mVariableStr = values;
    }

    @Override
    void initView() {

        mConstantSp = mView.findViewById(R.id.sp_constant);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mSettingTv = mView.findViewById(R.id.setting);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {

        mInfoTv.setText(mContext.getResources().getString(R.string.par_line_info));
        mSettingTv.setText(mContext.getResources().getString(R.string.line));
        mOkBtn.setOnClickListener(this);
    }

    @Override
    void initSp() {

        mConstantList = new ArrayList<>();
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_off)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_on)));
        // The off entry is added first, so the callback's constantType is 0 for it and 1 for the
        // on entry.
        mConstantSp.setmData(mConstantList,select1);
        mConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select1 = position;
                mConstantSp.setmSelect(select1);
            }
        });

        mVariableList = new ArrayList<>();
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // A null or empty shared list leaves only the constant entry, so the variable spinner then
        // offers index 0 alone.
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0){
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++){
                //type 0光敏1灰度
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1){
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        // The last matching name wins. A name that is no longer listed is dropped for the constant
        // entry at 0, which OK then sends.
        select2 = -1;
        if (mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select2 = i;
                }
            }
        }
        if (select2 < 0) {
            select2 = 0;
            mVariableStr = null;
        }
        // The lock is set here as well as in the listener, so a restored variable selection opens
        // with the on/off spinner already locked.
        if (select2 != 0){
            mConstantSp.setClickable(false);
        }else {
            mConstantSp.setClickable(true);
        }
        mVariableSp.setmData(mVariableList,select2);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // Choosing index 0 stores the constant label, not null; either way OK sends that
                // label.
                mVariableStr = mVariableList.get(position).getText();
                select2 = position;
                mVariableSp.setmSelect(select2);
                if (select2 != 0){
                    mConstantSp.setClickable(false);
                }else {
                    mConstantSp.setClickable(true);
                }
            }
        });
    }

    private void dismissDialog(){

        // Without a callback, OK neither reports nor closes the dialog.
        if (mOnCallBack != null){
            if (mVariableStr == null){
                mVariableStr = mVariableList.get(0).getText();
            }
            // Sent even while the on/off spinner is locked, so select1 carries whatever was last
            // chosen or seeded.
            mOnCallBack.OnCallBackListener(select1, mVariableStr);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_ok){
            dismissDialog();
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_line;
    }
}
