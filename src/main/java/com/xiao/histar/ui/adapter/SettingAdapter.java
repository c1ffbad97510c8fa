/*
 * Shows a settings list of ModelBean entries in which the first entry uses a header layout and the
 * rest use a plain row, each with an icon and a label. Only the header's icon is clickable, and a
 * tap on it calls OnBackCallBack.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.ModelBean;
import com.xiao.histar.R;

public class SettingAdapter extends RVBaseAdapter<ModelBean> {

    /**
     * View type for position 0; every other position gets the base adapter's type.
     */
    private static final int TYPE_HEAD = 1;

    private OnBackCallBack mOnBackCallBack;

    public void setmOnBackCallBack(OnBackCallBack mOnBackCallBack) {
        this.mOnBackCallBack = mOnBackCallBack;
    }

    public interface OnBackCallBack {
        public void OnBackListener();
    }

    @Override
    public int inflateView(int viewType) {
        if (viewType == TYPE_HEAD)
            return R.layout.item_setting_head;
        else
            return R.layout.item_setting;
    }

    public SettingAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Logger.i("RVBaseAdapter", "onBindViewHolder()");
        ModelBean modelBean = mData.get(position);
        ImageView ivIcon = holder.getImageView(R.id.iv_icon);
        TextView tvIcon = holder.getTextView(R.id.tv_icon);
        ivIcon.setImageResource(modelBean.getModelImageId());
        tvIcon.setText(modelBean.getModelName());
        // The listener is attached only if a callback was registered before the header was bound.
        // A callback set later takes effect the next time position 0 is bound.
        if (position == 0 && mOnBackCallBack != null) {
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnBackCallBack.OnBackListener();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEAD;
        return super.getItemViewType(position);
    }
}
