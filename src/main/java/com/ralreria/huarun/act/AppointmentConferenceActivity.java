/*
 * Hosts the conference-booking flow in one frame, swapping page fragments into fl_order_content as
 * the user moves between the name, terminal, select and submit pages. init picks the first page
 * and title from isMian and intExtra. It also wraps the venue list received from
 * QueryTheVenueMainActivity into byTermList, which getByTermList exposes. Every page change is a
 * replace transaction, so the container holds one page at a time. Page arguments travel in Bundles
 * under this class's key constants. The title bar view is exposed through getTitleView and dropped
 * in onDestroy.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.db.DBHelper;
import com.ralreria.huarun.frag.OrderNameFragment;
import com.ralreria.huarun.frag.OrderSelectFragment;
import com.ralreria.huarun.frag.OrderSubmitFragment;
import com.ralreria.huarun.frag.OrderTermalFragment;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointmentConferenceActivity extends BaseActivity implements
		OrderTermalFragment.TermalListener {
	private final String TAG = AppointmentConferenceActivity.class
			.getSimpleName();
	/**
	 * Preference store; init uses it to set the clean-jump flag to false before it opens the
	 * terminal page.
	 */
	private KvListPreference pref;
	// 主页面转来的标识
	public static String MAIN_TAG = "main_tag";
	// 接收list标识
	public static final String ORDER_SELECT_LIST = "order_select_list";
	/**
	 * Key under which setOnTemalListener hands the chosen Term list to OrderSubmitFragment;
	 * ORDER_SELECT_LIST plays the same role for OrderSelectFragment.
	 */
	public static final String ORDERTERMLIST = "order_term_list";
	/**
	 * Key under which jumpTemalFrag passes a data list to a new OrderTermalFragment.
	 */
	public static final String ORDER_TERML_LIST = "order_terml_list";
	private DBHelper db;
	
	// 上个页面标识
	private int oldFlag = 0;
	/**
	 * changePage sets this to 1, 2 or 3 for the name, terminal and submit pages, then overwrites
	 * it with oldFlag after the commit, so after any call it holds oldFlag's value.
	 */
	private int flag = 0;
	/**
	 * Starts false and nothing in this class assigns it, so init takes its second branch and opens
	 * the terminal page.
	 */
	private Boolean isMian = false;
	/**
	 * Page mode that changePage forwards to each known page under MAIN_TAG; init sets it to 2
	 * before reading it.
	 */
	private int intExtra;
	private TextView tvTitle;
	@ViewInject(R.id.rl_main_title)
	private View view;
	/**
	 * Venue entries from the launching intent, each wrapped as a SelectData with the flag true;
	 * filled only in init and replaceable through setByTermList.
	 */
	private List<SelectData> byTermList = new ArrayList<SelectData>();
	@ViewInject(R.id.fl_order_content)
	private FrameLayout flView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order);
		ViewUtils.inject(this);
		pref = KvListPreference.getInstance(this);
		Log.e("---3000--", "" + OrderNameFragment.class.getSimpleName());
		// init needs both pref and the injected title bar view, so it runs only after
		// ViewUtils.inject and getInstance.
		init();
	}

	public int getIntExtra() {
		return intExtra;
	}

	public void setIntExtra(int intExtra) {
		this.intExtra = intExtra;
	}

	private void init() {
		intExtra = 2;
		// The venue list may be absent from the intent; a null result is skipped, which leaves
		// byTermList empty.
		ArrayList<data> termList = getIntent()
				.getParcelableArrayListExtra(
						QueryTheVenueMainActivity.QUERY_SELECT_LIST);
		tvTitle = (TextView) view.findViewById(R.id.tv_main_title_mid);

		// Branches on isMian, then on intExtra: 1 shows the name page with the mute title, 2 shows
		// the terminal page and fills byTermList, and any other value shows the name page with the
		// order title.
		if (isMian) {
			if (intExtra == 1) {
				tvTitle.setText(getResources().getString(
						R.string.frag_confer_menu_mute));
				Log.e("---300--", "" + OrderNameFragment.class.getSimpleName());
				changePage(OrderNameFragment.class.getSimpleName());
			} else if (intExtra == 2) {
				tvTitle.setText(getString(R.string.contact_meeting_room));
				Log.e("---301--", "" + OrderTermalFragment.class.getSimpleName());
				changePage(OrderTermalFragment.class.getSimpleName());
				if (termList != null) {
					
					for (data data : termList) {
						byTermList.add(new SelectData(true,data));
					}
				}
			} else {
				tvTitle.setText(getResources().getString(
						R.string.frag_confer_menu_order));
				Log.e("---302--", "" + OrderNameFragment.class.getSimpleName());
				changePage(OrderNameFragment.class.getSimpleName());
			}
		} else {
			tvTitle.setText(getResources().getString(
					R.string.frag_confer_menu_order));
			pref.setCleanJump(false);
			if (termList != null) {
				for (data data : termList) {
					byTermList.add(new SelectData(true, data));
				}
			}
			// The literal tag equals OrderTermalFragment's simple name, so changePage builds the
			// terminal page with intExtra as its argument.
			this.changePage("OrderTermalFragment");
		}
	}

	public List<SelectData> getByTermList() {
		return byTermList;
	}

	public void setByTermList(List<SelectData> byTermList) {
		this.byTermList = byTermList;
	}

	/**
	 * 预约会议的页面中按tag切换显示的fragment
	 * 
	 * @param tag
	 */
	public void changePage(String tag) {
		Fragment fragment = null;
		// Tags are compared to fixed class simple names, and each known page gets a Bundle
		// carrying intExtra under MAIN_TAG.
		if (tag.equals("OrderNameFragment")) {
			flag = 1;
			fragment = new OrderNameFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(MAIN_TAG, intExtra);
			fragment.setArguments(bundle);
		} else if (tag.equals("OrderTermalFragment")) {
			flag = 2;
			fragment = new OrderTermalFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(MAIN_TAG, intExtra);
			fragment.setArguments(bundle);
		} else if (tag.equals("OrderSubmitFragment")) {
			flag = 3;
			fragment = new OrderSubmitFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(MAIN_TAG, intExtra);
			fragment.setArguments(bundle);
		} else {
			// An unknown tag falls back to the name page, which gets no arguments Bundle at all.
			Log.e("---3004--", "" + OrderNameFragment.class.getSimpleName());
			fragment = new OrderNameFragment();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// replace removes the page currently in fl_order_content before adding the new one, and
		// the transaction is not added to the back stack.
		fragmentTransaction.replace(R.id.fl_order_content, fragment);

		fragmentTransaction.commit();
		flag = oldFlag;
	}

	/**
	 * Returns the injected title bar view; it is null once onDestroy has run.
	 */
	public View getTitleView() {
		return view;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the title bar reference when the activity is destroyed.
		view = null;
	}

	/**
	 * TermalListener callback: replaces the current page with OrderSubmitFragment, passing the
	 * chosen terminals under ORDERTERMLIST, and unlike changePage it adds no MAIN_TAG argument.
	 */
	@Override
	public void setOnTemalListener(ArrayList<Term> list) {
		Log.e("---3005--", "" + OrderNameFragment.class.getSimpleName());
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		OrderSubmitFragment orderSubmitFragment = new OrderSubmitFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(ORDERTERMLIST, list);
		orderSubmitFragment.setArguments(bundle);
		transaction.replace(R.id.fl_order_content, orderSubmitFragment);
		transaction.commit();
	}

	/**
	 * 跳转到选择页面
	 * 
	 * @param list
	 */
	public void jumpSeletectFrag(ArrayList<data> list) {
		// Shows OrderSelectFragment with the given list under ORDER_SELECT_LIST, replacing the
		// current page the same way changePage does.
		Log.e("---3006--", "" + OrderNameFragment.class.getSimpleName());
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		OrderSelectFragment select = new OrderSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(ORDER_SELECT_LIST, list);
		select.setArguments(bundle);
		transaction.replace(R.id.fl_order_content, select);
		transaction.commit();
	}

	/**
	 * 跳转到会场选择页面
	 * 
	 * @param list
	 */
	public void jumpTemalFrag(ArrayList<data> list) {
		// Builds a fresh OrderTermalFragment that carries the list under ORDER_TERML_LIST and no
		// MAIN_TAG, so it differs from the terminal page that changePage creates.
		Log.e("---3007--", "" + OrderNameFragment.class.getSimpleName());
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		OrderTermalFragment select = new OrderTermalFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(ORDER_TERML_LIST, list);
		select.setArguments(bundle);
		transaction.replace(R.id.fl_order_content, select);
		transaction.commit();
	}

	@Override
	public void showProgressDialog() {
		super.showProgressDialog();
	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
	}
}
