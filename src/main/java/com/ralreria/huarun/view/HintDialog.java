/*
 * Hint dialog that shows a message with an OK button and, for some modes, a No button, laid out by
 * an integer flag given to the constructor. Flags 1, 3, 4 and 6 show only OK and hide the divider;
 * 2 shows both buttons; 5 shows both and sets its own button labels. onCreate inflates the layout,
 * runs init to wire the buttons, then dims the window behind. A click on either button calls its
 * optional listener, set through the setters at any time before the click, and then dismisses the
 * dialog. Any other flag wires nothing, so neither button responds and the hint text is not set.
 */
package com.ralreria.huarun.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralreria.huarun.R;

public class HintDialog extends Dialog implements
		android.view.View.OnClickListener {

	private boolean isShowNo = false;

	private Context context;

	private Button okBtn;

	private View viewLine;

	private Button noBtn;

	private HintDialogNoListener noListener;

	private HintDialogOkListener okListener;

	/**
	 * Message text, put into the hint view by init for flags 1 to 6.
	 */
	private String hintStr;

	/**
	 * Selects the button layout in init; values outside 1 to 6 leave the layout untouched.
	 */
	private int flag;

	public HintDialog(Context context, int flag, String hintStr) {
		super(context, R.style.ExitDialog);
		this.context = context;
		this.flag = flag;
		this.hintStr = hintStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must follow setContentView, since findViewById returns views only after inflation.
		setContentView(R.layout.dialog_hint);
		init();

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Assignment replaces all existing window flags with FLAG_DIM_BEHIND alone; 0.5 dims the
		// screen behind by half.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		getWindow().setAttributes(layoutParams);
	}

	private void init() {
		switch (flag) {
		case 1:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.GONE);

			viewLine = (View) findViewById(R.id.dialog_view);
			viewLine.setVisibility(View.GONE);
			TextView contentTv1 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv1.setText(hintStr);

			break;
		case 2:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.VISIBLE);
			noBtn.setOnClickListener(HintDialog.this);

			// Unlike flags 1, 3, 4 and 6, the divider keeps the layout's own visibility here
			// because both buttons are shown.
			viewLine = (View) findViewById(R.id.dialog_view);
			TextView contentTv2 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv2.setText(hintStr);

			break;
		case 3:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.GONE);

			viewLine = (View) findViewById(R.id.dialog_view);
			viewLine.setVisibility(View.GONE);
			TextView contentTv3 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv3.setText(hintStr);

			break;
		case 4:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.GONE);

			viewLine = (View) findViewById(R.id.dialog_view);
			viewLine.setVisibility(View.GONE);
			TextView contentTv4 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv4.setText(hintStr);

			break;
		case 5:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			// Both button labels are overridden with fixed text rather than the layout's defaults.
			okBtn.setText("前往");
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.VISIBLE);
			noBtn.setOnClickListener(HintDialog.this);
			noBtn.setText("取消");

			viewLine = (View) findViewById(R.id.dialog_view);
			TextView contentTv5 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv5.setText(hintStr);

			break;
		case 6:
			okBtn = (Button) findViewById(R.id.dialog_ok_btn);
			okBtn.setVisibility(View.VISIBLE);
			okBtn.setOnClickListener(HintDialog.this);
			noBtn = (Button) findViewById(R.id.dialog_no_btn);
			noBtn.setVisibility(View.GONE);

			viewLine = (View) findViewById(R.id.dialog_view);
			viewLine.setVisibility(View.GONE);
			TextView contentTv6 = (TextView) findViewById(R.id.hint_content_tv);
			contentTv6.setText(hintStr);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The listener runs before dismiss, so it still sees the dialog showing; with no listener
		// set the click only dismisses.
		switch (view.getId()) {
		case R.id.dialog_no_btn:
			if (null != noListener) {
				noListener.clickNo();
			}
			dismiss();
			break;
		case R.id.dialog_ok_btn:
			if (null != okListener) {
				okListener.clickOk();
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Passing null clears the listener; the No button then only dismisses.
	 */
	public void setNoListener(HintDialogNoListener listener) {
		this.noListener = listener;
	}

	public void setOkListener(HintDialogOkListener listener) {
		this.okListener = listener;
	}

	public interface HintDialogNoListener {
		void clickNo();
	}

	public interface HintDialogOkListener {
		void clickOk();
	}

}
