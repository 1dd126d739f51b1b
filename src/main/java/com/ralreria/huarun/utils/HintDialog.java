/*
 * Shows a dimmed hint dialog whose message depends on which constructor built it, and reports taps
 * through two optional listeners. Constructors only store their arguments; onCreate inflates
 * dialog_hint and init applies them, so they take effect when the dialog is first shown. Either
 * button calls its listener, if one is set, and then dismisses the dialog.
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

public class HintDialog extends Dialog implements View.OnClickListener {

	private boolean isShowNo = false;
	private Button okBtn;
	private Button noBtn;
	private View viewLine;
	private HintDialogOkListener okListener;
	private HintDialogNoListener noListener;
	private String hintStr;
	private Context context;
	private boolean flag;

	/**
	 * Sets isShowNo, so init hides the no button and the divider and shows the hint_dialog_no_sip
	 * message.
	 */
	public HintDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.isShowNo = true;
	}

	/**
	 * Leaves flag false, so the message is hint_dialog_is, then hintStr, then hint_dialog_is_call,
	 * joined end to end.
	 */
	public HintDialog(Context context, String hintStr) {
		super(context, R.style.MyDialog);
		this.hintStr = hintStr;
		this.context = context;
	}

	public HintDialog(Context context, boolean flag) {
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

			contentTv.setText(context.getResources().getString(R.string.video_act_dialog_info));
			
		} else {
			contentTv.setText(context.getResources().getString(R.string.hint_dialog_is) + hintStr
					+ context.getResources().getString(R.string.hint_dialog_is_call));
		}
		
		// Runs after the text above, so its message overrides both flag cases; the lone ok button
		// gets the single-button background.
		if (isShowNo) {
			noBtn.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			okBtn.setBackgroundResource(R.drawable.dialog_left_or_right_show);
			
			contentTv.setText(context.getString(R.string.hint_dialog_no_sip));
		}
	}

	/**
	 * The buttons are found in init, so call this only after the dialog is created; it restores
	 * the two-button look.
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
			// The listener runs before dismiss; without one the button only dismisses.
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

	public interface HintDialogOkListener {
		void clickOk();
	}

	public interface HintDialogNoListener {
		void clickNo();
	}

	public void setNoListener(HintDialogNoListener noListener) {
		this.noListener = noListener;
	}

	public void setOkListener(HintDialogOkListener okListener) {
		this.okListener = okListener;
	}

}
