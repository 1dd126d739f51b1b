package com.ralreria.huarun.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralreria.huarun.R;

/**
 * iOS-style alert built in steps: builder() once, then setGone() and the parts to show, then
 * show(). The positive button runs its listener and closes the alert.
 */
public class AlertsDialog {

	private Context context;
	private Dialog dialog;
	private TextView titleTv;
	private TextView msgTv;
	private Button positiveBtn;

	public AlertsDialog(Context context) {
		this.context = context;
	}

	public AlertsDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alerts_dialog, null);
		titleTv = (TextView) view.findViewById(R.id.alerts_title_tv);
		msgTv = (TextView) view.findViewById(R.id.alerts_msg_tv);
		positiveBtn = (Button) view.findViewById(R.id.alerts_positive_btn);
		dialog = new Dialog(context, R.style.MyDialog);
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	/** Hides title, message and button, so only the parts set afterwards are shown. */
	public AlertsDialog setGone() {
		titleTv.setVisibility(View.GONE);
		msgTv.setVisibility(View.GONE);
		positiveBtn.setVisibility(View.GONE);
		return this;
	}

	public AlertsDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertsDialog setMsg(String msg) {
		msgTv.setText(msg);
		msgTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertsDialog setPositiveButton(String text, final View.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setVisibility(View.VISIBLE);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
