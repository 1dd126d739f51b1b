/*
 * Gives fragments helpers to read a string resource and to show or hide the host activity's
 * progress dialog.
 */
package com.ralreria.huarun.frag;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralreria.huarun.utils.BaseActivity;

/**
 * 碎片基类：进度框由宿主 BaseActivity 显示/关闭（BaseActivity 自行切到主线程，网络回调中也可调用）
 */
public class BaseFragment extends Fragment {

	public String getResourcesString(int resId) {
		return getResources().getString(resId);
	}

	public void showDialog() {
		FragmentActivity activity = getActivity();
		// If the host is not a BaseActivity, or getActivity() returns null because the fragment is
		// detached, nothing happens.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showProgressDialog();
		}
	}

	public void disDialog() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).dismissDialog();
		}
	}
}
