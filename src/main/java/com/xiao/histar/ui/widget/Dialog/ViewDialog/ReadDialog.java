/*
 * Picks one variable name for the action chosen by buttonType. The constructor stores that type,
 * and updateTitle sets the title and info text for it. initSp later lists only the variables of
 * VariableDialog.mVariableBeanList whose type suits that action. The spinner listener keeps
 * mVariableStr and select in step, and OK hands the name alone to OnCallBack. setVar presets a
 * name, which initSp keeps only if it appears in the filtered list.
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

public class ReadDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 变量输入控件
     */
    private SpinnerView mVariableSp;
    /**
     * 变量列表
     */
    private List<SpinnerBean> mVariableList;
    /**
     * 标题
     */
    private TextView mTitleTv;
    /**
     * 参数值说明
     */
    private TextView mInfoTv;

    /**
     * select变量位置
     */
    private int select = 0;
    /**
     * 回调
     */
    private OnCallBack mOnCallBack;
    /**
     * Selects both the labels in updateTitle and the variable type that initSp lists. Values
     * outside 1 to 9 leave the labels as the layout set them.
     */
    private int mButtonType;
    /**
     * 变量名称
     */
    private String mVariableStr;
    private static final String TAG = "ReadDialog";

    /**
     * 设置参数
     */
    public void setVar(String name) {
        // Only stored here; matching against the list waits for initSp.
        mVariableStr = name;
    }

    /**
     * 设置监听事件
     *
     * @param mOnCallBack
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    public ReadDialog(Context context, int buttonType) {
        super(context);
        Logger.i(TAG, "ReadDialog() buttonType = " + buttonType);
        mButtonType = buttonType;
        // Runs inside the constructor, so it relies on mTitleTv and mInfoTv having been looked up
        // by the time super(context) returns.
        updateTitle();
    }

    @Override
    int layoutId() {
        return R.layout.layout_read;
    }

    /**
     * 回调
     */
    public interface OnCallBack {
        /**
         * 回调
         *
         * @param name 变量名称
         */
        void OnCallBackListener(String name);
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

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        if (mOnCallBack != null) {
            if(mVariableStr == null){
                // Entry 0 of the filtered list is what the spinner shows when no name was preset
                // or matched.
                mVariableStr = mVariableList.get(0).getText();
            }
            mOnCallBack.OnCallBackListener(mVariableStr);
            // Without a callback, OK neither reports nor closes the dialog.
            ReadDialog.this.dismiss();
        }
    }

    @Override
    void initSp() {
        // 读取计时器只列出类型为0的变量，其余列出类型为1的变量
        int type = (mButtonType == 9) ? 0 : 1;
        Logger.i(TAG, "initSp() mButtonType = " + mButtonType);
        mVariableList = new ArrayList<SpinnerBean>();
        // Positions in mVariableList count only matching entries, so they are not indexes into the
        // shared list. For example, with a (type 1), t (type 0) and b (type 1) and buttonType 4,
        // the list is [a, b] and b sits at position 1.
        for (int i = 0; i < VariableDialog.mVariableBeanList.size(); i++) {
            if (VariableDialog.mVariableBeanList.get(i).getType() == type) {
                mVariableList.add(new SpinnerBean(VariableDialog.mVariableBeanList.get(i).getName()));
                Logger.i(TAG, "initData() mVariableBeanList.get(i).getName() = " + VariableDialog.mVariableBeanList.get(i).getName());
            }
        }
        // With duplicate names the last match wins. A name missing from the filtered list is
        // dropped, so the spinner shows and OK sends entry 0, as when nothing was preset.
        select = -1;
        // Continuing the example, setVar("t") finds no match because t was filtered out, so "a" is
        // shown and sent.
        if (mVariableStr != null) {
            for (int i = 0; i < mVariableList.size(); i++) {
                if (mVariableStr.equals(mVariableList.get(i).getText())) {
                    select = i;
                }
            }
        }
        if (select < 0) {
            select = 0;
            mVariableStr = null;
        }
        // setmData gets the filtered list and the matched position, so a preset shown here is what
        // OK sends unless the user picks again.
        mVariableSp.setmData(mVariableList, select);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // The name comes from the filtered list at the picked position.
                mVariableStr = mVariableList.get(position).getText();
                select = position;
                mVariableSp.setmSelect(select);
            }
        });
    }

    /**
     * 更改title
     */
    private void updateTitle() {
        switch (mButtonType) {
            //增值
            case 1:
                // Each case sets the title and the info line together from resource strings.
                mTitleTv.setText(mContext.getResources().getString(R.string.par_increment));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_increment_info));
                break;
            //减值
            case 2:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_decrement));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_decrement_info));
                break;
            //读取障碍物
            case 3:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_obstacle));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_obstacle_info));
                break;
            //读取按键
            case 4:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_button));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_button_info));
                break;
            //读取拍手
            case 5:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_clap));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_clap_info));
                break;
            //读取循迹
            case 6:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_tracker));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_tracker_info));
                break;
            //读取遥控
            case 7:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_remote));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_remote_info));
                break;
            //读取红外
            case 8:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_infrared));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_infrared_info));
                break;
            //读取计时器
            case 9:
                mTitleTv.setText(mContext.getResources().getString(R.string.par_read_timer));
                mInfoTv.setText(mContext.getResources().getString(R.string.par_read_timer_info));

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initData attaches this listener to the OK button, and it reacts to no other id.
            case R.id.btn_ok:
                dismissDialog();
                break;
        }
    }
}
