/*
 * Callback taking a request code, result code and result Intent.
 */
package com.ralreria.huarun.view;

import android.content.Intent;

public interface OnFragmentResultListener {
    public void OnFragmentResult(int requestCode, int resultCode, Intent data);
}
