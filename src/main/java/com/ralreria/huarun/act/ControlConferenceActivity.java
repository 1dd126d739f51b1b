/*
 * Hosts conference control in fl_act_control, starting with a ControlFragment for the Conference
 * passed in the intent under "control_conference". As ControlAction it answers addHall and
 * deleteHall by writing "add" or "delete" to KvListPreference. It then swaps in a
 * ControlTermFragment that receives the conference, a 0 or 1 add/delete flag and the terminal
 * list. modifyConfer stores an updated conference and rebuilds the detail page, so later add or
 * delete pages get the new data.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.frag.ControlFragment;
import com.ralreria.huarun.frag.ControlTermFragment;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;

public class ControlConferenceActivity extends BaseActivity implements
		ControlAction {
	private KvListPreference pref;
	/**
	 * Current conference; every fragment this activity creates receives it under
	 * "control_conference".
	 */
	private Conference confer;
	public String startTime;
	public String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_control);
		pref = KvListPreference.getInstance(this);
		this.init();
	}

	private void init() {
		confer = (Conference) getIntent().getParcelableExtra(
				"control_conference");
		detail();
	}

	/**
	 * 会议管理详情页面设置
	 */
	private void detail() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putParcelable("control_conference", confer);
		ControlFragment detailFragment = new ControlFragment();
		detailFragment.setArguments(bundle);
		transaction.replace(R.id.fl_act_control, detailFragment);
		transaction.commit();
	}

	@Override
	public void addHall(ArrayList<Term> list) {
		pref.setAddorDeletePeople("add");
		operateTem(0, list);
	}

	@Override
	public void deleteHall(ArrayList<Term> list) {
		pref.setAddorDeletePeople("delete");
		operateTem(1, list);
	}

	/**
	 * isAdd is 0 for add and 1 for delete, matching addHall and deleteHall. Replacing the
	 * container drops the detail page without a back stack entry.
	 */
	private void operateTem(int isAdd, ArrayList<Term> list) {
		
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		Bundle bundle = new Bundle();
		// 用于获取当前页面的会议基本信息
		bundle.putParcelable("control_conference", confer);
		//新增或者删除的标识位
		bundle.putInt("control_add_termal", isAdd);
		//已选终端列表
		bundle.putParcelableArrayList(
				"control_termList",
				list);
		ControlTermFragment termFragment = new ControlTermFragment();
		termFragment.setArguments(bundle);
		transaction.replace(R.id.fl_act_control, termFragment);
		transaction.commit();
	}

	@Override
	public void finishUI() {
	}

	/**
	 * 修改confer中的信息
	 * 
	 * @param conference
	 */
	public void modifyConfer(Conference conference) {
		this.confer = conference;
		detail();
	}
}
