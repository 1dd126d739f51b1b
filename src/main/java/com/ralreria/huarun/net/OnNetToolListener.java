/*
 * Transport callbacks: connection failure, a status code, or raw response bytes.
 */
package com.ralreria.huarun.net;

public interface OnNetToolListener {

	void netError();

	void netOperationFaile(int netGoodCode);

	void netOperationSuccess(byte[] data);
}
