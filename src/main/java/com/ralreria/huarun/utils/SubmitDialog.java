/*
 * Shows a dimmed one-button dialog with the hint_dialog_titile title and the submit_success
 * message, and reports the ok tap to an optional listener before dismissing. onCreate inflates
 * submit_hint and init fills in the texts, so nothing is set until the dialog is first shown.
 */
package com.ralreria.huarun.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralreria.huarun.R;

public class SubmitDialog extends Dialog implements View.OnClickListener {

	private boolean isShowNo = false;
	private Button okBtn;
	private View viewLine;
	private SumbitOkListener okListener;
	private String hintStr;
	private Context context;
	private boolean flag;

	/**
	 * Every constructor stores context, which init needs to look up the two strings.
	 */
	public SubmitDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.isShowNo = true;
	}

	public SubmitDialog(Context context, String hintStr) {
		super(context, R.style.MyDialog);
		this.hintStr = hintStr;
		this.context = context;
	}

	public SubmitDialog(Context context, boolean flag) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submit_hint);
		init();
		// Assigning flags replaces the window's other flags with dim-behind alone; dimAmount 0.5
		// darkens the screen behind halfway.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		this.getWindow().setAttributes(lp);
	}

	private void init() {
		okBtn = (Button) this.findViewById(R.id.dialog_ok_btn);
		okBtn.setOnClickListener(this);
		viewLine = this.findViewById(R.id.dialog_view);
		TextView contentTv = (TextView) this.findViewById(R.id.hint_content_tv);
		TextView contentTitle = (TextView) this.findViewById(R.id.hint_dialog_title_tv);
		contentTitle.setText(context.getResources().getString(R.string.hint_dialog_titile));
		contentTv.setText(context.getResources().getString(R.string.submit_success));
	}

	/**
	 * Call after onCreate, since okBtn and viewLine are null before; shows the divider and gives
	 * ok the right-hand background.
	 */
	public void showView() {
		viewLine.setVisibility(View.VISIBLE);
		okBtn.setBackgroundResource(R.drawable.dialog_right_show);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok_btn:
			// The listener runs first, then dismiss, so the dialog closes even without a listener.
			if (okListener != null) {
				okListener.clickOk();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface SumbitOkListener {
		void clickOk();
	}

	public void setOkListener(SumbitOkListener okListener) {
		this.okListener = okListener;
	}

}
