/*
 * Shows a dimmed update dialog from update_app_layout whose ok and no taps are forwarded to an
 * optional onUpAppDialog listener. Constructor flags are only stored; init, run from onCreate,
 * reads isShowNo to switch to a single ok button with the updata_app_title title. Neither button
 * dismisses the dialog here, so closing it is left to the listener or the caller.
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

public class UpdateAppDialog extends Dialog {

	private boolean isShowNo;
	private Context context;
	private TextView titleTv;
	private Button okBtn;
	private Button noBtn;
	private View splitView;
	private TextView redTv;
	private boolean isShowRedTv;
	private onUpAppDialog onUpAppDialog;

	/**
	 * Leaves isShowNo false, so both buttons keep the layout's defaults.
	 */
	public UpdateAppDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	public UpdateAppDialog(boolean isShowNoBtn, boolean isShowRedTv, Context context) {
		super(context, R.style.MyDialog);
		this.isShowNo = isShowNoBtn;
		this.context = context;
		this.isShowRedTv = isShowRedTv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_app_layout);
		init();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
	}

	private void init() {
		titleTv = (TextView) findViewById(R.id.hint_dialog_title_tv);
		okBtn = (Button) findViewById(R.id.dialog_ok_btn);
		splitView = findViewById(R.id.dialog_view);
		noBtn = (Button) findViewById(R.id.dialog_no_btn);
		redTv = (TextView) findViewById(R.id.update_dialog_red_tv);

		// The divider becomes INVISIBLE and keeps its space, while the no button is GONE and takes
		// no space.
		if (isShowNo) {
			titleTv.setText(context.getString(R.string.updata_app_title));
			okBtn.setText(context.getString(R.string.ok));
			okBtn.setBackgroundResource(R.drawable.dialog_left_or_right_show);

			splitView.setVisibility(View.INVISIBLE);
			noBtn.setVisibility(View.GONE);

		}
		// Taps without a listener do nothing, since no click handler here calls dismiss.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUpAppDialog != null) {
					onUpAppDialog.onClickOkBtn();
				}
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUpAppDialog != null) {
					onUpAppDialog.onClickNoBtn();
				}
			}
		});
	}

	public interface onUpAppDialog {
		void onClickOkBtn();

		void onClickNoBtn();
	}

	public onUpAppDialog getOnUpAppDialog() {
		return onUpAppDialog;
	}

	public void setOnUpAppDialog(onUpAppDialog onUpAppDialog) {
		this.onUpAppDialog = onUpAppDialog;
	}

}
