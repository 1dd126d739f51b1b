/*
 * Callback taking a rotation angle in degrees, which CMadOrientationEventListener supplies as 0,
 * 90, 180 or 270.
 */
package com.rallavex.mfw.activity;

public interface CameraOrientationChangeListener {
	public void onChanged(int degree);
}
