/*
 * Lists saved program files by name in item_profile rows, each with a rename control and a delete
 * control. Both open inline panels in place of the normal button bar. Saving a rename changes the
 * file on disk under FileHelper.ROOTPATH and then calls onDataChnageNotify. Confirming a delete
 * only closes its panel and hands the row position to onCallBack, leaving the deletion to the
 * listener. Each row's panels are reset when it is bound.
 */
package com.xiao.histar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.BaseAdapter.RVBaseAdapter;
import com.dorredor.BaseAdapter.RVBaseViewHolder;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.ProFileBean;
import com.xiao.histar.R;
import com.xiao.histar.utils.FileHelper;

public class ProFileAdapter extends RVBaseAdapter<ProFileBean> {

    /**
     * Stays null until set; while it is null, rename and delete still close their panels but
     * nothing is told of the change.
     */
    private OnDelListener mOnDelListener;

    public void setmOnDelListener(OnDelListener mOnDelListener) {
        this.mOnDelListener = mOnDelListener;
    }

    public ProFileAdapter(Context context) {
        super(context);
    }


    @Override
    public int inflateView(int viewType) {
        return R.layout.item_profile;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int pos) {
        super.onBindViewHolder(holder, pos);
        Logger.i("RVBaseAdapter", "onBindViewHolder() ");
        ProFileBean bean = mData.get(pos);
        final TextView fileTv = holder.getTextView(R.id.tv_filename);
        ImageView ivSave = holder.getImageView(R.id.iv_save);
        ImageView ivDel = holder.getImageView(R.id.iv_del);
        TextView tvCancel = holder.getTextView(R.id.tv_cancel);
        TextView tvCancel2 = holder.getTextView(R.id.tv_cancel2);
        TextView tvSave = holder.getTextView(R.id.tv_save);
        TextView tvDel = holder.getTextView(R.id.tv_del);
        final EditText etFileName = (EditText) holder.getView(R.id.et_filename);
        final RelativeLayout rlBase = (RelativeLayout) holder.getView(R.id.rl_base);
        final RelativeLayout rlDel = (RelativeLayout) holder.getView(R.id.rl_del);
        final RelativeLayout rlSave = (RelativeLayout) holder.getView(R.id.rl_save);
        // Both panels are hidden, and the buttons and name shown, on every bind so a recycled row
        // does not keep a panel opened for another item.
        rlBase.setVisibility(View.VISIBLE);
        rlDel.setVisibility(View.GONE);
        rlSave.setVisibility(View.GONE);
        etFileName.setVisibility(View.GONE);
        fileTv.setVisibility(View.VISIBLE);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.GONE);
                rlSave.setVisibility(View.VISIBLE);
                // The editor starts with the current name and the cursor at its end, ready for
                // typing.
                etFileName.setText(fileTv.getText().toString());
                etFileName.setSelection(fileTv.getText().toString().length());
                etFileName.requestFocus();
                etFileName.setVisibility(View.VISIBLE);
                fileTv.setVisibility(View.GONE);
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.GONE);
                rlDel.setVisibility(View.VISIBLE);
            }
        });

        // Cancel discards the rename by hiding the editor; the typed text stays in it but is
        // replaced when the editor is next opened.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.GONE);
                etFileName.setVisibility(View.GONE);
                fileTv.setVisibility(View.VISIBLE);
            }
        });

        tvCancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.VISIBLE);
                rlDel.setVisibility(View.GONE);
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.GONE);
                // The names shown carry no extension, so .txt is appended to both. For example,
                // renaming demo to demo2 moves ROOTPATH plus demo.txt to ROOTPATH plus demo2.txt.
                // The old name is read here, before fileTv is updated below, which would otherwise
                // lose it.
                String oldName = fileTv.getText().toString() + ".txt";
                String newName = etFileName.getText().toString() + ".txt";
                FileHelper.renameFile(FileHelper.ROOTPATH + oldName, FileHelper.ROOTPATH + newName);

                etFileName.setVisibility(View.GONE);
                fileTv.setVisibility(View.VISIBLE);
                // The row shows the new name straight away, without waiting for the list to be
                // rebound.
                fileTv.setText(etFileName.getText().toString());

                if (mOnDelListener != null)
                    mOnDelListener.onDataChnageNotify();
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlBase.setVisibility(View.VISIBLE);
                rlDel.setVisibility(View.GONE);
                // The position handed out is the one from when the row was bound.
                if (mOnDelListener != null)
                    mOnDelListener.onCallBack(pos);
            }
        });

        // The name is set last; the rename editor reads it back from fileTv when it opens.
        fileTv.setText(bean.getmShowStr());
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnDelListener {
        /**
         * Called after a rename has been applied on disk.
         */
        void onDataChnageNotify();

        void onCallBack(int pos);
    }
}
