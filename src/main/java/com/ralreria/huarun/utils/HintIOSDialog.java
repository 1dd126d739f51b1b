/*
 * Shows a dimmed hint dialog that picks one of two delete messages by a flag, or a single-button
 * message, and reports taps through two optional listeners. Constructors only store their
 * arguments; onCreate inflates dialog_hint and init applies them when the dialog is first shown.
 * Either button calls its listener, if one is set, and then dismisses.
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

public class HintIOSDialog extends Dialog implements View.OnClickListener {

	private boolean isShowNo = false;
	private Button okBtn;
	private Button noBtn;
	private View viewLine;
	private HintIOSDialogOkListener okListener;
	private HintIOSDialogNoListener noListener;
	private String hintStr;
	private Context context;
	private boolean flag;

	/**
	 * Sets isShowNo, so init hides the no button and the divider and shows hint_dialog_no_sip
	 * instead.
	 */
	public HintIOSDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.isShowNo = true;
	}

	/**
	 * flag stays false here, so the message is delete_dialog_add_meet.
	 */
	public HintIOSDialog(Context context, String hintStr) {
		super(context, R.style.MyDialog);
		this.hintStr = hintStr;
		this.context = context;
	}

	/**
	 * true selects delete_dialog_add_person, false selects delete_dialog_add_meet.
	 */
	public HintIOSDialog(Context context, boolean flag) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_hint);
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
		noBtn = (Button) this.findViewById(R.id.dialog_no_btn);
		noBtn.setOnClickListener(this);
		viewLine = this.findViewById(R.id.dialog_view);
		TextView contentTv = (TextView) this.findViewById(R.id.hint_content_tv);
		if (flag) {

			contentTv.setText(context.getResources().getString(R.string.delete_dialog_add_person));
			
		} else {
			contentTv.setText(context.getResources().getString(R.string.delete_dialog_add_meet));
		}
		
		// Applied after the flag text, so it overrides it; the ok button takes the single-button
		// background.
		if (isShowNo) {
			noBtn.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			okBtn.setBackgroundResource(R.drawable.dialog_left_or_right_show);
			
			contentTv.setText(context.getString(R.string.hint_dialog_no_sip));
		}
	}

	/**
	 * Call only after onCreate, since the buttons are null before; shows both buttons with paired
	 * left and right backgrounds.
	 */
	public void showView() {
		noBtn.setVisibility(View.VISIBLE);
		viewLine.setVisibility(View.VISIBLE);
		noBtn.setBackgroundResource(R.drawable.dialog_left_show);
		okBtn.setBackgroundResource(R.drawable.dialog_right_show);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok_btn:
			// The listener runs first, then dismiss, whether or not a listener is set.
			if (okListener != null) {
				okListener.clickOk();
			}
			dismiss();
			break;
		case R.id.dialog_no_btn:
			if (noListener != null) {
				noListener.clickNo();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface HintIOSDialogOkListener {
		void clickOk();
	}

	public interface HintIOSDialogNoListener {
		void clickNo();
	}

	public void setNoListener(HintIOSDialogNoListener noListener) {
		this.noListener = noListener;
	}

	public void setOkListener(HintIOSDialogOkListener okListener) {
		this.okListener = okListener;
	}

}
