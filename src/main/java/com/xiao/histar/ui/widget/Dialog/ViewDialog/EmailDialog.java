/*
 * Shows one spinner of six colored email choices, starts it at the index given to setType, records
 * each pick in select1 and, on OK, passes that index to the OnCallBack and closes the dialog.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class EmailDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "EmailDialog";
    private SpinnerView mVariableSp;
    private TextView mInfoTv;
    /**
     * Index into the six-entry list built in initSp; also the value returned to the callback.
     */
    private int select1 = 0;
    private List<SpinnerBean> mVariableList;

    private OnCallBack mOnCallBack; //回调

    public interface OnCallBack {
        /**
         * 回调
         *
         * @param select
         */
        void OnCallBackListener(int select);
    }

    /**
     * dismissDialog calls this callback without checking it, so it must be set before OK is
     * pressed.
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    public EmailDialog(Context context) {
        super(context);
    }

    /**
     * The index is read by initSp, so it takes effect only if set before that runs, and it must be
     * within 0..5.
     */
    public void setType(int type) {
        Logger.i(TAG, "setType() type = " + type);
        select1 = type;
    }


    @Override
    void initView() {
        mVariableSp = mView.findViewById(R.id.sp_variable);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
    }

    @Override
    void initData() {
        mInfoTv.setText(mContext.getResources().getString(R.string.par_email_info));
        mOkBtn.setOnClickListener(this);
    }

    /**
     * 回调
     */
    private void dismissDialog() {
        // The index is sent as is; entry order is red, blue, green, violet, gray, pink, so 2 means
        // green.
        mOnCallBack.OnCallBackListener(select1);
        dismiss();
    }

    @Override
    void initSp() {

        mVariableList = new ArrayList<SpinnerBean>();
        // Order here fixes the index meaning for the callback and setType.
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.red_email)));
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.blue_email)));
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.green_email)));
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.violet_email)));
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.gray_email)));
        mVariableList.add(new SpinnerBean(mContext.getResources().getString(R.string.pink_email)));
        mVariableSp.setmData(mVariableList, select1);
        mVariableSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int i) {
                // The spinner does not hold the value itself; select1 is the value sent on OK.
                select1 = i;
                mVariableSp.setmSelect(select1);

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only btn_ok triggers the callback.
        if (v.getId() == R.id.btn_ok) {
            dismissDialog();
        }
    }

    @Override
    int layoutId() {
        return R.layout.layout_email;
    }
}
