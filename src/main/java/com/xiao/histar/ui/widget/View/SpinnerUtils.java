/*
 * Shows a drop-down list under a given TextView, as a popup holding a RecyclerView whose adapter
 * highlights the current selection. When a row is tapped, the adapter's action listener posts work
 * to the main thread. That work copies the row's text into the TextView, passes the row index to
 * the optional select listener, and dismisses the popup. A new popup and adapter are built on
 * every showPopupWindow call, so the list and the selection are read at that moment.
 */
package com.xiao.histar.ui.widget.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorredor.BaseLog.Logger;
import com.xiao.histar.Bean.SpinnerBean;
import com.xiao.histar.R;
import com.xiao.histar.ui.adapter.SpinnerTestAdapter;

import java.util.List;

public class SpinnerUtils {

    private static final String TAG = SpinnerUtils.class.getSimpleName();
    private Context mContext;
    private TextView mTextView;
    private PopupWindow popupWindow;
    private List<SpinnerBean> mData;
    private int mSelect;

    public void setmOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void select(int position);
    }

    public SpinnerUtils(Context mContext, TextView mTextView, List<SpinnerBean> mData, int mSelect) {
        Logger.i(TAG, "SpinnerUtils()");
        this.mContext = mContext;
        this.mTextView = mTextView;
        this.mData = mData;
        this.mSelect = mSelect;
    }

    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    public void showPopupWindow() {
        // Measured sizes are used, so the anchor must already have been laid out. A zero size
        // gives an empty popup.
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight();

        Logger.i(TAG, "showPopupWindow() width = " + width + ",height = " + height);
        int tempSize = mData.size();
        // The height is capped at four rows, each as tall as the anchor. With 10 items and a 40px
        // anchor the popup is 160px high and the list scrolls; an empty list gives height 0.
        if (mData.size() > 4) {
            tempSize = 4;
        }
        int popupWindowHeight = height * tempSize;
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_popup, null);
        popupWindow = new PopupWindow(view,
                width, popupWindowHeight, true);
        popupWindow.setTouchable(true);
        // The popup is focusable and outside-touchable, so a touch outside it dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(mTextView);

        RecyclerView rv_choose = view.findViewById(R.id.rv_choose_pop);
        rv_choose.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));

        SpinnerTestAdapter adapter = new SpinnerTestAdapter(mContext);
        adapter.setSelect(mSelect);
        adapter.setmOnActionListener(new OnActionListener());
        rv_choose.setAdapter(adapter);
        adapter.setData(mData);
    }

    private class OnActionListener implements com.dorredor.BaseAdapter.OnActionListener {
        @Override
        public void OnClickListener(final int position) {
            // The text is read from the same list handed to the adapter, so the position indexes
            // both.
            final String text = mData.get(position).getText();
            // Posting to the main looper keeps the text update, the callback and the dismiss on
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mTextView.setText(text);
                    if(mOnSelectListener != null){
                        mOnSelectListener.select(position);
                    }
                    // This dismisses the popup created by the most recent showPopupWindow call.
                    popupWindow.dismiss();
                }
            });

        }
    }


}
