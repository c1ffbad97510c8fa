/*
 * Lets the user pick one user variable for a read, increment or decrement block, and returns its
 * name and type to a callback. The button type passed to the constructor chooses the title and
 * hint text through updateTitle. initSp mirrors the shared variable list index for index into the
 * spinner. Both the initial match and later spinner selections therefore read the variable's type
 * from the shared list at the spinner index. setSelcts must run before initSp for a previous name
 * to be preselected. OK sends the name and type only when a callback is set.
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
 * Description: 变量读取、增减对话框
 */
public class DataDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "DataDialog";

    /**
     * 对话框标题
     */
    private TextView mTitleTv;

    /**
     * 对话框提示
     */
    private TextView mInfoTv;

    /**
     * 按钮类型，决定标题和提示内容
     */
    private int mButtonType = 0;

    /**
     * 数据来源下拉框
     */
    private SpinnerView mVariableSp;

    /**
     * 数据来源下拉框数据表单
     */
    private List<SpinnerBean> mVariableList;
    /**
     * Type of the chosen variable, read from the shared list at the spinner's index and sent with
     * the name on OK.
     */
    private int mDataType = 0;          //  更新type
    private int select = 0;             //  更新select Index

    /**
     * 自定义变量内容
     */
    private String mVariableStr;

    /**
     * The button type is stored before updateTitle reads it; updateTitle writes to mTitleTv and
     * mInfoTv, so those views must be bound when it runs.
     */
    public DataDialog(Context context, int buttonType) {
        super(context);
        Logger.i(TAG, "ReadDialog() buttonType = " + buttonType);
        mButtonType =  buttonType;
        updateTitle();
    }


    /**
     * Description: 点击确定进行回调
     */
    public interface OnCallBack{
        /**
         * name is the chosen variable, or entry 0 when nothing matched; type is that variable's
         * type from the shared list.
         */
        void OnCallBackListener(String name, int type);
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
     * Params: name 设置上次的变量
     * Params: type 变量类型
     */
    public void setSelcts(String name, int type){
        // The stored name is matched in initSp; initSp then replaces mDataType with the type of
        // whichever entry it selects.
        mVariableStr = name;
        mDataType = type;
    }

    @Override
    void initView() {
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mTitleTv = mView.findViewById(R.id.tv_title);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        Logger.i(TAG, "initData() mButtonType = " + mButtonType);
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
            //  数据来源确认
            if(mVariableStr == null){
                // Falls back to entry 0, whose type initSp already stored, so the name and type
                // stay consistent.
                mVariableStr = mVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(mVariableStr, mDataType);
            dismiss();
        }
    }

    @Override
    void initSp() {

        //  自定义变量数据建立
        mVariableList = new ArrayList<>();
        // There is no constant entry and no type filter, so spinner index i equals index i in the
        // shared list, which the type lookups below rely on; the shared list must be non-null
        // here.
        for(int i = 0; i < VariableDialog.mVariableBeanList.size(); i++){
            mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
        }
        //  设定数据来源下拉框选项
        // A name no longer listed is dropped, so the spinner shows and OK sends entry 0.
        select = -1;
        if(mVariableStr != null){
            for (int i = 0; i < mVariableList.size(); i++) {
                // The loop has no break, so with duplicate names the last match is chosen.
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select = i;
                }
            }
        }
        if(select < 0){
            select = 0;
            mVariableStr = null;
        }
        // Reads the shared list at select, so at least one variable must exist; with no match this
        // is entry 0's type.
        mDataType = VariableDialog.mVariableBeanList.get(select).getType();
        //  根据选项刷新下拉框布局
        mVariableSp.setmData(mVariableList, select);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                mVariableStr = mVariableList.get(i).getText();
                // Works only because the spinner list and the shared list have the same order and
                // length.
                mDataType = VariableDialog.mVariableBeanList.get(i).getType();
                select = i;
                mVariableSp.setmSelect(select);
            }
        });
    }

    private void updateTitle(){
        // Types 6 and 7 set the same light strings; any other value leaves the title and hint
        // untouched.
        switch (mButtonType){
            case 1:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_increment));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_increment_info));
                break;
            case 2:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_decrement));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_decrement_info));
                break;
            case 3:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_obstacle));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_obstacle_info));
                break;
            case 4:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_button));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_button_info));
                break;
            case 5:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_clap));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_clap_info));
                break;
            case 6:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_light));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_light_info));
                break;
            case 7:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_light));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_light_info));
                break;
            case 8:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_infrared));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_infrared_info));
                break;
            default:
                break;
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_read;
    }
}
