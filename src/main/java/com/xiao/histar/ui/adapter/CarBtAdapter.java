/*
 * Lays out cars as tiles in item_car rows and reports taps on a tile's picture through CallBack.
 * The tile width is the width given to setScreen, divided by the number of cars. getItemViewType
 * counts the list and stores the split in mType, and onBindViewHolder then reads it. The split
 * therefore depends on RecyclerView asking for a view type before it binds a row.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CarBean;
import com.xiao.histar.R;

public class CarBtAdapter extends RVBaseAdapter<CarBean> {
    private CallBack mCallBack;

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public int inflateView(int viewType) {
        return R.layout.item_car;
    }

    public CarBtAdapter(Context context) {
        super(context);
    }

    /**
     * Holds one, two or three: how many tiles share the width. It stays zero until getItemViewType
     * runs on a non-empty list, and zero falls to the three-way split.
     */
    private int mType;

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Logger.i("RVBaseAdapter", "onBindViewHolder() mType = " + mType);
        CarBean carBean = mData.get(position);
        final ImageView imageView = holder.getImageView(R.id.iv_car);
        TextView tvName = holder.getTextView(R.id.tv_name);
        LinearLayout llRoot = (LinearLayout) holder.getView(R.id.ll_root);
        // item width depends on how many cars are listed (1, 2, or 3+)
        if (mType == 1) {
            llRoot.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        } else if (mType == 2) {
            // For example, mWidth 900 with two cars makes each tile 450 wide; with five cars each
            // is 300.
            llRoot.setLayoutParams(new LinearLayout.LayoutParams(mWidth / 2, mHeight));
        } else {
            llRoot.setLayoutParams(new LinearLayout.LayoutParams(mWidth / 3, mHeight));
        }

        // Every tile gets the same picture; only the name under it comes from the bean.
        imageView.setImageResource(R.mipmap.xiaoxing);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    // The position passed out is the one captured when this row was bound.
                    mCallBack.OnImageCallBack(position);
                }
            }
        });

        tvName.setText(carBean.getCarName());
    }

    private int mWidth;
    private int mHeight;

    /**
     * Must be called before rows are bound, or the tiles get zero width and height.
     */
    public void setScreen(int w, int h) {
        mWidth = w;
        mHeight = h;
        Logger.i("RVBaseAdapter", "setScreen() mWidth = " + mWidth + ",mHeight = " + mHeight);
    }

    @Override
    public int getItemViewType(int position) {
        Logger.i("RVBaseAdapter", "getItemViewType() size = " + mData.size());
        if (mData.size() == 1)
            mType = 1;
        else if (mData.size() == 2)
            mType = 2;
        else if (mData.size() > 2)
            mType = 3;
        return super.getItemViewType(position);
    }

    public interface CallBack {
        public void OnImageCallBack(int pos);
    }
}
