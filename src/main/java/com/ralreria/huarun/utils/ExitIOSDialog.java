/*
 * Shows a confirm dialog with an OK button and an optional No button over a dimmed background, and
 * picks its message by constructor. The no-argument form shows a single-button notice. The boolean
 * form with true shows the logout prompt. The string form puts the given text between two fixed
 * resource strings. Each button calls its listener, if one is set, and then dismisses.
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

public class ExitIOSDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ExitIOSDialogOkListener okListener;
	private ExitIOSDialogNoListener noListener;
	private String hintStr;
	private Button okBtn;
	private Button noBtn;
	private View viewLine;

	/**
	 * Set only by the single-argument constructor; it hides the No button and the divider and
	 * replaces the message.
	 */
	private boolean isShowNo = false;
	private boolean flag;

	public ExitIOSDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		isShowNo = true;
	}

	public ExitIOSDialog(Context context, String hintStr) {
		super(context, R.style.MyDialog);
		this.hintStr = hintStr;
		this.context = context;
	}

	public ExitIOSDialog(Context context,boolean flag) {
		super(context, R.style.MyDialog);
		this.context=context;
		this.flag=flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_hint);
		init();
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Assigning flags replaces every window flag rather than adding one, leaving
		// FLAG_DIM_BEHIND alone. dimAmount 0.5 darkens the activity behind to half.
		attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		attributes.dimAmount = 0.5f;
		getWindow().setAttributes(attributes);
	}

	private void init() {
		okBtn = (Button) findViewById(R.id.dialog_ok_btn);
		okBtn.setOnClickListener(this);
		noBtn = (Button) findViewById(R.id.dialog_no_btn);
		noBtn.setOnClickListener(this);
		viewLine = findViewById(R.id.dialog_view);
		TextView contentTv = (TextView) findViewById(R.id.hint_content_tv);
		if(flag) {
			contentTv.setText(context.getResources().getString(R.string.me_fragment_outlogin_hint));
		} else {
			String calling_attention_no_user = context.getResources().getString(R.string.hint_dialog_is) + hintStr + context.getResources().getString(R.string.hint_dialog_is_call);
			contentTv.setText(calling_attention_no_user);
		}
		// The notice text wins over both other messages because it is set last.
		if (isShowNo) {
			noBtn.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			okBtn.setBackgroundResource(R.drawable.dialog_left_or_right_show);
			String hint_dialog_no_sip = context.getString(R.string.hint_dialog_no_sip);
			contentTv.setText(hint_dialog_no_sip);
		}
	}

	/**
	 * Switches to the two-button layout. Call it only after the dialog has been created, because
	 * the buttons are looked up in onCreate and are null before that.
	 */
	public void showView() {
		noBtn.setVisibility(View.VISIBLE);
		viewLine.setVisibility(View.VISIBLE);
		noBtn.setBackgroundResource(R.drawable.dialog_left_show);
		okBtn.setBackgroundResource(R.drawable.dialog_right_show);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons dismiss after the callback, so a listener need not close the dialog itself.
		switch (id) {
		case R.id.dialog_no_btn:
			if (noListener != null) {
				noListener.clickNo();
			}
			dismiss();
			break;
		case R.id.dialog_ok_btn:
			if (okListener != null) {
				okListener.clickOk();
			}
			dismiss();
			break;
		}
	}

	public void setNoListener(ExitIOSDialogNoListener noListener) {
		this.noListener = noListener;
	}
	public void setOkListener(ExitIOSDialogOkListener okListener) {
		this.okListener = okListener;
	}

	public interface ExitIOSDialogNoListener {
		void clickNo();
	}

	public interface ExitIOSDialogOkListener {
		void clickOk();
	}
}
