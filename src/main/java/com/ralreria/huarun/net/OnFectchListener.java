/*
 * Callback that reports whether a fetch succeeded, along with its data.
 */
package com.ralreria.huarun.net;

public interface OnFectchListener {
	void onFetchFinish(boolean isSuccess, Object data);

}
