/*
 * Shows toasts through one Toast object with a custom layout, built once in the constructor; each
 * show call replaces its text and duration and calls show() again on that same object.
 */
package com.dorredor.BaseLog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorredor.util.R;

/**
 * 自定义Toast，重复出发只显示最后一次的Toast
 *
 *
 *
 */

public class ToastUtil {
	private Context mContext;
	private Toast mToast;

	private TextView mToastText;
	public ToastUtil(Context context) {
		mContext = context;
		initToast(context);
	}

	private void initToast(Context context) {
		// If the Toast constructor throws, mToast stays null and both show methods return without
		// doing anything.
		try {
			mToast = new Toast(context);
			LayoutInflater mInflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = mInflate.inflate(R.layout.layout_toast, null);
			mToastText = layout.findViewById(R.id.tv_toast);
			mToast.setView(layout);
			// Anchored at the bottom with a 70-pixel vertical offset.
			mToast.setGravity(Gravity.BOTTOM, 0,70);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 可以设置时间
	 * @param text
	 * @param duration 显示时间  0短 1长
	 */
	public void showToast(CharSequence text, int duration) {
		if (mToast == null)	return;

		mToastText.setText(text);
		// Only 1 selects LENGTH_LONG; 0 and every other value give LENGTH_SHORT.
		if (duration == 1)
			mToast.setDuration(Toast.LENGTH_LONG);
		else
			mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void showToast(int resText, int duration) {
		if (mToast == null)	return;

		mToastText.setText(mContext.getResources().getString(resText));
		if (duration == 1)
			mToast.setDuration(Toast.LENGTH_LONG);
		else
			mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
