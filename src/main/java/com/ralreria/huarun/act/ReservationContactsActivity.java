/*
 * Shows the act_order layout and assigns the ManagerData instance for this context to the manager
 * field inherited from BaseActivity.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.utils.BaseActivity;

public class ReservationContactsActivity extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order);
        manager = ManagerData.getInstance(this);
	}

}
