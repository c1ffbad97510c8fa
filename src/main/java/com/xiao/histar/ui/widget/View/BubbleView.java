/*
 * Inflates R.layout.layout_bubble into this RelativeLayout and keeps a reference to its tv_msg
 * text view. setMsg then writes text into that view. Every constructor runs init first, so the
 * reference is set before setMsg can be called.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.histar.R;

/**
 * 气泡
 */
public class BubbleView extends RelativeLayout {
    private TextView mMsgTv;

    private Context mContext;

    public BubbleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bubble, this);
        // The lookup runs on the inflated root, which is this view itself, since inflate returns
        // the root when attaching.
        mMsgTv = view.findViewById(R.id.tv_msg);
    }

    public void setMsg(String msg){
        mMsgTv.setText(msg);
    }

}
