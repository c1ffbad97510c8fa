/*
 * Base fragment that inflates its layout once and keeps it in rootView, reusing it whenever the
 * view is created again until onDestroy clears it. The first inflation runs initView, initData and
 * initListener in that order; subclasses supply the layout id and override those hooks as needed.
 */
package com.dorredor.BaseUi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorredor.BaseLog.Logger;

public abstract class BaseFragment extends LazyLoadFragment {

	private static final String TAG = "BaseFragment";

	protected abstract int provideContentViewId();

	protected View rootView;
	protected Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(provideContentViewId(), container, false);

			initView(rootView);
			initData();
			initListener();
		} else {
			// A reused root may still sit in its old container, and a view with a parent cannot be
			// added to another, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		 Logger.i(TAG, "onCreateView()");
		return rootView;
	}

	public View getStateViewRoot() {
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Assumes the context handed to onAttach is an Activity; otherwise the cast throws
		// ClassCastException.
		mActivity = (Activity) context;
		 Logger.i(TAG, "onAttach()");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		 Logger.i(TAG, "setUserVisibleHint()");
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			 Logger.i(TAG, "setUserVisibleHint() isVisibleToUser");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 Logger.i(TAG, "onDestroy()");
		rootView = null;
	}

	/**
	 * 数据初始化
	 */
	public void initData() {

	}

	/**
	 * init all view
	 */
	public void initView(View view) {

	}

	/**
	 * 初始化监听
	 *
	 */
	public void initListener() {

	}

}
