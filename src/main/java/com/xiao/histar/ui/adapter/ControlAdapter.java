/*
 * Shows BaseFunBean entries in layout_image rows, each an icon from the bean's image resource id
 * with the bean's text beneath it.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.BaseFunBean;
import com.xiao.histar.R;

public class ControlAdapter extends RVBaseAdapter<BaseFunBean> {
    @Override
    public int inflateView(int viewType) {
        return R.layout.layout_image;
    }

    public ControlAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseFunBean baseFunBean = mData.get(position);
        ImageView mImageView = holder.getImageView(R.id.iv_image);
        TextView mTextView = holder.getTextView(R.id.tv_name);
        // getmImageId must return a drawable resource id. Both the image and the text are set on
        // every bind, so a recycled row carries nothing over from the item it showed before.
        mImageView.setImageResource(baseFunBean.getmImageId());
        mTextView.setText(baseFunBean.getmText());

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

}
