/*
 * Shows a dimmed dialog with a radio group of two options plus ok and no buttons; the checked
 * option's id is tracked in switchBtnId and passed to the ok listener. onCreate inflates
 * dialog_hint_switch, then init wires up the buttons and the group and checks the first radio
 * button. Either button calls its listener, if one is set, and then dismisses.
 */
package com.ralreria.huarun.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralreria.huarun.R;
import com.ralreria.huarun.data.KvListPreference;

public class SwitchDialog extends Dialog implements View.OnClickListener {

	private Button okBtn;
	private Button noBtn;
	private View viewLine;
	private HintDialogOkListener okListener;
	private HintDialogNoListener noListener;
	private Context context;
	/**
	 * Id of the last checked option, either switch_rb_china or switch_rb_english; it stays 0 until
	 * one of those is checked.
	 */
	private int switchBtnId;
	private RadioGroup switchRg;

	public SwitchDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_hint_switch);
		init();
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
		switchRg = (RadioGroup) this.findViewById(R.id.switch_rg);
		// Registered before the first button is checked below, so that check already updates
		// switchBtnId when the button has one of the two ids.
		switchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id leaves switchBtnId unchanged.
				switch (checkedId) {
				case R.id.switch_rb_china:
					switchBtnId = R.id.switch_rb_china;
					break;
				case R.id.switch_rb_english:
					switchBtnId = R.id.switch_rb_english;
					break;

				default:
					break;
				}
			}
		});
		KvListPreference.getInstance(context);
		// the first option is always preselected
		((RadioButton) (switchRg.getChildAt(0))).setChecked(true);

	}

	/**
	 * Call after onCreate, since the buttons are null before; shows both buttons with paired
	 * backgrounds.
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
			if (okListener != null) {
				// Passes the tracked option id, so the listener can tell which option was chosen.
				okListener.clickOk(switchBtnId);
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
		void clickOk(int switchBtnId);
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
