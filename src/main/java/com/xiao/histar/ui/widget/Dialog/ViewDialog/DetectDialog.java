/*
 * Configures an infrared detect block: one spinner picks off or on, and another picks either the
 * constant option or a type-1 user variable. select1 holds the off/on index, and select2 holds the
 * variable spinner index, with 0 as the constant option. Choosing a variable makes the off/on
 * spinner stop taking clicks, but select1 keeps its value. On OK, the callback always receives
 * select1 together with either the variable name or the constant label. setSelects must run before
 * initSp so that both stored values preselect their spinners.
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

/**
 * Description: 检测
 * Params: 红外检测
 */
public class DetectDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "DetectDialog";

    /**
     * 关闭或者开启下拉框
     */
    private SpinnerView mConstantSp;

    /**
     * 数据来源下拉框
     */
    private SpinnerView mVariableSp;

    /**
     * 关闭或者开启下拉框数据表单
     */
    private List<SpinnerBean> mConstantList;

    /**
     * 数据来源下拉框数据表单
     */
    private List<SpinnerBean> mVariableList;

    /**
     * 红外检测标题
     */
    private TextView mSettingTv;

    /**
     * 红外检测提示
     */
    private TextView mInfoTv;

    /**
     * 红外检测选项
     */
    private int select1 = 0;
    /**
     * 第二个选项
     */
    private int select2 = 0;

    /**
     * 自定义变量内容
     */
    private String mVariableStr;

    public DetectDialog(Context context) {
        super(context);
    }


    /**
     * Description: 点击确定进行回调
     */
    public interface OnCallBack{
        /**
         * contants is the off/on index, 0 for the first entry and 1 for the second; it is sent
         * even when a variable is chosen.
         */
        void OnCallBackListener(int contants, String mVariableStr);
    }


    /**
     * Description: 回调接口
     */
    private OnCallBack mOnCallBack;
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    /**
     * Description: 数据来源设置
     * Params: constant 关闭或者开启状态
     * Params: variable 数据来源
     */
    public void setSelects(int constant, String variable){
        Logger.i(TAG, "setSelects() var  " + variable);
        // Becomes the off/on spinner's initial index in initSp, so it is expected to be 0 or 1.
        select1 = constant;
        mVariableStr = variable;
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
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_detect_info));
        mSettingTv.setText(mContext.getResources().getString(R.string.ir));
    }

    @Override
    void initSp() {
        mConstantList = new ArrayList<>();
        // The order here fixes the meaning of select1: index 0 is off and index 1 is on.
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_off)));
        mConstantList.add(new SpinnerBean(mContext.getResources().getString(R.string.led_on)));
        mConstantSp.setmData(mConstantList, select1);
        mConstantSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // Keeps select1 equal to the spinner index that the callback reports.
                select1 = i;
                mConstantSp.setmSelect(select1);
            }
        });

        //  自定义变量数据建立
        mVariableList = new ArrayList<>();
        // Entry 0 is the constant option, so variable entries start at index 1.
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.constant)));
        if(VariableDialog.mVariableBeanList != null && VariableDialog.mVariableBeanList.size() != 0){
            for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
                // Only type-1 variables are offered, unlike the countdown dialog's type-0 filter.
                if (VariableDialog.mVariableBeanList.get(i).getType() == 1) {
                    mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                }
            }
        }
        //  设定自定义变量下拉框选项
        // A name no longer listed is dropped, so OK sends the constant option the spinner shows.
        select2 = -1;
        if(mVariableStr != null){
            for (int i = 0; i < mVariableList.size(); i++) {
                // The loop has no break, so with duplicate names the last match is chosen.
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select2 = i;
                }
            }
        }
        if(select2 < 0){
            select2 = 0;
            mVariableStr = null;
        }
        //  根据选项刷新下拉框布局
        if (select2 != 0) {
            // While a variable is preselected, the off/on spinner stops taking clicks but keeps
            // its current select1.
            mConstantSp.setClickable(false);
        } else {
            mConstantSp.setClickable(true);
        }
        mVariableSp.setmData(mVariableList, select2);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // i indexes mVariableList, so 0 gives the constant label and higher indexes give
                // type-1 variable names.
                mVariableStr = mVariableList.get(i).getText();
                select2 = i;
                mVariableSp.setmSelect(select2);
                // Mirrors the initial setup so that switching back to the constant option makes
                // the off/on spinner clickable again.
                if(select2 != 0){
                    mConstantSp.setClickable(false);
                }else{
                    mConstantSp.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_ok){
            dismissDialog();
        }
    }

    private void dismissDialog(){
        // Without a callback the OK press is ignored and the dialog stays open.
        if(mOnCallBack != null){
            if(mVariableStr == null){
                // Nothing chosen means the constant option, so its label is sent.
                mVariableStr = mVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(select1, mVariableStr);
            dismiss();
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_detect;
    }
}
