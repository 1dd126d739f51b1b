/*
 * Reads an IP address and port from two text fields, saves them as one server address through
 * KvListPreference and then opens LoginActivity. The cancel button and the back key open
 * LoginActivity without saving anything.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.utils.BaseActivity;

/**
 * 
 * 设置ip的activity
 * 
 */
public class SetTheIpActivity extends BaseActivity implements View.OnClickListener {
	private EditText ipEt;
	private Button okBtn;
	private Button noBtn;
	private EditText portEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_ip_layout);
		init();
	}

	/**
	 * Closes this screen whenever it is restarted, so returning to it after leaving goes no
	 * further than this.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on key-down and opens LoginActivity instead of closing this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent mIntent = new Intent(SetTheIpActivity.this, LoginActivity.class);
			startActivity(mIntent);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void init() {
		ipEt = (EditText) findViewById(R.id.set_ip_text);
		portEt = (EditText) findViewById(R.id.set_port_et);
		okBtn = (Button) findViewById(R.id.set_ok_btn);
		noBtn = (Button) findViewById(R.id.set_no_btn);
		okBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.set_ok_btn:
			String ipText = ipEt.getText().toString().trim();
			String portText = portEt.getText().toString().trim();
			// Both fields must be non-blank after trimming; otherwise a hint is shown and nothing
			// is saved.
			if (TextUtils.isEmpty(ipText) || TextUtils.isEmpty(portText)) {
				Toast.makeText(this, getResourcesString(R.string.set_null_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			KvListPreference.getInstance(getApplicationContext()).setIp("http://" + ipText+":"+portText);
			Intent intent = new Intent(SetTheIpActivity.this, LoginActivity.class);
			startActivity(intent);
			break;

		case R.id.set_no_btn:
			Intent no = new Intent(SetTheIpActivity.this, LoginActivity.class);
			startActivity(no);
			break;
		default:
			break;
		}

	}
}
