/*
 * Asks for a control choice from two fixed entries and a type 0 variable from the shared
 * VariableDialog.mVariableBeanList, then passes the control index and the variable name to
 * OnCallBack on OK. setSelects seeds both before initSp builds the spinners, and the listeners
 * update the fields that dismissDialog reads. Unlike the LED and line dialogs, this variable list
 * has no constant entry, so index 0 is the first type 0 variable.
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

public class LightDialog  extends BaseDialog implements View.OnClickListener{


    private static final String TAG = LightDialog.class.getSimpleName();

    private SpinnerView mControlSp;
    private SpinnerView mVariableSp;
    private TextView mInfoTv;

    private List<SpinnerBean> mControlList;
    private List<SpinnerBean> mVariableList;

    /**
     * select1 is the variable index and select2 the control index, the reverse of the spinner
     * order above.
     */
    private int select1 = 0;
    private int select2 = 0;

    private String mVariableStr;

    /**
     * Mirrors select2. It is the value sent as the control type.
     */
    private int mControlInt;

    public LightDialog(Context context) {
        super(context);
    }

    public interface OnCallBack{
        void OnCallBackListener(int controlType,String variableStr);
    }

    private OnCallBack mOnCallBack;

    public void setmOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    /**
     * select is the control index (0 or 1) and values the variable name; a name not found in
     * initSp falls back to the first variable.
     */
    public void setSelects(int select, String values){

        this.select2 = select;
        this.mControlInt = select;
        this.mVariableStr = values;
    }

    @Override
    void initView() {
        Logger.i(TAG, "initView()");
        mControlSp = mView.findViewById(R.id.sp_control);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {

        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_light_info));
    }

    private void dismissDialog(){

        // Without a callback, OK neither reports nor closes the dialog.
        if (mOnCallBack != null){
            if (mVariableStr == null){
                mVariableStr = mVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(mControlInt, mVariableStr);
            dismiss();
        }
    }

    @Override
    void initSp() {

        mControlList = new ArrayList<>();
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.light_left)));
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.light_right)));
        mControlSp.setmData(mControlList,select2);
        mControlSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mControlInt = position;
                select2 = position;
                mControlSp.setmSelect(select2);
            }
        });

        mVariableList = new ArrayList<>();
        // Only type 0 entries are listed, in their order in the shared list.
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++){
            if (VariableDialog.mVariableBeanList.get(i).getType() == 0){
                mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
            }
        }
        // There is no break, so the last matching name wins. An unknown name is dropped for index
        // 0, which OK then sends.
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
        mVariableSp.setmData(mVariableList,select1);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // The name is stored, not just the index, because the callback reports the
                // variable by name.
                mVariableStr = mVariableList.get(position).getText();
                select1 = position;
                mVariableSp.setmSelect(select1);
            }
        });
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
        return R.layout.layout_light;
    }
}
