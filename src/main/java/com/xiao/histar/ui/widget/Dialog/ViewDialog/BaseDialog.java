/*
 * Wraps an AlertDialog whose content view each subclass supplies through layoutId and sets up
 * through initView, initData and initSp. The constructor builds a dialog that the back key cannot
 * close and that does not dim the screen behind it. It then inflates the view, finds btn_ok, and
 * runs initView and initData once. show() runs initSp, attaches the view, shows the dialog and
 * then sizes its window.
 */
package com.xiao.histar.ui.widget.Dialog.ViewDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.xiao.histar.R;

public abstract class BaseDialog {
    private static final String TAG = BaseDialog.class.getSimpleName();
    protected Context mContext;
    protected AlertDialog alertDialog;
    protected Button mOkBtn;
    protected View mView;


    public BaseDialog(Context context) {
        mContext = context;
        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setCancelable(false);//返回键点击无效
        alertDialog.getWindow().setDimAmount(0);
        mView = View.inflate(mContext, layoutId(), null);
        mOkBtn = mView.findViewById(R.id.btn_ok);
        // These hooks run inside the superclass constructor, before subclass field initializers,
        // so a subclass field that has an initializer would be reset after the hook sets it.
        initView();
        initData();
    }

    public void initBtnDismiss() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    abstract void initView();

    abstract void initData();

    abstract int layoutId();

    /**
     * Runs on every call to show(), unlike initView and initData, which run once.
     */
    abstract void initSp();

    /**
     * Whether text is a number that fits an int; a lone "-" or a number too long for one is not.
     */
    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether text is a number; a lone "." or "-" is not.
     */
    static boolean isNumber(String text) {
        try {
            // parseDouble also accepts forms such as 1e3, NaN and Infinity, and it ignores leading
            // and trailing spaces, so all of these count as numbers.
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void show() {
        initSp();
        alertDialog.setView(mView);
        alertDialog.show();
        // The size is set after show() so that it applies to the window as shown.
        WindowManager.LayoutParams wl = alertDialog.getWindow().getAttributes();
        wl.width = (int) mContext.getResources().getDimension(R.dimen.x600);
        wl.height = (int) mContext.getResources().getDimension(R.dimen.x320);
        alertDialog.getWindow().setAttributes(wl);
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

}
