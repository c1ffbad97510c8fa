package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.MusicDialog;

public class MusicImageView extends BaseImageView {
    /**
     * The defaults take the numeric path with note 0 and tune 0, which gives tune byte 16.
     */
    private boolean mIsSelect = true;
    private int mNote = 0;//调号
    private int mTune = 0;//单调或复调
    private String mString = "";

    public static final String NAME = "Play Music";


    public MusicImageView(Context context) {
        super(context);
    }

    public MusicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void init() {
        this.isCanClick = true;
        this.mBtnNameId=R.string.iv_music;
        this.mBackgroundResourceId= R.mipmap.ic_tone;
    }

    @Override
    void initData() {
        // Skipped after setSelects so restored values are not replaced by the defaults.
        if (!isSetSelect) {
            callBack(mIsSelect, mNote, mTune, mString);
        }
    }

    @Override
    void initListener() {
        newDialog();
        mDialog.show();
    }


    /**
     * With isSelect true, the tune byte is 16 + mNote + mTune * 16. For example, note 3 with tune
     * 1 gives 35. With isSelect false, mString is written as is after "*".
     */
    private void callBack(Boolean isSelect, int mNote, int mTune, String mString) {
        int temp = 0;
        if (isSelect) {

            // An mNote outside 0..7 matches no case and leaves temp at 0.
            switch (mNote) {
                case 0:
                    temp = 16 + mTune * 16;
                    break;
                case 1:
                    temp = 17 + mTune * 16;
                    break;
                case 2:
                    temp = 18 + mTune * 16;
                    break;
                case 3:
                    temp = 19 + mTune * 16;
                    break;
                case 4:
                    temp = 20 + mTune * 16;
                    break;
                case 5:
                    temp = 21 + mTune * 16;
                    break;
                case 6:
                    temp = 22 + mTune * 16;
                    break;
                case 7:
                    temp = 23 + mTune * 16;
                    break;
            }
            mStrBuff = "# Bric id: "+mId+", name: Tone\n" +
                    "datb @_tune_store * " + temp + " 0\n" +
                    "movb $0 %SOUNDER1:tune\n" +

                    "bitset 0 %SOUNDER1:action\n";


        } else {
            mStrBuff = "# Bric id: "+mId+", name: Tone\n" +
                    "datb @_tune_store * " + mString + "\n" +
                    "movb $0 %SOUNDER1:tune\n" +
                    "bitset 0 %SOUNDER1:action\n";

        }
    }

    public boolean ismIsSelect() {
        return mIsSelect;
    }


    public int getmNote() {
        return mNote;
    }

    public int getmTune() {
        return mTune;
    }

    public String getmString() {
        return mString;
    }

    private void newDialog() {
        if (mDialog == null) {
            mDialog = new MusicDialog(mContext);
            ((MusicDialog) mDialog).setmOnCallBack(new OnCallBack());
        }
    }

    /**
     * 回调接口
     */

    class OnCallBack implements MusicDialog.OnCallBack{

        @Override
        public void OnCallBackListener(Boolean isSelect, int mNote, int mTune, String mNames, String mString) {
            mIsSelect = isSelect;
            MusicImageView.this.mNote = mNote;
            MusicImageView.this.mTune = mTune;
            MusicImageView.this.mString = mString;
            callBack(isSelect, mNote, mTune, mNames);
        }

    }

    /**
     * Stores the values, builds the buffer, then primes the dialog so it opens showing the same
     * choices.
     */
    public void setSelects(Boolean isSelect, int mNote, int mTune, String mString) {
        isSetSelect = true;
        mIsSelect = isSelect;
        MusicImageView.this.mNote = mNote;
        MusicImageView.this.mTune = mTune;
        MusicImageView.this.mString = mString;
        callBack(mIsSelect, MusicImageView.this.mNote, MusicImageView.this.mTune, MusicDialog.encodeTune(mString));
        newDialog();
        ((MusicDialog) mDialog).setSelects(isSelect, mNote, mTune, mString);
    }

}
