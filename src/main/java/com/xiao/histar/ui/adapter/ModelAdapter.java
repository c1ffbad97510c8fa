/*
 * Shows ModelBean entries in item_model rows, each with the model's picture and name.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.ModelBean;
import com.xiao.histar.R;

public class ModelAdapter extends RVBaseAdapter<ModelBean> {


    @Override
    public int inflateView(int viewType) {
        return R.layout.item_model;
    }

    public ModelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The row content comes only from the bean at this position; nothing else held by the
        // adapter affects it.
        ModelBean modelBean = mData.get(position);
        ImageView mImageView = holder.getImageView(R.id.iv_model);
        TextView mTextView = holder.getTextView(R.id.tv_model);
        // getModelImageId must give a drawable resource id. Picture and name are both set on every
        // bind, so a recycled row shows only the current model.
        mImageView.setImageResource(modelBean.getModelImageId());
        mTextView.setText(modelBean.getModelName());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
