/*
 * Shows a dimmed dialog with the dialog_hint layout using the default dialog theme, and keeps the
 * given token in a field.
 */
package com.ralreria.huarun.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralreria.huarun.R;

public class TokenDialog extends Dialog {

	private Context context;
	private String ddToken;

	public TokenDialog(Context context, String ddToken) {
		super(context);
		this.context = context;
		this.ddToken = ddToken;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_hint);
		init();
		// Assigning flags leaves dim-behind as the only window flag; 0.5 halves the brightness
		// behind.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		this.getWindow().setAttributes(lp);
	}

	private void init() {

	}
}
