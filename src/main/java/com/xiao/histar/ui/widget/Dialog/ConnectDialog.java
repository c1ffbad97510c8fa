/*
 * Shows a title-less, fixed-size dialog with a message and a spinning image while a connection is
 * under way. The message is stored by a chained setter and applied when showConfirmDialog inflates
 * layout_connecting. The caller checks isShowing and closes the dialog with dismiss.
 */
package com.xiao.histar.ui.widget.Dialog;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.R;

public class ConnectDialog {
    private static final String TAG = ConnectDialog.class.getSimpleName();
    private Context mContext;
    private AlertDialog alertDialog;
    private CharSequence message;

    public ConnectDialog(Context mContext) {
        this.mContext = mContext;
        alertDialog = new AlertDialog.Builder(this.mContext).create();
        // Window features must be requested before any content is set, so this runs in the
        // constructor ahead of every show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        // Enabling outside-touch cancelling also makes the platform Dialog cancelable again, so
        // back or an outside touch closes it.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    public ConnectDialog message(CharSequence message){
        this.message = message;
        return this;
    }

    public void showConfirmDialog() {
        View view = View.inflate(mContext, R.layout.layout_connecting, null);
        TextView nameTv=view.findViewById(R.id.tv_name);
        ImageView connectingIv = view.findViewById(R.id.iv_connecting);
        // The image turns once every 3000 ms at a constant linear speed and restarts from 0
        // without end.
        ObjectAnimator animation = ObjectAnimator.ofFloat(connectingIv, "rotation", 0f, 360f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(ObjectAnimator.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
        nameTv.setText(message);
        alertDialog.setView(view);
        Logger.i(TAG, "showConfirmDialog()");
        alertDialog.show();
        // The size is set after show(), because the window takes its default layout when shown.
        // The x460 and x240 dimensions set here then replace that default.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = (int)mContext.getResources().getDimension(R.dimen.x460);
        params.height = (int)mContext.getResources().getDimension(R.dimen.x240);
        alertDialog.getWindow().setAttributes(params);
    }

    public boolean isShowing(){
        return alertDialog.isShowing();
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(AlertDialog dialog);

        void onNegativeButtonClick(AlertDialog dialog);
    }
}
