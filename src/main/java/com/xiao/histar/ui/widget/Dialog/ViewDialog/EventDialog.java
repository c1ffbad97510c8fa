/*
 * Lets the user pick a key and one of that key's events from two linked spinners, then reports the
 * pair through OnCallBack when OK is pressed. setData supplies the bean list and the event already
 * assigned, and initSp reads both, so setData must come first. The key spinner lists each key that
 * still has a usable event. Choosing a key rebuilds the event spinner through getEventList and
 * resets it to its first entry. mKeyStr and mEventStr hold the current choice and are what
 * dismissDialog sends.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.EventBean;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class EventDialog extends BaseDialog implements View.OnClickListener{

    private static final String TAG = EventDialog.class.getSimpleName();

    private TextView mInfoTv;

    private SpinnerView mKeySp;

    private SpinnerView mEventSp;

    private List<SpinnerBean> mKeyList;

    private List<SpinnerBean> mEventList;

    private int select = 0;//描述选中的键(A-Z)
    private int select2 = 0;//描述选中的事件
    private String mKeyStr;

    private String mEventStr;

    private List<EventBean> mEventBeanList;

    private String mDefaultEventStr;

    private List<String> mKeyStrList;

    public EventDialog(Context context) {
        super(context);
    }

    /**
     * defaultEventStr is the event already assigned: its bean stays selectable even when marked
     * used, and its key and position become the initial selections in initSp.
     */
    public void setData(List<EventBean> eventBeanList, String defaultEventStr){
        this.mEventBeanList = eventBeanList;
        this.mDefaultEventStr = defaultEventStr;
    }

    public interface OnCallBack{
        void OnCallBackListener(String key, String event);
    }

    private OnCallBack mOnCallBack;

    public void setmOnCallBack(OnCallBack onCallBack) {
        this.mOnCallBack = onCallBack;
    }

    @Override
    void initView() {
        mInfoTv = mView.findViewById(R.id.tv_content_info);
        mKeySp = mView.findViewById(R.id.sp_key);
        mEventSp = mView.findViewById(R.id.sp_press);
    }

    @Override
    void initSp() {

        //键(A-Z)，受当前选择的"键and按键"标签和 无效选项的 影响
        mKeyStrList = new ArrayList<>();
        mKeyList = new ArrayList<>();
        // A bean counts when it carries the default event or is not used, the same test
        // getEventList applies, so every listed key has at least one event and the key listener's
        // get(0) finds an entry. Example: (A, press, used), (A, release, unused), (B, press, used)
        // with default release lists A alone.
        for (int i = 0; i < mEventBeanList.size(); i++){

            EventBean eventBean = mEventBeanList.get(i);

            if (mDefaultEventStr.equals(eventBean.getEvent())){
                // The default event must belong to some bean, because mKeyStr is only assigned
                // here and is dereferenced in the loop below.
                mKeyStr = eventBean.getKey();
            }else {
                if (eventBean.isUsed()){
                    continue;
                }
            }

            // mKeyStrList keeps keys unique, so a key with several eligible events appears once.
            if (!mKeyStrList.contains(eventBean.getKey())){
                mKeyList.add(new SpinnerBean(eventBean.getKey()));//设置了过滤
                mKeyStrList.add(eventBean.getKey());
            }
        }

        for (int i = 0; i < mKeyList.size(); i++){
            if (mKeyStr.equals(mKeyList.get(i).getText())){
                select = i;
            }
            Logger.i(TAG, "btnevent() initSp() key = " + mKeyList.get(i).getText());
        }

        mKeySp.setmData(mKeyList, select);
        mKeySp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {

                mKeyStr = mKeyList.get(position).getText();
                mKeySp.setmSelect(position);
                // Changing the key discards the previous event choice: the event list is rebuilt
                // for the new key and its first entry becomes both the selection and mEventStr.
                getEventList(mKeyStr);

                //更新事件选择
                select = position;
                mEventStr = mEventList.get(0).getText();
                mEventSp.setmData(mEventList, 0);
                select2 = 0;
            }
        });

        //事件 ，受当前选择的"键"标签的影响
        getEventList(mKeyStr);

        // If the default event is not in this list, select2 keeps its prior value, while mEventStr
        // is still set to the default below.
        for (int i = 0; i < mEventList.size(); i++){
            if (mDefaultEventStr.equals(mEventList.get(i).getText())){
                select2 = i;
            }
        }

        mEventStr = mDefaultEventStr;
        mEventSp.setmData(mEventList, select2);
        mEventSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                mEventStr = mEventList.get(position).getText();
                mEventSp.setmSelect(position);
                select2 = position;
            }
        });
    }

    private void getEventList(String key){

        // Rebuilt on each call and stored in the field the event listener indexes, so that
        // listener always reads the list for the current key.
        mEventList = new ArrayList<>();
        for (int i = 0; i < mEventBeanList.size(); i++){

            EventBean eventBean = mEventBeanList.get(i);

            if (key.equals(eventBean.getKey())){

                if (eventBean.isUsed() && !mDefaultEventStr.equals(eventBean.getEvent())){
                    continue;
                }

                mEventList.add(new SpinnerBean(eventBean.getEvent()));
            }
        }

        for (int i = 0; i <  mEventList.size(); i++){
            Logger.i(TAG, "btnevent() initSp() event = " + mEventList.get(i));
        }
    }

    @Override
    void initData() {

        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_event_info));
    }

    private void dismissDialog(){

        // Without a callback, OK neither reports nor closes the dialog.
        if (mOnCallBack != null){
            mOnCallBack.OnCallBackListener(mKeyStr, mEventStr);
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
        return R.layout.layout_event;
    }
}
