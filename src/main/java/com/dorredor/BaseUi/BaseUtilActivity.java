/*
 * Base activity that registers each instance in a shared static list, tracks the foreground
 * instance, forces full-screen and keep-screen-on windows, and requests runtime permissions on API
 * 23 and above. initView runs once in onCreate after setContentView, while initData, initListener
 * and initReceiver run on every onResume. The UI language is an int stored under "language" in the
 * "share" preferences file, read in attachBaseContext before onCreate.
 */
package com.dorredor.BaseUi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dorredor.BaseApplication;
import com.dorredor.BaseHelper.SharedPreferencesHelper;
import com.dorredor.BaseLog.Logger;
import com.dorredor.BaseLog.ToastUtil;
import com.dorredor.Permission.PermissionHelper;
import com.dorredor.Permission.PermissionInterface;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class BaseUtilActivity extends AppCompatActivity implements PermissionInterface {

	protected int orientation;

	protected static Activity mCurrentActivity;
	public static List<Activity> mActivities = new LinkedList<Activity>();

	public static boolean sWaitState = false;

	protected ToastUtil mToastUtil;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected SharedPreferencesHelper mSp;
	private PermissionHelper mPermissionHelper;
	private boolean isUS = false;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;

		// The list is static and shared by all instances, so adds and removes lock on the list
		// itself.
		synchronized (mActivities) {
			mActivities.add(this);
		}

		// Cleared in onPause and set again in onResume or in the next activity's onCreate.
		mCurrentActivity = this;

		if (Build.VERSION.SDK_INT >= 23) {//安卓六之后，权限申请
			mPermissionHelper = new PermissionHelper(this, this);
			mPermissionHelper.requestPermissions();
		}

		// keep screen lighted
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// mToastUtil is created only after setContentView, so showLongToast and showShortToast
		// throw NullPointerException if called before this point, such as from getLayoutId.
		setContentView(getLayoutId());
		mToastUtil = new ToastUtil(this);
		initView();

	}

	private void initViews() {


	}

	@Override
	protected void onPause() {
		super.onPause();
		mCurrentActivity = null;
	}

	//统一字体大小，不随系统字体大小改变而改变
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// setToDefaults resets fontScale to 1, and updateConfiguration applies that to the
		// Resources on every call, including the display-metric reads in onCreate.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		res.updateConfiguration(configuration, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();

		mCurrentActivity = this;
		// These three hooks run on every resume, not only the first, so subclasses must tolerate
		// repeated calls.
		initData();
		initListener();
		initReceiver();
	}

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	public abstract void initReceiver();

	@Override
	protected void onDestroy() {
		 Logger.i("BaseUtil", "onDestroy()");
		super.onDestroy();
		synchronized (mActivities) {
			mActivities.remove(this);
		}
	}

	/**
	 * 权限申请返回结果处理
	 *
	 * @param requestCode  请求码
	 * @param permissions  权限名集合
	 * @param grantResults 结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// If the helper returns false, the superclass handles the result.
		if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET
        };
	}

	@Override
	public void requestPermissionsSuccess() {
		initViews();
	}

	@Override
	public void requestPermissionsFail() {
		// A failed permission request closes the activity.
		finish();
	}

	@Override
	public int getPermissionsRequestCode() {
		return 10000;
	}

	public BaseUtilActivity() {
		super();
	}

	public void changeAppLanguage(Locale sys, boolean isSystem) {
		// 本地语言设置

		Locale myLocale = null;
		if (isSystem) {
			// Reads the saved code through a fresh helper on the application context: 0 uses the
			// device default, 1 Locale.US, 2 TRADITIONAL_CHINESE, and 3 or anything else
			// SIMPLIFIED_CHINESE.
			this.mSp = new SharedPreferencesHelper(
					BaseApplication.getContextObject(),

					"share");
			int languageType = (Integer) this.mSp.getSharedPreference(
					"language", 0);
			  Logger.i("BaseUtilActivity",
			  "changeAppLanguage() languageType = " + languageType);
			if (languageType == 0) {
				myLocale = Locale.getDefault();
			} else if (languageType == 1) {
				myLocale = Locale.US;
			}else if (languageType == 2) {
				myLocale = Locale.TRADITIONAL_CHINESE;
			}else if (languageType == 3) {
				myLocale = Locale.SIMPLIFIED_CHINESE;
			}else {
				myLocale = Locale.SIMPLIFIED_CHINESE;
			}
		} else {
			myLocale = sys;
		}

		//存储用户切换成的语言
		int language = 0;
		// The locale is mapped back to a code by toString() comparison; anything matching none of
		// US, TRADITIONAL_CHINESE and SIMPLIFIED_CHINESE saves 0. Example: code 0 on a device
		// whose default equals Locale.US stores 1. A null sys with isSystem false throws here.
		if (myLocale.toString().equals(Locale.CANADA.toString())) {
			language = 0;
		}else if(myLocale.toString().equals(Locale.US.toString())){
			language = 1;
		}else if(myLocale.toString().equals(Locale.TRADITIONAL_CHINESE.toString())){
			language = 2;
		}else if(myLocale.toString().equals(Locale.SIMPLIFIED_CHINESE.toString())){
			language = 3;
		}
		// With isSystem false this writes through the helper made in attachBaseContext.
		mSp.put("language",language);
	}

	public String getLanguage() {
		// Code 3 and unknown codes keep this SIMPLIFIED_CHINESE default.
		String s = Locale.SIMPLIFIED_CHINESE.toString();

		int languageType = (Integer) this.mSp.getSharedPreference("language",
				0);
		if (languageType == 0) {
			s = Locale.getDefault().toString();
		} else if (languageType == 1) {
			s = Locale.US.toString();
		} else if (languageType == 2) {
			s = Locale.TRADITIONAL_CHINESE.toString();
		}
		return s;
	}

	/**
	 * Same code-to-locale mapping that changeAppLanguage uses when it reads the stored code.
	 */
	public Locale getLocale() {
		int languageType = (Integer) this.mSp.getSharedPreference("language",
				0);
		Locale locale = null;
		if (languageType == 0) {
			locale = Locale.getDefault();
		} else if (languageType == 1) {
			locale = Locale.US;
		} else if (languageType == 2) {
			locale = Locale.TRADITIONAL_CHINESE;
		}else {
			locale = Locale.SIMPLIFIED_CHINESE;
		}

		return locale;
	}

	/**
	 *
	 * 语言也使用sp+自定义baseContext
	 */
	@Override
	protected void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so mSp has to be created here for getLocale to
		// read the stored code.
		mSp = new SharedPreferencesHelper(base,"share");
		super.attachBaseContext(MyContextWrapper.wrap(base, getLocale()));
	}

	public String getDataFormString(int id) {
		return getResources().getString(id);
	}

	public void showLongToast(int id) {
		this.mToastUtil.showToast(getDataFormString(id), 1);
	}

	public void showShortToast(int id) {
		this.mToastUtil.showToast(getDataFormString(id), 0);
	}

}
