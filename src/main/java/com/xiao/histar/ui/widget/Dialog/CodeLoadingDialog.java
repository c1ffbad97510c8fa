/*
 * Shows a loading-progress dialog whose bar is advanced by a timer rather than by transfer data.
 * showConfirmDialog must run first, because it binds the tip, size and bar views that every later
 * call writes to. reminder starts the ticks, and the caller ends them with setMaxProgress when the
 * work completes; otherwise the tick past 90 shows the no-response text. mCount and isAdd are
 * shared between the timer thread and the main thread.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

import java.util.Timer;
import java.util.TimerTask;

public class CodeLoadingDialog {
    private static final String TAG = CodeLoadingDialog.class.getSimpleName();
    private ProgressBar mProgressBar;
    private AlertDialog alertDialog;
    private Context mContext;
    /**
     * Replaced on each reminder call; remindTask cancels whichever timer this field holds when it
     * runs.
     */
    Timer timer;
    private int mCount;
    /**
     * True after a tick has advanced the count and false after setMaxProgress. This lets the UI
     * step tell a climbing count from a finished one.
     */
    private boolean isAdd = false;
    private TextView mSizeTv;
    private OnButtonClickListener mOnButtonClickListener;
    private TextView mTipTv;

    public CodeLoadingDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        alertDialog.setCancelable(false);
        // The platform Dialog turns cancelable back on when outside-touch cancelling is enabled,
        // so back or an outside touch closes this dialog despite the line above.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    public CodeLoadingDialog setOnClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
        return this;
    }

    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.dialog_code_loading, null);
        TextView startTv=view.findViewById(R.id.tv_start);
        TextView cancelTv=view.findViewById(R.id.tv_cancel);
        mTipTv=view.findViewById(R.id.tv_tip);
        mSizeTv = view.findViewById(R.id.tv_size);
        // Resets the count so a reshown dialog starts its tip at 0%.
        mCount = 0;
        mTipTv.setText(mContext.getResources().getString(R.string.loading_progress)+":"+mCount+"%");
        mProgressBar=view.findViewById(R.id.pb);

        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPositiveButtonClick();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        Logger.i(TAG, "showConfirmDialog() out");
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * 已经编译完成，进度条走完
     */
    public synchronized void setMaxProgress(){
        // isAdd is cleared under the same lock the ticks use, so a UI step still queued from a
        // tick shows 100% instead of the no-response text.
        isAdd = false;
        mTipTv.setText(mContext.getResources().getString(R.string.loading_progress)+":100%");
        mProgressBar.setProgress(100);
        mCount = 100;
    }

    /**
     * The first tick runs at once on the timer thread and moves the count from 0 to 1.
     */
    public void reminder() {
        mCount = 0;
        timer = new Timer();
        timer.schedule(new remindTask(), 0, 20);
    }

    /**
     * 设置二进制大小
     */
    public void setCodeLength(int length) {
        // loading_size is expected to hold one integer format slot, which receives length.
        String tip = String.format(mContext.getResources().getString(R.string.loading_size), length);
        mSizeTv.setText(tip);
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick();
    }

    public void setDownLoadSuccess(){
        mTipTv.setText(mContext.getResources().getString(R.string.loading_success));
    }

    public void setDownLoadFail(){
        mTipTv.setText(mContext.getResources().getString(R.string.loading_fail));
    }

    class remindTask extends TimerTask {
        public void run() {
            // Adds 1 per tick up to 99; at 20 ms a tick, 99 ticks take about 2 s. Locked with
            // setMaxProgress, so a tick cannot set isAdd again between its two writes.
            synchronized (CodeLoadingDialog.this) {
                if(mCount >= 99){
                    timer.cancel();
                }else {
                    mCount++;
                    isAdd = true;
                }
            }
            // Widgets must be updated on the main thread, so each tick posts a step. That step
            // reads mCount and isAdd when it runs, not when it was posted.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {//如果控件,和timer.cancel()不同在一个线程，需要用handler.post
                    // Worked case: without setMaxProgress, tick 91 leaves mCount 91 and isAdd
                    // true, so this branch shows loading_noresponse, empties the bar and stops the
                    // timer. After setMaxProgress, mCount is 100 and isAdd is false, so the else
                    // branch shows 100%.
                    if(mCount > 90 && isAdd){
                        mTipTv.setText(mContext.getResources().getString(R.string.loading_noresponse));
                        mProgressBar.setProgress(0);
                        timer.cancel();
                    }else{
                        mTipTv.setText(mContext.getResources().getString(R.string.loading_progress)+":"+mCount+"%");
                        mProgressBar.setProgress(mCount);
                    }
                }
            });
        }
    }
}
