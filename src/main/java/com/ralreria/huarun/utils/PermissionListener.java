/*
 * Callback contract reporting full, partial or denied results of a permission request.
 */
package com.ralreria.huarun.utils;

import java.util.List;

public interface PermissionListener {

	void onGranted();// 全部授权通过

	void onGranted(List<String> grantedPermission); // 部分授权通过

	void onDenied(List<String> deniedPermission); // 拒绝授权

	void onDenied();

}
