/*
 * Shows MakeBean entries as item_image tiles sized from the screen, each with the bean's picture
 * and name. The screen width and height must be set through the setters before rows are bound.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.MakeBean;
import com.xiao.histar.R;

public class ImageAdapter extends RVBaseAdapter<MakeBean> {
    @Override
    public int inflateView(int viewType) {
        return R.layout.item_image;
    }

    public ImageAdapter(Context context) {
        super(context);
    }

    private int mScreenW;

    private int mScreenH;

    public void setmScreenW(int mScreenW) {
        this.mScreenW = mScreenW;
    }

    public void setmScreenH(int mScreenH) {
        this.mScreenH = mScreenH;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MakeBean makeBean = mData.get(position);
        RelativeLayout rlRoot = (RelativeLayout) holder.getItemView();
        ImageView ivIcon = holder.getImageView(R.id.iv_icon);
        TextView tvName = holder.getTextView(R.id.tv_name);
        // Each tile is a third of the screen width and three fifths of its height: a 900 by 600
        // screen gives 300 by 360, and unset sizes give zero.
        rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW / 3, mScreenH * 3 / 5));
        ivIcon.setImageResource(makeBean.getmImageId());
        tvName.setText(makeBean.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
