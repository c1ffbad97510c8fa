/*
 * Represents a tone block whose instruction text in mStrBuff either encodes a note and tune choice
 * as one byte or inserts a code string from MusicDialog. The fields hold the last choice:
 * mIsSelect picks the note mode, mNote and mTune feed the byte, and mString keeps the dialog text.
 * The dialog is built once, on first click or on restore, and its OnCallBack stores the choice and
 * rebuilds the text through callBack. setSelects restores saved values, re-derives the code from
 * the stored text with MusicDialog.encodeTune, and sets isSetSelect so initData skips the default.
 */
package com.xiao.histar.ui.widget.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.xiao.histar.R;
import com.xiao.histar.ui.widget.Dialog.ViewDialog.MusicDialog;

public class MusicImageView extends BaseImageView {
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
        // With the field defaults (note mode, note 0, tune 0), this emits tuneByte 16 unless a
        // restore has already built the text.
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
     * With isSelect true, the tune byte is 16 + note + tune * 16. For example, note 3 with tune 1
     * gives 35. With isSelect false, code is written as is after "*".
     */
    private void callBack(Boolean isSelect, int note, int tune, String code) {
        int tuneByte = 0;
        if (isSelect) {

            // A note outside 0..7 matches no case and leaves tuneByte at 0.
            switch (note) {
                case 0:
                    tuneByte = 16 + tune * 16;
                    break;
                case 1:
                    tuneByte = 17 + tune * 16;
                    break;
                case 2:
                    tuneByte = 18 + tune * 16;
                    break;
                case 3:
                    tuneByte = 19 + tune * 16;
                    break;
                case 4:
                    tuneByte = 20 + tune * 16;
                    break;
                case 5:
                    tuneByte = 21 + tune * 16;
                    break;
                case 6:
                    tuneByte = 22 + tune * 16;
                    break;
                case 7:
                    tuneByte = 23 + tune * 16;
                    break;
            }
            // Both branches end with the same three steps: store the data under @_tune_store, move
            // 0 into the sounder's tune register, then set bit 0 of its action register. Only the
            // datb operand differs between them.
            mStrBuff = "# Bric id: "+mId+", name: Tone\n" +
                    "datb @_tune_store * " + tuneByte + " 0\n" +
                    "movb $0 %SOUNDER1:tune\n" +

                    "bitset 0 %SOUNDER1:action\n";


        } else {
            mStrBuff = "# Bric id: "+mId+", name: Tone\n" +
                    "datb @_tune_store * " + code + "\n" +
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
        public void OnCallBackListener(Boolean isSelect, int note, int tune, String code, String text) {
            mIsSelect = isSelect;
            mNote = note;
            mTune = tune;
            // Only the display text is kept in mString, and the separate code string is used just
            // for the instruction text, so a restore has to rebuild the code from the text.
            mString = text;
            callBack(isSelect, note, tune, code);
        }

    }

    public void setSelects(Boolean isSelect, int note, int tune, String text) {
        isSetSelect = true;
        mIsSelect = isSelect;
        mNote = note;
        mTune = tune;
        mString = text;
        callBack(mIsSelect, mNote, mTune, MusicDialog.encodeTune(text));
        newDialog();
        ((MusicDialog) mDialog).setSelects(isSelect, note, tune, text);
    }

}
