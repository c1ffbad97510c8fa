/*
 * View holder that caches child-view lookups by id in a SparseArray, so findViewById runs once per
 * found id for this row, and offers typed getters and setText shortcuts on top of that cache.
 */
package com.dorredor.BaseAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RVBaseViewHolder
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private View mItemView;
    private SparseArray<View> views;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        views = new SparseArray<View>();
    }

    public View getItemView() {
        return mItemView;
    }

    public View getView(int viewId) {
        return retrieveView(viewId);
    }

    public TextView getTextView(int viewId) {
        return retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return retrieveView(viewId);
    }

    public Button getButton(int viewId){
        return retrieveView(viewId);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException in
     * the caller; an id that is not found caches null and is searched again on the next call.
     */
    protected <V extends View> V retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V)view;
    }

    // 辅助方法
    public void setText(int viewId, CharSequence sequence) {
        getTextView(viewId).setText(sequence);
    }

    public void setText(int viewId, int sequenceId) {
        getTextView(viewId).setText(sequenceId);
    }

}
