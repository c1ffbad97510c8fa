/*
 * Collects LED settings from four spinners (control, colour, on/off constant and an optional
 * variable) and hands the chosen indexes and variable name to OnCallBack on OK. setSelect seeds
 * the indexes and the name before initSp builds the lists, and each spinner listener keeps its
 * index field in step with the user. Variable names come from the shared
 * VariableDialog.mVariableBeanList. Picking any entry other than the constant one at index 0 makes
 * the on/off spinner unclickable.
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

public class LedDialog extends BaseDialog implements View.OnClickListener{

    private static final String TAG = LedDialog.class.getSimpleName();

    private SpinnerView mControlSp;
    private SpinnerView mConstantSp;
    private SpinnerView mVariableSp;
    private SpinnerView mColorSp;

    private TextView mInfoTv;
    private TextView mSettingTv;

    private List<SpinnerBean> mControlList;
    private List<SpinnerBean> mConstantList;
    private List<SpinnerBean> mVariableList;
    private List<SpinnerBean> mColorList;

    /**
     * Each holds a position in its list: 0 or 1 for the three fixed two-entry lists, and 0 up to
     * the number of listed variables for select4.
     */
    private int select1 = 0;//描述选中的选项      mControlList
    private int select2 = 0;//描述mColorList选中项
    private int select3 = 0;//描述mConstantList选中项
    private int select4 = 0;//描述mVariableList选中项
    /**
     * null means the constant entry at index 0 is in effect.
     */
    private String mVariableStr;

    public LedDialog(Context context) {
        super(context);
    }

    public interface  OnCallBack{
        void OnCallBackListener(int controlType,int constantType, String variableStr,int colorType);
    }

    private OnCallBack mOnCallBack;

    public void setmOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    @Override
    void initView() {
        mControlSp = mView.findViewById(R.id.sp_control);
        mConstantSp = mView.findViewById(R.id.sp_constant);
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mColorSp = mView.findViewById(R.id.sp_color);
        mSettingTv = mView.findViewById(R.id.setting);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {

        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_led_info));
        mSettingTv.setText(mContext.getResources().getString(R.string.led_setting));
        Logger.i(TAG , "initData()");
    }

    /**
     * The arguments come in callback order (control, constant, colour), so the second goes to
     * select3 and the third to select2. Example: setSelect(1, 0, 1, name) gives select1 = 1,
     * select3 = 0, select2 = 1, and an unchanged dialog then reports (1, 0, name, 1).
     */
    public void setSelect(int select1, int select2, int select3, String variableStr){

        Logger.i(TAG, "setSelect() mVariableStr = " + variableStr + "," + "select3 = " + select3);
        this.select1 = select1;
        this.select2 = select3;
        this.select3 = select2;
        this.mVariableStr = variableStr;
    }

    @Override
    void initSp() {

        //控制
        mControlList = new ArrayList<>();
        // Positions 0 and 1 in each fixed list are the ints the callback reports, so reordering
        // these adds changes what is sent.
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_left)));
        mControlList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_right)));
        mControlSp.setmData(mControlList,select1);
        mControlSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select1 = position;
                mControlSp.setmSelect(select1);
            }
        });


        //颜色
        mColorList = new ArrayList<>();
        mColorList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_blue)));
        mColorList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_red)));
        mColorSp.setmData(mColorList,select2);
        mColorSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select2 = position;
                mColorSp.setmSelect(select2);
            }
        });

        //恒定
        mConstantList = new ArrayList<>();
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_off)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_on)));
        mConstantSp.setmData(mConstantList,select3);
        mConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select3 = position;
                mConstantSp.setmSelect(select3);
            }
        });


        //变量
        mVariableList = new ArrayList<>();
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        // Only type 1 variables are offered, appended after the constant entry, so the k-th such
        // variable sits at spinner index k + 1.
        if (VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0){
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++){
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1){
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        Logger.i(TAG, "initSp() mVariableStr = " + mVariableStr);
        // Starting from -1 keeps "no match" apart from a real match at index 0, the constant
        // entry.
        select4 = -1;
        if (mVariableStr != null) {
            // There is no break, so with duplicate names the last match wins. A null or unknown
            // name leaves select4 at 0 and is dropped, so OK sends the constant label shown.
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select4 = i;
                }
            }
        }
        if (select4 < 0) {
            select4 = 0;
            mVariableStr = null;
        }
        // While a variable (index above 0) is selected the on/off spinner is unclickable; select3
        // keeps its last value and is still sent on OK.
        if (select4 != 0){
            mConstantSp.setClickable(false);
        }else {
            mConstantSp.setClickable(true);
        }
        Logger.i(TAG, "initSp() select4 = " + select4);
        mVariableSp.setmData(mVariableList,select4);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // Picking index 0 stores the constant label itself rather than null, and
                // dismissDialog sends it unchanged.
                mVariableStr = mVariableList.get(position).getText();
                select4 = position;
                mVariableSp.setmSelect(select4);
                if (select4 != 0){
                    mConstantSp.setClickable(false);
                }else {
                    mConstantSp.setClickable(true);
                }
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

    private void dismissDialog(){

        // Without a callback, OK neither reports nor closes the dialog.
        if (mOnCallBack != null){
            if (mVariableStr == null){
                mVariableStr = mVariableList.get(0).getText();
            }
            // Argument order is control, constant, variable name, colour, matching the numeric
            // order setSelect takes.
            mOnCallBack.OnCallBackListener(select1, select3, mVariableStr, select2);
            dismiss();
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_led;
    }
}
