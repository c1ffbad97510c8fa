/*
 * Shows created projects as tiles a third of the screen wide. An item of type 1 shows a fixed
 * icon, and any other item shows a file's image and name with pencil, share and delete controls.
 * Taps on the icon, pencil, share and delete are passed out through IconCallBack as a position or
 * a File. The shape button and cancel only swap which panels of the tile are visible. The screen
 * size must be set through the two setters before rows are bound.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.CreateBean;
import com.xiao.histar.R;

import java.io.File;

public class CreateAdapter extends RVBaseAdapter<CreateBean> {

    /**
     * Stays null until set; while it is null every tap is ignored except the panel switching.
     */
    private IconCallBack mIconCallBack;

    public void setmIconCallBack(IconCallBack mIconCallBack) {
        this.mIconCallBack = mIconCallBack;
    }

    public interface IconCallBack {
        public void OnCallBack(int pos);

        public void OnPencilBack(File file);

        public void OnShareCallBack(File file);

        public void OnDelBack(File file);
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
    public int inflateView(int viewType) {
        // View type 1 takes the add layout and every other type takes the file tile. The type
        // comes from getItemViewType, which defers to the base adapter.
        if (viewType == 1)
            return R.layout.item_create_add;
        else
            return R.layout.item_create;
    }

    public CreateAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final CreateBean createBean = mData.get(position);
        Logger.i("RVBaseAdapter", "onBindViewHolder() createBean.getItemType()  = " + createBean.getItemType());

        RelativeLayout rlCreate = (RelativeLayout) holder.getItemView();
        // For example, a 1200 by 800 screen gives tiles 400 wide and 480 tall; with the sizes
        // unset both are zero.
        rlCreate.setLayoutParams(new RelativeLayout.LayoutParams(mScreenW / 3, mScreenH * 3 / 5));

        final ImageView ivIcon = holder.getImageView(R.id.iv_icon);
        final RelativeLayout rlPencil = (RelativeLayout) holder.getView(R.id.rl_icon);
        // The pencil panel is shown again on every bind because the shape button hides it, and a
        // recycled tile would otherwise stay without it.
        rlPencil.setVisibility(View.VISIBLE);
        if (createBean.getItemType() == 1) {
            // Type 1 only sets the icon; the file controls are neither looked up nor wired for it.
            ivIcon.setImageResource(createBean.getmImageId());
        } else {
            final RelativeLayout rlShape = (RelativeLayout) holder.getView(R.id.rl_shape);
            final RelativeLayout rlName = (RelativeLayout) holder.getView(R.id.rl_name);
            ImageView ivShape = holder.getImageView(R.id.iv_shape);
            ImageView ivPencil = holder.getImageView(R.id.iv_pencil);
            ImageView ivDel = holder.getImageView(R.id.iv_del);
            ImageView ivCancel = holder.getImageView(R.id.iv_cancel);
            TextView tvName = holder.getTextView(R.id.tv_name);
            ImageView ivShare = holder.getImageView(R.id.iv_share);
            RelativeLayout rlShare = (RelativeLayout) holder.getView(R.id.rl_share);
            RelativeLayout rlPencilSign = (RelativeLayout) holder.getView(R.id.rl_pencil);
            RelativeLayout rlDel = (RelativeLayout) holder.getView(R.id.rl_del);


            // Each file tile starts in its name view rather than the shape panel, whatever state
            // its recycled view was left in.
            rlShape.setVisibility(View.GONE);
            rlName.setVisibility(View.VISIBLE);

            // Glide's memory and disk caches are both skipped, so the picture is read from the
            // file on every bind and a file changed on disk shows its new content.
            Glide.with(mContext).load(createBean.getmFile()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivIcon);

            // show the file name without its 4-character extension
            String name = createBean.getmFile().getName();
            // For example, robot.png shows as robot; the name needs at least four characters for
            // this substring.
            tvName.setText(name.substring(0, name.length() - 4));
            ivShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlShape.setVisibility(View.VISIBLE);
                    rlName.setVisibility(View.GONE);
                    rlPencil.setVisibility(View.GONE);
                }
            });

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlShape.setVisibility(View.GONE);
                    rlName.setVisibility(View.VISIBLE);
                    rlPencil.setVisibility(View.VISIBLE);
                }
            });

            rlPencilSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIconCallBack != null) {
                        Logger.i("RVBaseAdapter", "pencilIv onClick()");
                        // The file is read from mData at tap time, using the position captured at
                        // bind.
                        mIconCallBack.OnPencilBack(mData.get(position).getmFile());
                    }
                }
            });

            rlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.i("RVBaseAdapter", "delIv onClick()");
                    if (mIconCallBack != null)
                        mIconCallBack.OnDelBack(mData.get(position).getmFile());
                }
            });

            rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIconCallBack != null)
                        mIconCallBack.OnShareCallBack(mData.get(position).getmFile());

                }
            });
        }

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items of either type report their position here, not their file.
                if (mIconCallBack != null)
                    mIconCallBack.OnCallBack(position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
