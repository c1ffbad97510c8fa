/*
 * Sets the super class's isLoop to false for every instance, through the initData hook.
 */
package com.xiao.histar.ui.widget.ViewGroup;

import android.content.Context;

/**
 * If block: a ConditionViewGroup without isLoop (if icon, yes and no branches).
 */
public class DecideViewGroup extends ConditionViewGroup {

    public DecideViewGroup(Context context, int percentage) {
        // percentage is passed on unchanged to ConditionViewGroup.
        super(context, percentage);
    }

    /**
     * Runs inside the super constructor, before this class's field initializers.
     */
    @Override
    void initData() {
        isLoop = false;
    }
}
