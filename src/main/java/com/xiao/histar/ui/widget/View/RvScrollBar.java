/*
 * A relative layout with no drawing or touch handling of its own. Each constructor only stores its
 * context, so the view behaves as a plain container for its children.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RvScrollBar extends RelativeLayout {

    private Context mContext;


    public RvScrollBar(Context context) {
        super(context);
        init(context);
    }

    public RvScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public RvScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
    }

}
