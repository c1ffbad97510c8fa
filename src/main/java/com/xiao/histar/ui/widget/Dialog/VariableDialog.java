/*
 * Edits a shared, static list of typed integer variables in a dialog that switches between a list
 * panel and an add/edit form. On creation the list goes to a VarAdapter. Tapping the add button,
 * or any row from index 2 on, fills the form through showRl. The form's ok button validates input
 * through addVar and then writes the entry to both the list and the adapter. mPosition, mCanDel
 * and isAdd carry the chosen row and mode from those clicks to the delete and save buttons. Other
 * code marks names as in use through updateVar and clears all marks with updateAllVar, and an
 * entry marked in use can be neither edited nor deleted.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.dorredor.BaseLog.ToastUtil;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.Bean.VariableBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.VarAdapter;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.BaseDialog;
import com.xiao.histar.ui.widget.RecyclerView.SpaceItemDecoration;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class VariableDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = VariableDialog.class.getSimpleName();
    private Context mContext;
    private RecyclerView mListRv;
    private Button mOkBtn, mAddBtn, mDelBtn;
    private VarAdapter mVarAdapter;
    /**
     * Shared by every instance and by the static helpers. It must be assigned before the dialog is
     * created and before updateVar or updateAllVar run, since each of them reads it without a null
     * check.
     */
    public static List<VariableBean> mVariableBeanList;
    /**
     * Type choices for the spinner, where the index is the type code: 0 for the +/- 32767 range
     * and 1 for 0-255.
     */
    List<SpinnerBean> mVariableList;
    private RelativeLayout mAddRl, mListRl;
    private Button mOk2Btn, mCancelBtn;
    private EditText mNameEt, mValueEt;
    private SpinnerView mTypeSp;
    private int mType;
    private TextView mTitleTv;
    private int mPosition;
    /**
     * isAdd is true only from the add button until dismissRl runs. mCanDel becomes true when a row
     * is opened for editing, and is cleared by the add button, by a refused delete or by a
     * completed delete.
     */
    private boolean isAdd = false, mCanDel = false;
    private ToastUtil mToastUtil;
    private VariableBean mEditVariableBean;

    public VariableDialog(Context context) {
        super(context);
        mContext = context;
        mToastUtil = new ToastUtil(mContext);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_var);
        initView();
        initData();
    }

    private void initView() {
        mListRv = findViewById(R.id.rv_list);
        mOkBtn = findViewById(R.id.btn_ok);
        mAddBtn = findViewById(R.id.btn_add);
        mDelBtn = findViewById(R.id.btn_del);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mOk2Btn = findViewById(R.id.btn_ok2);
        mTitleTv = findViewById(R.id.tv_title);
        mAddRl = findViewById(R.id.rl_add);
        mListRl = findViewById(R.id.rl_list);
        mNameEt = findViewById(R.id.et_name);
        mValueEt = findViewById(R.id.et_value);
        mTypeSp = findViewById(R.id.sp_type);

        mOkBtn.setOnClickListener(this);
        mAddBtn.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mOk2Btn.setOnClickListener(this);

        mVarAdapter = new VarAdapter(mContext);
        dismissRl();
        // The window size comes from dimension resources and is applied after setContentView.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = (int) mContext.getResources().getDimension(R.dimen.x433);
        wl.height = (int) mContext.getResources().getDimension(R.dimen.x300);
        getWindow().setAttributes(wl);
    }

    private void initData() {
        mListRv.addItemDecoration(new SpaceItemDecoration(10));
        mListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mVarAdapter.setData(mVariableBeanList);
        mVarAdapter.setmOnEditCallBack(new VarAdapter.OnEditCallBack() {
            @Override
            public void callBack(int position) {
                Logger.i(TAG, "callBack() position = " + position);
                if (position < 2) {
                    //前两个量不可编辑  不执行其他操作
                    return;
                }
                // These fields tell the later delete and save clicks which row the form is
                // showing.
                mPosition = position;
                mCanDel = true;
                Logger.i(TAG, "");
                // The row is kept in a field, and the posted runnable reads that field when it
                // runs.
                mEditVariableBean = mVariableBeanList.get(position);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //运行在主线程
                        showRl(mEditVariableBean.getName(), "" + mEditVariableBean.getValue(), mEditVariableBean.getType());

                    }
                });

            }
        });
        mListRv.setAdapter(mVarAdapter);
        mVariableList = new ArrayList<>();
        mVariableList.add(new SpinnerBean("+/- 32767"));
        mVariableList.add(new SpinnerBean("0-255"));
        // The spinner starts on index 0, which matches mType's default of 0.
        mTypeSp.setmData(mVariableList, 0);
        mTypeSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                // mType follows the spinner index and chooses the range that addVar checks.
                mType = position;
                mTypeSp.setmSelect(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add://添加新变量
                isAdd = true;
                mCanDel = false;
                // An empty name makes showRl title the form for adding and gray the delete button,
                // and type 0 resets the range to +/- 32767.
                showRl("", "", 0);
                break;
            case R.id.btn_cancel://取消
                dismissRl();
                break;
            case R.id.btn_del://删除
                // The add form has no entry to delete, and mPosition may name one already removed.
                if (!mCanDel) {
                    break;
                }
                Logger.i(TAG, "onClick() btn_del = " + mVariableBeanList.get(mPosition).isUsed());
                // isUsed is the flag that updateVar sets.
                if (mVariableBeanList.get(mPosition).isUsed()) {
                    //被使用不可删除
                    mToastUtil.showToast(mContext.getResources().getText(R.string.var_used), 1);
                    mCanDel = false;
                }
                Logger.i(TAG, "onClick() mPosition = " + mPosition + ",mCanDel = " + mCanDel);
                if (mCanDel) {
                    // The adapter and the list are shortened at the same index, so row positions
                    // stay aligned with list indexes.
                    mVarAdapter.remove(mPosition);
                    mVariableBeanList.remove(mPosition);
                    dismissRl();
                    mCanDel = false;
                }
                break;
            case R.id.btn_ok://确定
                Logger.i(TAG, "onClick() mVariableBeanList.size = " + mVariableBeanList.size());
                // Closing keeps every change, because each save was already written to the shared
                // list.
                dismiss();
                break;
            case R.id.btn_ok2://编辑或添加ok
                if (isAdd) {
                    // Position 0 tells addVar to add rather than replace. Rows 0 and 1 never reach
                    // the form, so no edit passes 0.
                    addVar(0);
                } else {
                    // mPosition is the row last opened for editing.
                    if (mVariableBeanList.get(mPosition).isUsed()) {
                        //被使用不可编辑
                        mToastUtil.showToast(mContext.getResources().getText(R.string.var_used), 1);
                        return;
                    }
                    addVar(mPosition);
                }
                break;

        }
    }

    /**
     * Sets the used flag on every entry whose name equals name, and leaves the list unchanged when
     * nothing matches. name must be non-null because equals is called on it.
     */
    public static void updateVar(String name, boolean state) {
        Logger.i(TAG, "updateVar() size = " + mVariableBeanList.size());
        for (int i = 0; i < mVariableBeanList.size(); i++) {
            if (name.equals(mVariableBeanList.get(i).getName())) {
                mVariableBeanList.get(i).setUsed(state);
            }
        }
    }

    /**
     * Clears the used flag on all entries, so every entry can again be edited and deleted.
     */
    public static void updateAllVar() {
        for (int i = 0; i < mVariableBeanList.size(); i++) {
            mVariableBeanList.get(i).setUsed(false);
        }
    }

    /**
     * pos 0 means a new entry is added; any other value is the index of the entry being replaced.
     */
    private void addVar(int pos) {
        String name = mNameEt.getText().toString();
        String value = mValueEt.getText().toString();
        // An empty value defaults to 0, so in the check that follows only an empty name can stop
        // the save.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        Logger.i(TAG, "addVar() position = " + pos);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        if (!BaseDialog.isInt(value)) {
            //不是整数或超出int范围
            mToastUtil.showToast(mContext.getResources().getText(R.string.var_outside), 1);
            return;
        }
        // parseInt cannot throw here because isInt already passed. For example, 300 is refused for
        // type 1 but kept for type 0, and -32768 is refused for type 0.
        if (mType == 1) {
            if (Integer.parseInt(value) < 0 || Integer.parseInt(value) > 255) {
                //超出0-255范围
                mToastUtil.showToast(mContext.getResources().getText(R.string.var_outside), 1);
                return;
            }
        } else {
            if (Integer.parseInt(value) < -32767 || Integer.parseInt(value) > 32767) {
                //超出+-32767范围
                mToastUtil.showToast(mContext.getResources().getText(R.string.var_outside), 1);
                return;
            }
        }
        // The new entry always starts unused; an edit only gets this far when the old entry was
        // unused.
        VariableBean variableBean = new VariableBean(name, mType, Integer.parseInt(value), false);
        // An edit may keep its own name but not take another entry's.
        for (int i = 0; i < mVariableBeanList.size(); i++) {
            // For example, editing index 3 named a and keeping the name a skips i = 3 and passes,
            // while renaming it to the name held at index 2 is refused. In add mode every index is
            // checked.
            if ((pos == 0 || i != pos) && name.equals(mVariableBeanList.get(i).getName())) {
                //变量已存在
                mToastUtil.showToast(mContext.getResources().getText(R.string.var_exist), 1);
                return;
            }
        }
        if (pos == 0) {
            //pos为0 为添加新变量
            mVarAdapter.add(variableBean);
            mVariableBeanList.add(variableBean);
            Logger.i(TAG, "addVar() mVariableBeanList = " + mVariableBeanList.size());
        } else {
            // The list is updated first and the adapter is rebuilt from it, so the row shows the
            // new values.
            mVariableBeanList.set(pos, variableBean);
            mVarAdapter.clear();
            mVarAdapter.setData(mVariableBeanList);
        }
        Logger.i(TAG, "addVar() mVariableBeanList = " + mVariableBeanList.size());
        dismissRl();
    }

    /**
     * Switches to the form and fills it; an empty name means add mode, and any other name means
     * edit mode.
     */
    private void showRl(String name, String value, int type) {
        Logger.i(TAG, "showRl() name = " + name + ",type = " + type);
        if (TextUtils.isEmpty(name)) {
            //为空 为添加新变量
            mTitleTv.setText(mContext.getResources().getString(R.string.par_var));
            mDelBtn.setBackgroundResource(R.mipmap.bg_btn_gray);
        } else {
            //不为空 为编辑
            mTitleTv.setText(mContext.getResources().getString(R.string.update_var));
            mDelBtn.setBackgroundResource(R.mipmap.bg_btn_z);
        }
        mListRl.setVisibility(View.GONE);
        mAddRl.setVisibility(View.VISIBLE);
        mNameEt.setText(name);
        mValueEt.setText(value);
        mNameEt.requestFocus();
        mNameEt.setFocusableInTouchMode(true);
        mNameEt.setSelection(mNameEt.getText().toString().length());
        mNameEt.findFocus();
        //设置光标位置在字符串的最后
        if (!TextUtils.isEmpty(value))
            mValueEt.setSelection(value.length());
        // mType is reset to the shown type, so addVar checks that range even if the spinner is
        // never touched.
        mType = type;
        mTypeSp.setmData(mVariableList, type);
    }

    /**
     * Returns to the list and leaves add mode, so a later save counts as an edit of mPosition.
     */
    private void dismissRl() {
        isAdd = false;
        mListRl.setVisibility(View.VISIBLE);
        mAddRl.setVisibility(View.GONE);
    }
}
