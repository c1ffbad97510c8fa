/*
 * Shows a list of CarTypeBean entries as item_select rows, each holding only the car's picture.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.xiao.histar.Bean.CarTypeBean;
import com.xiao.histar.R;

public class CarAdapter extends RVBaseAdapter<CarTypeBean> {
    @Override
    public int inflateView(int viewType) {
        return R.layout.item_select;
    }

    public CarAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CarTypeBean carBean = mData.get(position);
        ImageView imageView = holder.getImageView(R.id.iv_car);
        // getCarImageId must give a drawable resource id, since setImageResource looks it up in
        // the app's resources. The image is set on every bind, so a recycled row shows the right
        // car.
        imageView.setImageResource(carBean.getCarImageId());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
