/*
 * Binds VariableBean rows from the base adapter's mData into the item_var layout. A tap passes the
 * row's current adapter position to whoever set the edit callback.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.VariableBean;
import com.xiao.histar.R;

/**
 * Variable list of VariableDialog: name, value range and initial value per row. A tap on a row
 * asks for that variable to be edited.
 */
public class VarAdapter extends RVBaseAdapter<VariableBean> {

    /**
     * Null until setmOnEditCallBack is called; taps are ignored while it is null.
     */
    private OnEditCallBack mOnEditCallBack;

    public void setmOnEditCallBack(OnEditCallBack mOnEditCallBack) {
        this.mOnEditCallBack = mOnEditCallBack;
    }

    public interface OnEditCallBack {
        /**
         * position is the row's adapter position at the moment of the tap, never NO_POSITION.
         */
        void callBack(int position);
    }

    @Override
    public int inflateView(int viewType) {
        return R.layout.item_var;
    }

    public VarAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position) {
        VariableBean variableBean = mData.get(position);
        holder.setText(R.id.tv_name, variableBean.getName());
        // type 1 is a byte, any other a word (same texts as VariableDialog's type spinner)
        holder.setText(R.id.tv_type, variableBean.getType() == 1 ? "0-255" : "+/- 32767");
        // Concatenating with an empty string turns the value into its text form.
        holder.setText(R.id.tv_value, "" + variableBean.getValue());
        // The row's own listener instead of the base one: the position is read at click time,
        // because remove() moves the rows after it without binding them again.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row being removed or not yet laid out reports NO_POSITION, and such a tap is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (mOnEditCallBack != null && pos != RecyclerView.NO_POSITION) {
                    mOnEditCallBack.callBack(pos);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base adapter's type; inflateView ignores viewType, so every row uses
        // item_var.
        return super.getItemViewType(position);
    }
}
