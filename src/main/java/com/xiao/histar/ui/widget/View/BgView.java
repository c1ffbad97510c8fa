/*
 * Inflates R.layout.layout_popbg into this RelativeLayout, so the inflated content becomes its
 * children. Each constructor stores the context and runs the same init, so the view is built the
 * same way from code or XML.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.xiao.histar.R;

/**
 * PopWindow 的背景
 */
public class BgView extends RelativeLayout {

    private Context mContext;

    public BgView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated views straight to this layout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_popbg, this);
    }

}
