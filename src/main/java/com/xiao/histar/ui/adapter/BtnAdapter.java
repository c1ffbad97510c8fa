/*
 * Shows a list of BtnBean entries as rows of the item_program layout, each a label filled with the
 * bean's name on the bean's own background colour.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.BtnBean;
import com.xiao.histar.R;

public class BtnAdapter extends RVBaseAdapter<BtnBean> {
    @Override
    public int inflateView(int viewType) {
        return R.layout.item_program;
    }

    public BtnAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        BtnBean btnBean = mData.get(position);
        TextView tvAbstract = holder.getTextView(R.id.tv_abstract);
        ImageView ivAbstract = holder.getImageView(R.id.iv_abstract);
        // setBackgroundColor takes a colour value, not a colour resource id, so getmBgColor has to
        // return the colour itself. The colour and text are both set on every bind, so a recycled
        // row keeps nothing from the bean it showed before.
        tvAbstract.setBackgroundColor(btnBean.getmBgColor());
        Logger.i("RVBaseAdapter", "BtnAdapter() btnBean = " + btnBean.getmBtnName());
        tvAbstract.setText(btnBean.getmBtnName());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
