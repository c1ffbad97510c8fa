/*
 * Lets the user give a sound either as one note plus one beat chosen from two spinners, or as
 * typed tune text encoded into a list of numbers. The radio buttons call selecetNote or
 * selectTune. These set isSelect and mType together and then call initType, which makes either the
 * spinners or the text field usable. On OK, dismissDialog passes note mode straight through, while
 * tune mode must first encode through encodeTune. The callback then gets the mode, both spinner
 * positions, the code and the text.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.widget.View.SpinnerUtils;
import com.xiao.histar.ui.widget.View.SpinnerView;

import java.util.ArrayList;
import java.util.List;

public class MusicDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 音符 rb
     */
    private RadioButton mNoteRb;
    /**
     * 简谱 RB
     */
    private RadioButton mTuneRb;
    /**
     * 音符列表
     */
    private List<SpinnerBean> mNoteList;
    /**
     * 节拍列表
     */
    private List<SpinnerBean> mTuneList;
    /**
     * 音符Sp
     */
    private SpinnerView mNoteSp;
    /**
     * 参数值说明
     */
    private TextView mInfoTv;
    /**
     * 节拍sp
     */
    private SpinnerView mTuneSp;
    /**
     * 简谱输入框
     */
    private EditText mTuneEt;
    /**
     * 错误提示
     */
    private RelativeLayout mErrorRl;
    /**
     * 关闭错误提示
     */
    private ImageView mErrorIv;
    /**
     * error info
     */
    private TextView mErrorTv;

    /**
     * select1 音符位置
     * select2 节拍位置
     */
    private int select1 = 0, select2 = 0;
    /**
     * 变量数据类型  0:音符  1：简谱
     */
    private int mType = 0;
    /**
     * 回调
     */
    private OnCallBack mOnCallBack;
    private static final String TAG = "MusicDialog";
    /**
     * isSelect is true in note mode and false in tune mode, and it starts out matching mType 0. In
     * this class only selecetNote and selectTune change it.
     */
    private boolean isSelect = true;

    /**
     * 设置参数
     *
     * @param isSelect 是否选择音符
     * @param select1  选择音符参数
     * @param select2  选择节拍参数
     * @param tuneStr  选择简谱参数
     */
    public void setSelects(Boolean isSelect, int select1, int select2, String tuneStr) {
        // The stored positions reach the spinners only through the setmData calls in initSp.
        this.select1 = select1;
        this.select2 = select2;
        Logger.i(TAG, "setSelects() select1 = " + select1 + ",select2 = " + select2);
        // This tests the parameter, not the field; the field and mType are set by whichever mode
        // method it picks.
        if (isSelect) {
            selecetNote();
        } else {
            selectTune();
        }
        // The text is set in both modes, so switching to tune mode later shows it.
        mTuneEt.setText(tuneStr);
    }

    /**
     * 设置监听事件
     *
     * @param mOnCallBack
     */
    public void setmOnCallBack(OnCallBack mOnCallBack) {
        this.mOnCallBack = mOnCallBack;
    }

    public MusicDialog(Context context) {
        super(context);
    }

    @Override
    int layoutId() {
        return R.layout.layout_music;
    }

    /**
     * 回调
     */
    public interface OnCallBack {
        /**
         * 回调
         *
         * @param isSelect 选择音符
         * @param select1  音符位置
         * @param select2  节拍位置
         * @param code     简谱编码
         * @param tune     简谱输入
         */
        void OnCallBackListener(Boolean isSelect, int select1, int select2, String code, String tune);
    }

    @Override
    void initView() {
        mNoteRb = mView.findViewById(R.id.rb_note);
        mTuneRb = mView.findViewById(R.id.rb_tune);
        mNoteSp = mView.findViewById(R.id.sp_note);
        mTuneSp = mView.findViewById(R.id.sp_tune);
        mTuneEt = mView.findViewById(R.id.et_tune);
        // Both radio buttons go through onClick, which keeps the checked state, isSelect and mType
        // in step.
        mNoteRb.setOnClickListener(this);
        mTuneRb.setOnClickListener(this);
        mInfoTv = mView.findViewById(R.id.tv_content_info);
        mErrorRl = mView.findViewById(R.id.rl_error);
        mErrorTv = mView.findViewById(R.id.tv_error_2);
        mErrorIv = mView.findViewById(R.id.iv_error);
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    void initData() {
        mOkBtn.setOnClickListener(this);
        mInfoTv.setText(mContext.getResources().getString(R.string.par_music_info));
    }

    /**
     * 关闭dialog
     */
    private void dismissDialog() {
        if (mOnCallBack != null) {
            String tune = mTuneEt.getText().toString();
            String code = "";
            // At most 32 characters, so 16 pairs, are kept.
            if (mType == 1) {
                if (tune.length() > 32) {
                    tune = tune.substring(0, 32);
                }
                // For example, "C2D3" gives (2<<4)+0 = 32 and (3<<4)+1 = 49, so code is "32 49 0".
                code = encodeTune(tune);

                // A bad pair, or text shorter than one pair, gives the lone "0". Failure switches
                // back to note mode, clears the text and keeps the dialog open.
                if ("0".equals(code)) {
                    selecetNote();
                    mTuneEt.setText("");
                    mErrorRl.setVisibility(View.VISIBLE);
                    mErrorTv.setText(mContext.getResources().getString(R.string.music_error));
                    return;
                }
            }
            Logger.i(TAG, "dismissDialog() s = " + code);
            // In note mode code stays empty and only the spinner positions matter.
            mOnCallBack.OnCallBackListener(isSelect, select1, select2, code,tune);
            // Closing happens only when a callback is set; otherwise OK does nothing.
            MusicDialog.this.dismiss();
        }
    }

    /**
     * Tune text is read as pairs: a note letter from "CDEFGABR" and then a beat digit from 0 to 7;
     * an odd last character is ignored. Also used to rebuild a restored tune's code.
     */
    public static String encodeTune(String tune) {
        boolean isHas = false;
        String note;
        String dur;
        String codeStr = "";
        // The bound stops one short of the end so the beat read at i + 1 exists, and only even
        // indexes start a pair.
        for (int i = 0; i < tune.length() - 1; i++) {
            if (i % 2 == 0) {
                note = tune.substring(i, i + 1);
                dur = tune.substring(i + 1, i + 2);
                Logger.i(TAG, "dismissDialog() note = " + note + ",dur = " + dur);
                //判断节奏是否有效
                boolean durValid = false;
                for (int j = 0; j < 8; j++) {
                    if (dur.equals(j + "")) {
                        durValid = true;
                    }
                }
                // The note's position in "CDEFGABR" is its code, 0 for C up to 7 for R.
                int code = "CDEFGABR".indexOf(note);
                Logger.i(TAG, "dismissDialog() position = " + code);
                isHas = durValid && code != -1;
                if (!isHas) {
                    // A bad pair discards any codes already built, so the whole result is the lone
                    // "0".
                    codeStr = "0";
                    break;
                }
                int duration = Integer.parseInt(dur);

                // A beat of 0 gives 128 whatever the note, so "C0" and "R0" both give 128.
                // Otherwise the beat fills the high four bits and the note index the low ones; for
                // example, "R3" gives 48+7 = 55.
                if (dur.equals("0") || (code > 15)) {
                    codeStr = codeStr + ((duration << 4) + 128) + " ";
                } else {
                    codeStr = codeStr + ((duration << 4) + code) + " ";
                }

                Logger.i(TAG, "dismissDialog()111 codeStr = " + codeStr);
            }
        }

        // Each successful result ends with a 0 entry; for example, "C1" yields "16 0".
        if (!"0".equals(codeStr)) {
            codeStr = codeStr + "0";
        }
        return codeStr;
    }

    @Override
    void initSp() {
        mErrorRl.setVisibility(View.GONE);
        // Applies the current mode's enabled controls each time the spinners are built.
        initType();
        mNoteList = new ArrayList<SpinnerBean>();
        // The entries follow the order of "CDEFGABR", so select1 equals the note index encodeTune
        // uses for the same letter.
        mNoteList.add(new SpinnerBean("C-do"));
        mNoteList.add(new SpinnerBean("D-re"));
        mNoteList.add(new SpinnerBean("E-mi"));
        mNoteList.add(new SpinnerBean("F-fa"));
        mNoteList.add(new SpinnerBean("G-so"));
        mNoteList.add(new SpinnerBean("A-la"));
        mNoteList.add(new SpinnerBean("B-si"));
        mNoteList.add(new SpinnerBean("R," + mContext.getResources().getString(R.string.stop)));
        mNoteSp.setmData(mNoteList, select1);
        mNoteSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select1 = position;
                mNoteSp.setmSelect(select1);
            }
        });
        mTuneList = new ArrayList<SpinnerBean>();
        // The beat list has five entries, so select2 ranges from 0 to 4, sixteenth to whole.
        mTuneList.add(new SpinnerBean(mContext.getResources().getString(R.string.par_music_sixteenth)));
        mTuneList.add(new SpinnerBean(mContext.getResources().getString(R.string.par_music_eighth)));
        mTuneList.add(new SpinnerBean(mContext.getResources().getString(R.string.par_music_quarter)));
        mTuneList.add(new SpinnerBean(mContext.getResources().getString(R.string.par_music_half)));
        mTuneList.add(new SpinnerBean(mContext.getResources().getString(R.string.par_music_whole)));
        mTuneSp.setmData(mTuneList, select2);
        mTuneSp.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
            @Override
            public void select(int position) {
                select2 = position;
                mTuneSp.setmSelect(select2);
            }
        });
    }

    /**
     * 选择音符
     */
    private void selecetNote() {
        mNoteRb.setChecked(true);
        mTuneRb.setChecked(false);
        isSelect = true;
        mType = 0;
        // initType reads mType, so mType must be set before this call.
        initType();
    }

    /**
     * 选择简谱
     */
    private void selectTune() {
        mNoteRb.setChecked(false);
        mTuneRb.setChecked(true);
        isSelect = false;
        mType = 1;
        initType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismissDialog();
                break;
            //选择音符
            case R.id.rb_note:
                selecetNote();
                break;
            //选择简谱
            case R.id.rb_tune:
                selectTune();
                break;
        }
    }


    /**
     * init select的类型
     */
    private void initType() {
        // Any mType other than 0 or 1 leaves the controls as they were.
        switch (mType) {
            case 0:
                setSelectNote(true);
                setSelectTune(false);
                break;
            case 1:
                setSelectNote(false);
                setSelectTune(true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置note是否可以点击
     *
     * @param isTrue
     */
    private void setSelectNote(boolean isTrue) {
        // Both spinners switch together, so the note and beat pickers are never enabled apart.
        if (isTrue) {
            mNoteSp.setClickable(true);
            mTuneSp.setClickable(true);
        } else {
            mNoteSp.setClickable(false);
            mTuneSp.setClickable(false);
        }

    }

    /**
     * 设置tune是否可以点击
     *
     * @param isTrue
     */
    private void setSelectTune(boolean isTrue) {
        if (isTrue) {
            mTuneEt.setBackgroundResource(R.mipmap.bg_et_z);
            mTuneEt.requestFocus();
            mTuneEt.setSelection(mTuneEt.getText().toString().length());
            // setFocusableInTouchMode(true) also makes the field focusable again after the
            // disabled branch turned focus off with setFocusable(false).
            mTuneEt.setFocusableInTouchMode(true);
            mTuneEt.findFocus();
        } else {
            // Turning focus off stops the field from taking input in note mode; the grey
            // background marks it as unavailable.
            mTuneEt.setFocusable(false);
            mTuneEt.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }
}
