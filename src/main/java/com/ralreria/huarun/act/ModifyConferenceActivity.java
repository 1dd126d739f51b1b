/*
 * Shows conference editing screens in the R.id.fl_modify container by replacing whatever fragment
 * is there: a ModifyFragment for editing or a ControlTermFragment for adding terms. The conference
 * and history flag are read from the launching Intent in init, so init must run before any swap,
 * and every swap passes them on in the fragment arguments.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.frag.ControlTermFragment;
import com.ralreria.huarun.frag.ModifyFragment;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;

public class ModifyConferenceActivity extends BaseActivity implements ControlAction {
	private Conference confer;
	private boolean isHistoryClickEvent;

	//修改后的数据
	public String startTime;
	public String meetingName = "";
	public String endTime;

	public static final String MODIFY_SELECT_LIST = "modify_select_list";
	public static int MODIFY_REQUEST_CODE = 2002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify);
		init();
	}

	private void init() {
		confer = getIntent().getParcelableExtra("control_conference");
		isHistoryClickEvent = getIntent().getBooleanExtra("control_history_event", false);
		// Opens on the editing fragment with a null term list, which the bundle stores as a null
		// entry under MODIFY_TERM_LIST.
		modifyConfer(null);
	}

	/**
	 * 切换到修改界面 修改
	 */
	public void modifyConfer(ArrayList<Term> clist) {

		// Each call builds a new ModifyFragment and replaces the current one, so the list argument
		// is how a caller hands terms chosen elsewhere to the fresh fragment.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ModifyFragment modifyFragment = new ModifyFragment();
		Bundle b = new Bundle();
		b.putParcelable("control_conference", confer);
		b.putBoolean("control_history_event", isHistoryClickEvent);
		b.putParcelableArrayList(ModifyFragment.MODIFY_TERM_LIST, clist);
		modifyFragment.setArguments(b);
		ft.replace(R.id.fl_modify, modifyFragment);
		ft.commit();
	}

	/**
	 * 切换到修改界面
	 */
	public void modifyConfer() {

		// Same swap as the list overload, but MODIFY_TERM_LIST is left out of the arguments
		// entirely.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ModifyFragment modifyFragment = new ModifyFragment();
		Bundle b = new Bundle();
		b.putParcelable("control_conference", confer);
		b.putBoolean("control_history_event", isHistoryClickEvent);
		modifyFragment.setArguments(b);
		ft.replace(R.id.fl_modify, modifyFragment);
		ft.commit();
	}

	@Override
	public void addHall(ArrayList<Term> clist) {

		// Replaces the editing fragment in the same container with ControlTermFragment, passing
		// control_add_termal as 2 and the given terms under control_termList.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Bundle b = new Bundle();
		b.putParcelable("control_conference", confer);
		b.putInt("control_add_termal", 2);
		b.putParcelableArrayList("control_termList", clist);
		ControlTermFragment controlTermFragment = new ControlTermFragment();
		controlTermFragment.setArguments(b);
		ft.replace(R.id.fl_modify, controlTermFragment);
		ft.commit();

	}

	public void jumpControlSelectAct(ArrayList<Term> clist) {
		// Starts ControlTermSelectActivity for result under MODIFY_REQUEST_CODE with the terms
		// under MODIFY_SELECT_LIST, so the answer is delivered to this activity with that request
		// code.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putParcelableArrayList(MODIFY_SELECT_LIST, clist);
		intent.putExtras(b);
		intent.setClass(this, ControlTermSelectActivity.class);
		startActivityForResult(intent, MODIFY_REQUEST_CODE);
	}

	@Override
	public void finishUI() {

	}

	@Override
	public void deleteHall(ArrayList<Term> clist) {

	}

}
