/*
 * Lists the files under FileHelper.ROOTPATH in a RecyclerView and lets the user open one, start a
 * new file or delete one. The first show runs onCreate, which calls initView and then initData,
 * because initData needs the views initView finds. A delete or a data-change notice from
 * ProFileAdapter calls getTxtData again, which rescans the folder and rebinds the adapter. Open
 * and open-new both report through OnButtonClickListener and close the dialog.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorredor.BaseAdapter.OnActionListener;
import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.ProFileBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.ProFileAdapter;
import com.xiao.histar.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved files for opening or deletion. The listener is set through setmOnButtonClickListener.
 */
public class FileOpDialog extends Dialog {
    private Context mContext;
    private static final String TAG = FileOpDialog.class.getSimpleName();
    /**
     * Read and null-checked at tap time, so it may be set any time before a tap. With none set,
     * open taps do nothing and the dialog stays up.
     */
    private OnButtonClickListener mOnButtonClickListener;
    private RecyclerView nameRv;
    private ProFileAdapter mProFileAdapter;
    private List<ProFileBean> mProFileList;
    private RelativeLayout mOpenNewRl;

    public FileOpDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setmOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_open);
        // initView has to run before initData, which wires listeners onto mOpenNewRl and sets the
        // adapter on nameRv.
        initView();
        initData();
    }

    private void initView() {
        nameRv = findViewById(R.id.rv_file);
        mOpenNewRl = findViewById(R.id.rl_open_new);
        nameRv.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mProFileAdapter = new ProFileAdapter(mContext);
        mProFileAdapter.setmOnActionListener(new OnActionListener() {
            @Override
            public void OnClickListener(int position) {
                // Passes the full file name, extension included, taken from mProFileList, which
                // getTxtData rebuilds on each rescan.
                String name = mProFileList.get(position).getmFile().getName();
                if (mOnButtonClickListener != null) {
                    // Closes the dialog before the callback. Open-new below calls back first and
                    // closes afterwards.
                    dismiss();
                    mOnButtonClickListener.onPositiveButtonClick(name);
                }
            }
        });

        mOpenNewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onOpenNewFile();
                    dismiss();
                }
            }
        });
        getTxtData();
    }

    private void getTxtData() {
        // Cleared before the rescan. When the folder has no files, setData is skipped and the
        // adapter keeps only what clear() left.
        mProFileAdapter.clear();
        List<File> fileList = FileHelper.getAll(FileHelper.ROOTPATH);
        mProFileList = new ArrayList<>();
        for (int i=0;i<fileList.size();i++) {
            String fileName = fileList.get(i).getName();
            Logger.i(TAG, "showConfirmDialog() name = "+fileName);
            // Drops the last four characters for display, so "demo.txt" is listed as "demo". A
            // name shorter than four characters makes substring throw.
            fileName = fileName.substring(0, fileName.length()-4);
            ProFileBean bean = new ProFileBean(fileList.get(i), fileName);
            mProFileList.add(bean);
        }
        if (mProFileList.size() > 0) {
            mProFileAdapter.setData(mProFileList);
        }
        // Registered again, and the adapter set again, on each rescan. A delete reloads the list
        // only when deleteSingleFile returns true, while a change notice always reloads it.
        mProFileAdapter.setmOnDelListener(new ProFileAdapter.OnDelListener() {
            @Override
            public void onCallBack(int position) {
                Logger.i(TAG, "showConfirmDialog() position = "+position);
                // Finds the file by position in the adapter's data, not in mProFileList.
                Boolean isDel = FileHelper.deleteSingleFile(mProFileAdapter.getData().get(position).getmFile());
                if(isDel){
                    getTxtData();
                }
                Logger.i(TAG, "showConfirmDialog() isDel = "+isDel);
            }

            @Override
            public void onDataChnageNotify() {
                getTxtData();
            }
        });
        nameRv.setAdapter(mProFileAdapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(String fileName);

        void onOpenNewFile();
    }
}
