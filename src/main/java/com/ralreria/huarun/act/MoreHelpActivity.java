/*
 * Shows the help screen under a titled header whose back button closes the activity.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.utils.BaseActivity;

public class MoreHelpActivity extends BaseActivity implements View.OnClickListener{
	//帮助文档

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_help);
		initView();
	}
	private void initView()
	{
		RadioButton rbt = (RadioButton)findViewById(R.id.rbt_main_title_back);
		TextView title = (TextView)findViewById(R.id.tv_main_title_mid);
		rbt.setText(getString(R.string.return_back));
		// The activity itself is the listener, so this button's clicks route to onClick below.
		rbt.setOnClickListener(this);
		rbt.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.more_help));
		
	}

	public void onClick(View v) {
			   

		// Only the back button's id is handled; clicks from any other view fall through and do
		// nothing.
		switch (v.getId()) {
		case R.id.rbt_main_title_back:
			finish();
			break;
		}	
	}
}
