package com.ralreria.huarun.utils;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;

/**
 * Base of the app's screens: progress dialog, toasts, strings, status bar and version helpers.
 * showProgressDialog, dismissDialog and showToast may be called from network worker threads.
 */
public class BaseActivity extends FragmentActivity {

	/** Characters not allowed in conference names; callers reject a name on any find(). */
	public static String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\]";

	protected ManagerData manager;

	private ProgressDialog progressDialog;

	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivity.this);
					progressDialog.setMessage(getString(R.string.progress_wait));
					progressDialog.setCanceledOnTouchOutside(false);
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	public void dismissDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public String getResourcesString(int resId) {
		return getResources().getString(resId);
	}

	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Colours the status bar like the title bar; screens override it for their own look. */
	public void setStatusBar() {
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}
	}

	public String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info != null ? info.versionName : "";
	}

	/**
	 * Returns the APK address from the last login reply when its versioncode is newer than this
	 * app's version code, else "".
	 */
	public String updateApp() {
		LoginResponse response = KvListPreference.getInstance(this).getLoginResponse();
		PackageInfo info = getPackageInfo();
		if (response == null || info == null || TextUtils.isEmpty(response.versioncode)
				|| TextUtils.isEmpty(response.androidUrl)) {
			return "";
		}
		try {
			if (Integer.parseInt(response.versioncode.trim()) > info.versionCode) {
				return response.androidUrl;
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return "";
	}

	/** Height from the screen top to the bottom of the title bar (rl_main_title), else the status bar. */
	public int getTitleViewHeight() {
		View title = findViewById(R.id.rl_main_title);
		if (title != null && title.getHeight() > 0) {
			int[] location = new int[2];
			title.getLocationOnScreen(location);
			return location[1] + title.getHeight();
		}
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
