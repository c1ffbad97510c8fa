/*
 * A text field that acts as a spinner. setmData shows the selected item's text. A tap opens a new
 * SpinnerUtils popup over the current list and selection, and the chosen position is forwarded to
 * the listener set with setmOnSelectListener. The text view is looked up in onFinishInflate, so
 * setmData and setClickable need the layout inflated first. setmData also needs an index inside a
 * non-empty list. Choosing a row does not change mSelect here; callers use setmSelect to keep the
 * highlighted row in step.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;

import java.util.List;

public class SpinnerView extends RelativeLayout {

    private TextView mTv;
    private List<SpinnerBean> mData;
    private Context mContext;
    private SpinnerUtils mSpinnerUtils;
    private int mSelect = 0;
    private SpinnerUtils.OnSelectListener mOnSelectListener;

    public void setmOnSelectListener(SpinnerUtils.OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public SpinnerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Only this constructor inflates the child layout, in which onFinishInflate then finds the
        // text view.
        LayoutInflater.from(context).inflate(R.layout.layout_spinnerview, this, true);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv = findViewById(R.id.tv_spinner);
        mTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("ccc", "mSelect = " + mSelect);
                // Building the helper on each tap picks up the latest mData and mSelect. The inner
                // listener reads mOnSelectListener when a row is chosen, so a listener replaced
                // later still receives the selection.
                mSpinnerUtils = new SpinnerUtils(mContext, mTv, mData, mSelect);
                mSpinnerUtils.setmOnSelectListener(new SpinnerUtils.OnSelectListener() {
                    @Override
                    public void select(int position) {
                        if (mOnSelectListener != null) {
                            mOnSelectListener.select(position);
                        }
                    }
                });
                mSpinnerUtils.showPopupWindow();
            }
        });
    }

    public void setmData(List<SpinnerBean> mData, int mSelect) {
        this.mData = mData;
        this.mSelect = mSelect;
        mTv.setText(mData.get(mSelect).getText());
    }

    @Override
    public void setClickable(boolean clickable) {
        // This applies to the text field rather than the whole view, without calling super. It
        // also swaps the background between white and gray to show the enabled or disabled state.
        if (clickable){
            mTv.setClickable(true);
            mTv.setBackgroundResource(R.mipmap.bg_white);
        }else {
            mTv.setClickable(false);
            mTv.setBackgroundResource(R.mipmap.bg_et_gray);
        }
    }

    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    public interface OnSelectListener {
        void select(int position);
    }
}
