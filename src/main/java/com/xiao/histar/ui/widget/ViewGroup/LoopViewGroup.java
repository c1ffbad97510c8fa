/*
 * Sets the super class's isLoop to true for every instance, through the initData hook.
 */
package com.xiao.histar.ui.widget.ViewGroup;

import android.content.Context;

/**
 * Loop block: a ConditionViewGroup with isLoop set (loop icon, no yes/no branches).
 */
public class LoopViewGroup extends ConditionViewGroup {

    public LoopViewGroup(Context context, int percentage) {
        // percentage is passed on unchanged to ConditionViewGroup.
        super(context, percentage);
    }

    /**
     * Runs inside the super constructor, before this class's field initializers.
     */
    @Override
    void initData() {
        isLoop = true;
    }
}
