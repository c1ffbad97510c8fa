/*
 * Checks each permission a PermissionInterface asks for, requests only the ones not yet granted
 * under its request code, and turns the answer into a single success or fail call.
 * requestPermissions must come first; the activity then forwards its onRequestPermissionsResult to
 * requestPermissionsResult, which matches the request code before acting.
 */
package com.dorredor.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of a PermissionInterface that are not yet granted and reports the answer to it.
 */
public class PermissionHelper {

	private Activity mActivity;
	private PermissionInterface mPermissionInterface;

	public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
		mActivity = activity;
		mPermissionInterface = permissionInterface;
	}

	/**
	 * Requests the missing permissions; when none is missing, reports success at once.
	 */
	public void requestPermissions() {
		List<String> deniedList = new ArrayList<String>();//尚未授予的权限
		// An empty permission array leaves the list empty, so success is reported without any
		// dialog.
		for (String permission : mPermissionInterface.getPermissions()) {
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permission);
			}
		}
		if (deniedList.isEmpty()) {
			mPermissionInterface.requestPermissionsSuccess();
		} else {
			ActivityCompat.requestPermissions(mActivity, deniedList.toArray(new String[deniedList.size()]),
					mPermissionInterface.getPermissionsRequestCode());
		}
	}

	/**
	 * @return false when the result belongs to another request code
	 */
	public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
			return false;
		}
		// One denied entry is enough to report failure; an empty grantResults array skips the loop
		// and falls through to success.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				mPermissionInterface.requestPermissionsFail();
				return true;
			}
		}
		mPermissionInterface.requestPermissionsSuccess();
		return true;
	}
}
