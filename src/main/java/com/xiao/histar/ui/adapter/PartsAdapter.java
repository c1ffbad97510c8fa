/*
 * Shows PartsBean entries, each a part picture with its count, in one of two layouts chosen by the
 * bean's own type. Every row gets the full width given to setScreen and an equal share of the
 * height, counting at most four rows.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.PartsBean;
import com.xiao.histar.R;

public class PartsAdapter extends RVBaseAdapter<PartsBean> {
    @Override
    public int inflateView(int viewType) {

        Logger.i("RVBaseAdapter", "inflateView() viewType = " + viewType);
        // Records the type of the most recently inflated view in the field type.
        type = viewType;
        // Type 0 gives item_parts; any other value gives item_parts_v.
        if (viewType == 0)
            return R.layout.item_parts;
        else
            return R.layout.item_parts_v;
    }

    public PartsAdapter(Context context) {
        super(context);
    }

    int type = 0;

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Logger.i("RVBaseAdapter", "onBindViewHolder()");
        PartsBean partsBean = mData.get(position);
        TextView tvCount = holder.getTextView(R.id.tv_count);
        ImageView ivParts = holder.getImageView(R.id.iv_parts);
        Logger.i("RVBaseAdapter", "onBindViewHolder() count = " + partsBean.getmCount() + ",ImageId = " + partsBean.getmPartImageId());
        // Concatenating with the empty string turns the int count into text. An int passed
        // straight to setText would be taken as a string resource id.
        tvCount.setText("" + partsBean.getmCount());
        ivParts.setImageResource(partsBean.getmPartImageId());



        RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_root);
        Logger.i("RVBaseAdapter", "onBindViewHolder() mData = " + mData.size());
        // split the height among at most 4 items
        int rows = mData.size();
        if (rows > 4)
            rows = 4;
        // mData.get above already needs a non-empty list, so rows is at least 1. For example, mHeight
        // 800 with 6 parts gives rows 200 tall, so four fit.
        rlRoot.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight / rows));

    }

    private int mWidth;
    private int mHeight;

    /**
     * Must be called before rows are bound, or rows get zero width and height.
     */
    public void setScreen(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type that inflateView receives.
        PartsBean partsBean = mData.get(position);

        return partsBean.getType();
    }
}
