package com.dorredor.Permission;

/**
 * What a screen tells PermissionHelper: which permissions it needs, and what to do with the answer.
 */
public interface PermissionInterface {

	/**
	 * 权限请求码
	 */
	int getPermissionsRequestCode();

	/**
	 * 需要申请的权限
	 */
	String[] getPermissions();

	/**
	 * 全部权限已授予
	 */
	void requestPermissionsSuccess();

	/**
	 * 有权限被拒绝
	 */
	void requestPermissionsFail();
}
