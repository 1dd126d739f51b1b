package com.rallavex.mfw.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the call screens: a BaseActivity shown without title bar and status bar.
 */
public class FullscreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
