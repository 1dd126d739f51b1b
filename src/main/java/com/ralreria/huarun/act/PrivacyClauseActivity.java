/*
 * Shows the privacy policy bundled in the app's assets in a WebView under a titled header.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.utils.BaseActivity;

public class PrivacyClauseActivity extends BaseActivity {
	private WebView web_act_privacy_clause;
	TextView tv_main_title_mid;
	RadioButton rbt_main_title_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privacy_clause);
		rbt_main_title_back = (RadioButton) findViewById(R.id.rbt_main_title_back);
		tv_main_title_mid = (TextView) findViewById(R.id.tv_main_title_mid);
		web_act_privacy_clause = (WebView) findViewById(R.id.web_act_privacy_clause);
		tv_main_title_mid.setText(getResources().getString(R.string.check_hint_title));
		rbt_main_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens LoginActivity rather than finishing; moving to login pauses this
				// screen, and onPause then finishes it.
				startActivity(new Intent(PrivacyClauseActivity.this, LoginActivity.class));
			}
		});
		web_act_privacy_clause.loadUrl("file:///android_asset/web/PrivacyPolicy.html");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means the policy screen is not kept once the user moves away,
		// including when the app goes to the background.
		finish();
	}
}
