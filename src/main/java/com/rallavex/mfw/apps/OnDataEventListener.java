/*
 * Callback that ContentListMan calls after its file list changes.
 */
package com.rallavex.mfw.apps;

public interface OnDataEventListener {
    public void onDataChange();
}
