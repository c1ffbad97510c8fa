/*
 * Binds one SpinnerBean text per row and highlights the row whose index equals mSelect in blue
 * with white text, leaving the others white with black text. Every row uses the same layout.
 * setSelect does not notify the adapter, so a new selection shows only after the rows are redrawn.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;

/**
 * Rows of the SpinnerUtils drop-down, one text per SpinnerBean, the selected one highlighted.
 * A tap reaches SpinnerUtils through the base class's OnActionListener.
 */
public class SpinnerTestAdapter extends RVBaseAdapter<SpinnerBean> {

    /**
     * Starts at 0, so the first row is highlighted until setSelect is called.
     */
    private int mSelect;

    @Override
    public int inflateView(int viewType) {
        return R.layout.item_spinner;
    }

    public SpinnerTestAdapter(Context context) {
        super(context);
    }

    /**
     * Index of the row to highlight; set it before the rows are bound.
     */
    public void setSelect(int position) {
        mSelect = position;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView tvName = holder.getTextView(R.id.tv_name);
        tvName.setText(mData.get(position).getText());
        // Both states are set on every bind, as rows are recycled.
        if (position == mSelect) {
            tvName.setBackgroundColor(Color.parseColor("#2F7CF6"));
            tvName.setTextColor(Color.WHITE);
        } else {
            tvName.setBackgroundColor(Color.WHITE);
            tvName.setTextColor(Color.BLACK);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
