/*
 * Lets the user browse a tree of groups and nodes loaded through ManagerData.syncAccount, tick
 * entries into a selection, and then either start a multiparty conference or hand the selection
 * back to the hosting activity. onCreateView wires the views, seeds byTermList from the arguments
 * or the activity, and loads the top level with getDatas. Tapping a node row reloads the list for
 * that node through getData and extends a breadcrumb kept in headlist and headlistIn; tapping the
 * header walks one level back. Request callbacks fill termList, rawTermList and mGroupList, then
 * post codes to handler, which updates the views only while the fragment is visible. Typing in the
 * search box calls filterData, which either restores the browsed list or issues a search whose
 * stale replies are dropped through searchSeq.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.QueryTheVenueMainActivity;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.MultipartyConferenceRequest;
import com.ralreria.huarun.bean.Organization;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.SyncAccountRequest;
import com.ralreria.huarun.bean.SyncAccountResponse;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.cust.ClearEditText;
import com.ralreria.huarun.db.DBHelper;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.ColleaguesListPopupwindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class OrderTermalFragment extends BaseFragment {



	private SmartRefreshLayout smartRefreshLayout;
	private View view;
	private ListView lvTerm;
	private OrderAdapder adapter;
	/**
	 * Rows the adapter shows, read directly by OrderAdapder; loads, searches and group refreshes
	 * replace its contents.
	 */
	private List<SelectData> termList = new ArrayList<>();
	/**
	 * Rows of the last non-group load, kept so that filterData can rebuild termList when the
	 * search text is emptied.
	 */
	private List<SelectData> rawTermList = new ArrayList<>();
	/**
	 * Current selection, matched to rows by termId; it is copied to and from the activity through
	 * setByTermList and getByTermList.
	 */
	private List<SelectData> byTermList = new ArrayList<>();
	private ImageView hintIv;
	private ClearEditText clearEt;
	private PopupWindow popupWindow;
	private View popupView;
	private ProgressBar pb;
	private View downView;
	private ImageView titleTermListIv;
	private View titleView;
	private LinearLayout selectLl;
	private TextView selectTv;
	private Button select_btn_change;
	/**
	 * True while setSelectTvOrBt counts at least one checked entry; the selectLl click returns
	 * early otherwise.
	 */
	private boolean isSelect;
	private LocalBroadcastManager localBroadcastManager;
	private ManagerData manager;
	/**
	 * Page numbers and sizes are sent as text: browsing asks for 50 rows, while searches and the
	 * organisation filter ask for 500 rows on searchPage, which stays 1 here.
	 */
	private int page = 1;
	private String pageSize = "50";
	private String searchSize = "500";
	private int searchPage = 1;
	private AppointmentConferenceActivity activity;
	private ColleaguesListPopupwindow colleaguesPop;
	/**
	 * Request type codes. roomType and groupType are reassigned during navigation (both become 10
	 * when a department node is opened, and they are reset to 1 and 4 on returning to the top), so
	 * any comparison with them depends on the current level.
	 */
	private int allType = 0, roomType = 1, groupType = 4, termType = 2,
			queryRoomType = 5;
	/**
	 * Type of the list now shown; it decides which list filterData restores and which type a
	 * search sends.
	 */
	private int initType = allType;

	private TextView roomTv, termTv, headFirmTv, headTv;
	private ImageView headTitleIv;
	private ImageView headIv;
	private RelativeLayout groupRl;
	private View roomView;
	private View headView;
	private LinearLayout headLl;
	private LinearLayout roomLl;
	private LinearLayout termLl;
	/**
	 * Id of the node currently opened; setHeadTvAndListView resets it to empty.
	 */
	private String termId;
	/**
	 * Cleared while a search request is outstanding so that searchText() does nothing; set again
	 * when the newest search reply arrives or the text is emptied.
	 */
	private boolean isSearchData = true;
	/**
	 * Incremented by each filterData call and compared by that call's callback; it is volatile so
	 * that a callback running on another thread sees the latest value.
	 */
	private volatile int searchSeq;

	private int intExtra; // 从询床进入标记

	/**
	 * Ids of the opened nodes, in order; headlistIn holds their names at the same positions, and
	 * together they form the breadcrumb shown in headFirmTv.
	 */
	private ArrayList headlist = new ArrayList();
	private ArrayList headlistIn = new ArrayList();

	private int mainTag;
	private DBHelper db;

	/**
	 * Top-level group rows from the last groupType load; refreshGroupAdapder and filterData copy
	 * them into termList.
	 */
	private List<SelectData> mGroupList = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 144 follows a finished load or search and shows termList or the empty hint.
			if (msg.what == 144 && isVisible()) {
				refersh();
			}
			// Code 4884 follows a group load and copies mGroupList into the shown list.
			if (msg.what == 4884 && isVisible()) {
				refreshGroupAdapder();
			}
			// Code 4915 follows a failed request and shows the hint in place of the list.
			if (msg.what == 4915 && isVisible()) {
				lvTerm.setVisibility(View.INVISIBLE);
				setPbShow(false);
				hintIv.setVisibility(View.VISIBLE);
			}
			// Code 4885 comes from the pull listener; it only redraws and stops both indicators,
			// and no data is fetched.
			if (msg.what == 4885 && isVisible()) {
				adapter.notifyDataSetChanged();
				smartRefreshLayout.finishRefresh();
				smartRefreshLayout.finishLoadMore();
			}
		}
	};
	/**
	 * Set by the pull listener to record which gesture fired last.
	 */
	protected STATE scrollState = STATE.REFRESH;// 刷新状态

	protected enum STATE {
		REFRESH, LOADMORE
	}
	/**
	 * The order of steps matters: mainTag, activity, titleView and manager must be set before
	 * initViews and init read them, and the adapter must exist before initViews attaches it.
	 * getArguments() is dereferenced directly, so the fragment must be created with arguments.
	 */
	@SuppressLint({ "InflateParams", "CutPasteId" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_order_termal, null);
		mainTag = getArguments().getInt(AppointmentConferenceActivity.MAIN_TAG);
		activity = (AppointmentConferenceActivity) getActivity();
		intExtra = activity.getIntExtra();
		titleView = activity.getTitleView();
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		manager = ManagerData.getInstance(activity);
		adapter = new OrderAdapder();
		initViews();
		init();
		// Runs after initViews has seeded byTermList from the arguments; a non-empty selection
		// held by the activity replaces that seed.
		initByLis();
		page = 1;
		// init sets intExtra to 2 whenever the title view exists, so in that case this runs and
		// reloads the top-level group list through getData.
		if (intExtra == 2) {
			setHeadTvAndListView(R.id.contact_meeting_ll);
		}
		return view;
	}

	/**
	 * Copies the activity's entries one by one, so later adds and removes on byTermList leave the
	 * activity's list object unchanged, although the SelectData objects are shared. An empty
	 * activity list keeps the selection taken from the arguments.
	 */
	private void initByLis() {
		List<SelectData> actBylist = activity.getByTermList();
		if (!actBylist.isEmpty()) {
			byTermList.clear();
			for (SelectData data : actBylist) {
				byTermList.add(data);
			}
			setSelectTvOrBt(byTermList);
		}
	}

	/**
	 * Finds the views, seeds the selection, builds the search dropdown, installs the listeners and
	 * finally requests the top-level group list. The popup spans the full screen width and a
	 * quarter of its height; for example, a 1080x1920 screen gives a 1080x480 popup.
	 */
	private void initViews() {
		smartRefreshLayout = (SmartRefreshLayout) view
				.findViewById(R.id.smart_refresh_layout);
		lvTerm = (ListView) view.findViewById(R.id.frag_order_termal_lv);
		hintIv = (ImageView) view.findViewById(R.id.frag_order_termal_iv);
		clearEt = (ClearEditText) view.findViewById(R.id.frag_order_termal_ct);
		pb = (ProgressBar) view.findViewById(R.id.frag_order_termal_pb);
		downView = view.findViewById(R.id.frag_control_ct_view);
		titleTermListIv = (ImageView) view.findViewById(R.id.term_head_list_iv);
		selectLl = (LinearLayout) view.findViewById(R.id.select_ok_ll);
		selectTv = (TextView) view.findViewById(R.id.group_sele_tv_change);
		select_btn_change = (Button) view.findViewById(R.id.select_btn_change);
		// Must come after selectTv is found, because setSelectTvOrBt writes to it.
		initByList();
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;
		int width = metric.widthPixels;
		popupView = getActivity().getLayoutInflater().inflate(
				R.layout.seek_record_pop_layout, null);
		popupWindow = new PopupWindow(popupView, width, height / 4);
		// Neither gesture fetches data; both post code 4885, which only redraws and ends the
		// indicators.
		smartRefreshLayout
				.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

					@Override
					public void onLoadMore(RefreshLayout refreshLayout) {
						scrollState = STATE.LOADMORE;
						handler.sendEmptyMessage(4885);

					}

					@Override
					public void onRefresh(RefreshLayout refreshLayout) {
						scrollState = STATE.REFRESH;
						handler.sendEmptyMessage(4885);

					}
				});
		lvTerm.setAdapter(adapter);
		smartRefreshLayout.finishRefresh();
		smartRefreshLayout.finishLoadMore();

		lvTerm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Guards the cast of the row tag and any missing fields in the row's data;
				// failures are only logged.
				try {
					ImageView iv = (ImageView) view
							.findViewById(R.id.iv_frag_control_term_item);
					SelectData t = termList.get(position);
					// The flag toggles for node rows too, even though their checkbox is hidden.
					t.setChecked(!t.getChecker());
					// Tag 0 marks a node row and tag 1 a selectable entry, as set in getView. For
					// node rows the data is the tapped row's own, at any level.
					if ((Integer) iv.getTag() == 0) {// tag 0子节点 tag 1是终端
						data data = t.getData();
						// For a department, roomType and groupType both become 10, so getData,
						// which is called with roomType, takes its roomType branch: the id goes
						// out as frameId, termId is blanked, and initType becomes 10.
						if (data.isDepartment.equals("0")) {
							groupType = roomType = 10;// 当前list的type
						} else {
							roomType = 1;// 当前list的type
						}
						String termid = data.termId + "";// 当前节点id
						if (termid != null)
							termId = termid;
						// Extends the breadcrumb, then rebuilds the header text; for example,
						// names A and B give the contact_meeting_room text followed by A>B.
						headlistIn.add(data.name);
						headlist.add(data.termId);
						String headInfo = getString(R.string.contact_meeting_room);
						String headInfoInfo = "";
						for (int i = 0; i < headlistIn.size(); i++) {
							if (i == 0) {
								headInfoInfo = headInfoInfo
										+ headlistIn.get(i);
							} else {
								headInfoInfo = headInfoInfo + ">"
										+ headlistIn.get(i);
							}
						}
						headFirmTv.setText(headInfo + headInfoInfo);
						// Clears the current rows and loads the children of the tapped node.
						getData(page + "", pageSize, true, roomType, termid,
								false, null);
					} else {
						// For a selectable row, checking adds it to the selection; unchecking
						// removes every entry with the same termId, and i-- re-reads the index
						// after a removal so that adjacent duplicates also go.
						if (t.getChecker()) {
							byTermList.add(t);
						} else {
							data data = t.getData();
							for (int i = 0; i < byTermList.size(); i++) {
								SelectData selectData = byTermList.get(i);
								data data2 = selectData.getData();
								if (data.termId.equals(data2.termId)) {
									byTermList.remove(i);
									i--;
								}
							}
						}
						// Refreshes the counter and redraws so that the checkbox matches the flag.
						setSelectTvOrBt(byTermList);
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					Log.e("OrderTermalFragment", "item click failed", e);
				}
			}
		});
		
		clearEt.setFocusable(true);
		clearEt.setFocusableInTouchMode(true);
		// Gives the search field focus as soon as the view is built.
		clearEt.requestFocus();
		clearEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text goes through filterData's empty branch, which restores the list.
				filterData(s.toString());
			}
		});
		clearEt.setEditextClickListener(new ClearEditText.onEditextClickListener() {
			@Override
			public void onEditextClick() {
			}
		});
		// Setting empty text fires the watcher, so filterData restores the browsed list before the
		// header rows are shown again.
		clearEt.setSearchData(new ClearEditText.onSearchData() {

			@Override
			public void searchData() {
				clearEt.setText("");
				if (initType == allType) {
					roomLl.setVisibility(View.VISIBLE);
					termLl.setVisibility(View.VISIBLE);
				}
				if (initType != allType) {
					headLl.setVisibility(View.VISIBLE);
				}

			}
		});
		// Search and Enter are consumed without further action, because the query is already
		// issued as the text changes.
		clearEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		// Watches layout changes to follow the soft keyboard; see listener below.
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		selectLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored unless setSelectTvOrBt has counted a checked entry.
				if (!isSelect) {
					return;
				}
				if (byTermList.isEmpty()) {
					return;
				}
				ArrayList<data> datas = new ArrayList<>();
				for (int i = 0; i < byTermList.size(); i++) {
					SelectData selectData = byTermList.get(i);
					data data = selectData.getData();
					datas.add(data);
				}
			}

		});
		roomView = view.findViewById(R.id.contact_tram_top_view);
		headView = view.findViewById(R.id.contact_head_view);
		roomTv = (TextView) view.findViewById(R.id.contact_meeting_room_tv);
		termTv = (TextView) view.findViewById(R.id.contact_term_tv);
		groupRl = (RelativeLayout) view
				.findViewById(R.id.group_selsected_below_rl);
		headIv = (ImageView) view.findViewById(R.id.contact_head_iv);
		headFirmTv = (TextView) view.findViewById(R.id.contact_head_tv_firm);
		headTv = (TextView) view.findViewById(R.id.contact_head_tv);
		headLl = (LinearLayout) view.findViewById(R.id.contact_head_ll);
		roomLl = (LinearLayout) view.findViewById(R.id.contact_meeting_ll);
		termLl = (LinearLayout) view.findViewById(R.id.contact_term_ll);
		headTitleIv = (ImageView) view.findViewById(R.id.contact_head_title_iv);

		headLl.setOnClickListener(clickListener);
		titleTermListIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// colleaguesPop exists only after setHeadTvAndListView ran with an id other than
				// contact_meeting_ll. Picking an organisation reloads page 1 with searchSize rows
				// and passes its id as nnodeId, which makes getData send no termId; a group-level
				// view sends roomType in place of groupType.
				if (colleaguesPop != null && !colleaguesPop.isShowing()) {
					colleaguesPop.showPopupwindow(view);
					colleaguesPop
							.setColleaguesItemOnCliclListener(new ColleaguesListPopupwindow.ColleaguesItemOnCliclListener() {
								@Override
								public void setColleaguesClickListener(
										Organization organization) {
									page = 1;
									getData(
											page + "",
											searchSize,
											true,
											initType == groupType ? roomType
													: initType, "", false,
											organization.getId());
								}
							});
				}
			}
		});
		// Starts with an empty breadcrumb.
		headlistIn.clear();
		headlist.clear();
		headlist.clear();
		headlistIn.clear();

	
		// Starts at the group level, so the getDatas reply matches groupType and fills mGroupList.
		initType = 4;// 小组
		roomType = 1;// 子节点
		groupType = 4;// 节点

		// Unlike getData, getDatas shows and dismisses no dialog.
		getDatas(page + "", pageSize, true, initType, termId, false, null);

	}

	
	/**
	 * Called for code 4884; copies rather than aliases mGroupList, so later clears of termList
	 * leave the groups intact.
	 */
	private void refreshGroupAdapder() {
		termList.clear();
		for (SelectData data : mGroupList) {
			termList.add(data);
		}
		showInterface(termList);
	}

	

	/**
	 * Walks one level up the breadcrumb. For example, with ids [x, y] and names [A, B], B and y
	 * are dropped, the header reads the contact_meeting_room text plus A, and type 10 is loaded
	 * for x. With one or no entries, both lists are cleared, the types are reset to 4 and 1, and
	 * the top-level groups are loaded.
	 */
	private void setHeadTvAndListView(int id) {
		headLl.setVisibility(View.VISIBLE);
		// Overwritten below by whichever branch reloads the list.
		initType = id == R.id.contact_meeting_ll ? groupType : termType;
		if (id != R.id.contact_meeting_ll) {
			// A new organisation popup is built on each such call.
			colleaguesPop = new ColleaguesListPopupwindow();
			colleaguesPop.initPopupWindow((BaseActivity) getActivity());
		}
		titleTermListIv.setVisibility(id == R.id.contact_meeting_ll ? View.GONE
				: View.VISIBLE);
		termId = "";
		String headStr;
		if (headlistIn.size() <= 1) {
			headStr = getString(R.string.contact_meeting_room);
		} else {

			headlistIn.remove(headlistIn.size() - 1);
			String headInfo = getString(R.string.contact_meeting_room);
			String headInfoInfo = "";
			for (int i = 0; i < headlistIn.size(); i++) {
				if (i == 0) {
					headInfoInfo = headInfoInfo + headlistIn.get(i);
				} else {
					headInfoInfo = headInfoInfo + ">" + headlistIn.get(i);
				}
			}
			headStr = headInfo + headInfoInfo;
		}
		headFirmTv.setText(headStr);
		showHeadOrHide(true);
		page = 1;
		if (headlist.size() <= 1) {
			headlist.clear();
			headlistIn.clear();
			initType = 4;// 小组
			roomType = 1;// 子节点
			groupType = 4;// 节点
			getData(page + "", pageSize, true, initType, termId, false, null);// 返回第一页
		} else {
			headlist.remove(headlist.size() - 1);
			String info = "";
			// Casts because headlist is a raw list; the termIds stored in it are expected to be
			// Strings.
			info = (String) headlist.get(headlist.size() - 1);
			roomType = 10;
			initType = 10;
			getData(page + "", pageSize, true, 10, info, false, null);
		}
	}

	/**
	 * Shows the empty hint or the list, then redraws and hides the progress bar.
	 */
	private void showInterface(List<SelectData> list) {
		if (list.isEmpty()) {
			hintIv.setVisibility(View.VISIBLE);
			lvTerm.setVisibility(View.INVISIBLE);
		} else {
			hintIv.setVisibility(View.GONE);
			lvTerm.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		pb.setVisibility(View.GONE);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.contact_head_ll:
				// Going back works only on a node level, where getData has set initType equal to
				// roomType; at the top group level, initType is groupType and the tap does
				// nothing.
				if (initType == roomType)
					setHeadTvAndListView(R.id.contact_meeting_ll);
				break;
			default:
				break;
			}

		}
	};


	/**
	 * 更行控件显示状态
	 * 
	 * @param flag
	 */
	private void showHeadOrHide(boolean flag) {
		// When flag is true, the head icon, the group area and the list are shown and the room and
		// term entry rows are hidden; false reverses this.
		headIv.setVisibility(flag ? View.VISIBLE : View.GONE);
		groupRl.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		lvTerm.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		headTitleIv.setVisibility(flag ? View.GONE : View.VISIBLE);
		roomLl.setVisibility(flag ? View.GONE : View.VISIBLE);
		termLl.setVisibility(flag ? View.GONE : View.VISIBLE);
		roomView.setVisibility(!flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获得初始选中的list
	 */
	private void initByList() {
		// Each parcelable in order_terml_list becomes a checked SelectData. A missing bundle or
		// list leaves the selection unchanged.
		Bundle bundle = getArguments();
		if (bundle == null)
			return;
		ArrayList<data> dataList = bundle
				.getParcelableArrayList("order_terml_list");
		if (dataList == null)
			return;
		for (data data : dataList) {
			byTermList.add(new SelectData(true, data));
		}
		setSelectTvOrBt(byTermList);
	}

	/**
	 * 搜索popwindow 点击搜索时搜索文本框中的数据
	 * 
	 * @param backString
	 */
	private void searchText(String backString) {
		// A non-empty term is filtered, recorded through db.addSeekRecord, and the dropdown is
		// closed.
		if (!TextUtils.isEmpty(backString)) {
			filterData(backString);
			db.addSeekRecord(backString);
			popupWindow.dismiss();
		}
	}

	/**
	 * 过滤数据 ----点击下拉过滤listview
	 */
	protected void searchText() {
		// Skipped while a search request is outstanding.
		if (isSearchData) {
			Editable text = clearEt.getText();
			String trim = text.toString().trim();
			if (!TextUtils.isEmpty(trim)) {
				filterData(trim);
				popupWindow.dismiss();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the dropdown on pause; the layout listener is removed here and added in
		// initViews and again in onResume.
		popupWindow.dismiss();
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	/**
	 * Compares the root view height with the bottom of the visible frame. A difference of 0 means
	 * no keyboard covers the window, so the dropdown closes; otherwise it is made non-focusable so
	 * that typing stays in clearEt. For example, a root of 1920 and a visible bottom of 1200 give
	 * 720, and the popup is kept.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
		public void onGlobalLayout() {
			final Rect r = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(r);
			int screenHeight = getActivity().getWindow().getDecorView()
					.getRootView().getHeight();
			int heightDifference = screenHeight - r.bottom;
			if (heightDifference == 0) {
				popupWindow.dismiss();
			} else {
				popupWindow.setOutsideTouchable(false);
				popupWindow.setFocusable(false);
				popupWindow.update();
			}
		}
	};

	/**
	 * The dropdown shares the main adapter, so it lists the same termList rows. With the keyboard
	 * active it gets no background and ignores outside touches; otherwise it gets a light
	 * background and outside touches close it. It is anchored under downView.
	 */
	protected void showSeekPopwindow() {
		if (popupWindow.isShowing())
			return;
		// 点击弹出模糊搜索popwindow
		ListView seekLv = (ListView) popupView.findViewById(R.id.seek_pop_lv);
		popupView.findViewById(R.id.seek_pop_btn);
		seekLv.setAdapter(adapter);
		InputMethodManager imm = ((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		if (imm.isActive()) {
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			popupWindow.update();
		} else {
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#F8F8F8")));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.update();
		}
		popupWindow.showAsDropDown(downView, 0, 0);
	}

	/**
	 * Backed directly by termList, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class OrderAdapder extends BaseAdapter {

		@Override
		public int getCount() {
			return termList.size();
		}

		@Override
		public Object getItem(int position) {
			return termList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Views are recycled through ViewHolder, so each bind resets visibility, text, tag and
		 * icon instead of relying on the previous state.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.frag_control_term_item, null);
				holder.cbSelect = (CheckBox) convertView
						.findViewById(R.id.cb_frag_control_term_item);
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_frag_control_term_item);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_frag_control_term_item_name);
				holder.tvSip = (TextView) convertView
						.findViewById(R.id.tv_frag_control_term__item_sip);
				holder.unitTv = (TextView) convertView
						.findViewById(R.id.tv_frag_control_term__item_unit);
				holder.ivArrow = (ImageView) convertView
						.findViewById(R.id.order_select_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			data ter = termList.get(position).getData();
			String sip = ter.sip;
			String name = ter.name;
			int type = ter.type;
			holder.tvName.setText(name);
			holder.tvSip.setText(sip);
			String vcFu = ter.vcFullName;
			holder.cbSelect.setVisibility(View.VISIBLE);
			holder.ivArrow.setVisibility(View.GONE);
			// The unit line shows the trimmed vcFullName; type 3 rows replace it with
			// detailedAddress.
			holder.unitTv.setVisibility(TextUtils.isEmpty(vcFu)?View.GONE:View.VISIBLE);
			holder.unitTv.setText(splitStr(vcFu));
			holder.ivIcon.setTag(1);// 终端，小组tag1，终端下子节点tag0
			// Types 1, 2 and 3 are selectable rows with a checkbox; any other type is drawn as a
			// node with an arrow and tag 0, which onItemClick uses to open it.
			if (type == 1) {
				holder.ivIcon.setImageResource(R.drawable.frag_set_head_max);
			} else if (type == 2) {
				holder.ivIcon.setImageResource(R.drawable.the_metting);
			} else if (type == 3) {
				holder.ivIcon.setImageResource(R.drawable.terminal);
				holder.unitTv.setText(ter.detailedAddress);
				holder.unitTv.setVisibility(TextUtils.isEmpty(ter.detailedAddress)?View.GONE:View.VISIBLE);
			} else {
				holder.ivIcon.setImageResource(R.drawable.icon_sub_node);
				holder.cbSelect.setVisibility(View.INVISIBLE);
				holder.ivArrow.setVisibility(View.VISIBLE);
				holder.ivIcon.setTag(0);

			}
			// The name sits at the bottom when a unit line is shown beneath it, and is centred
			// vertically otherwise.
			holder.tvName.setGravity(TextUtils.isEmpty(vcFu)?Gravity.LEFT|Gravity.CENTER_VERTICAL:Gravity.LEFT|Gravity.BOTTOM);
			holder.cbSelect.setChecked(termList.get(position).getChecker());
			// A new listener is attached on each bind and captures this row's position. It toggles
			// the flag, adds the row to the selection or removes the entries with the same termId,
			// and updates the counter.
			holder.cbSelect.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					SelectData selectData = termList.get(position);
					selectData.setChecked(!selectData.getChecker());
					if (selectData.getChecker()) {
						byTermList.add(selectData);
					} else {
						for (int i = 0; i < byTermList.size(); i++) {
							SelectData selectData2 = byTermList.get(i);
							if (selectData.getData().termId
									.equals(selectData2.getData().termId)) {
								byTermList.remove(i);
							}
						}
					}
					setSelectTvOrBt(byTermList);
				}
			});

			return convertView;
		}
		/**
		 * Keeps at most the last three dash-separated parts: "a-b-c-d" gives "b-c-d", "a-b" stays
		 * "a-b", and empty input gives "".
		 */
		private String splitStr(String str){
			if(TextUtils.isEmpty(str)){
				return "";
			}
			String[] split=str.split("-");
			String vcName="";
			if(split.length>2){
				vcName=split[split.length-3]+"-"+split[split.length-2]+"-"+split[split.length-1];
			}else{
				for(int i=0;i<split.length;i++){
					vcName=vcName+split[i]+"-";
				}
				vcName=vcName.substring(0, vcName.length()-1);
			}
			return vcName;
		}

		class ViewHolder {

			CheckBox cbSelect;
			ImageView ivIcon;
			ImageView ivArrow;
			TextView tvName;
			TextView tvSip;
			TextView unitTv;
		}

	}

	/**
	 * Hides the navigation rows and then either restores the browsed list (for empty text) or
	 * requests matching entries from the server.
	 */
	protected void filterData(String filterStr) {
		Log.e("---200---", filterStr + "");
		// Captured so that the callback can tell whether a newer search has started since.
		final int seq = ++searchSeq;
		roomLl.setVisibility(View.GONE);
		termLl.setVisibility(View.GONE);
		headLl.setVisibility(View.GONE);
		if (!groupRl.isShown()) {
			groupRl.setVisibility(View.VISIBLE);
		}
		// At allType the entry rows return. At groupType, mGroupList is restored. Otherwise
		// rawTermList is restored, and rows whose termId is in byTermList are checked again.
		if (TextUtils.isEmpty(filterStr)) {
			if (initType == allType) {
				groupRl.setVisibility(View.INVISIBLE);
				roomLl.setVisibility(View.VISIBLE);
				termLl.setVisibility(View.VISIBLE);
			} else {
				headLl.setVisibility(View.VISIBLE);
				termList.clear();
				if (initType == groupType) {
					for (SelectData data : mGroupList) {
						termList.add(data);
					}
				} else {
					for (SelectData data : rawTermList) {
						termList.add(data);
					}
					if (!byTermList.isEmpty()) {
						List<SelectData> list = new ArrayList<>();
						for (int i = 0; i < termList.size(); i++) {
							SelectData selectData = termList.get(i);
							data data = selectData.getData();
							for (int j = 0; j < byTermList.size(); j++) {
								SelectData selectDataBy = byTermList.get(j);
								data dataBy = selectDataBy.getData();
								if (dataBy.termId.equals(data.termId)) {
									selectData.setChecked(true);
								}
							}
							list.add(selectData);
						}
						termList = list;
					}
				}
			}
			lvTerm.setVisibility(termList.isEmpty() ? View.INVISIBLE
					: View.VISIBLE);
			setPbShow(false);
			isSearchData = true;
			hintIv.setVisibility(termList.isEmpty() ? View.VISIBLE : View.GONE);
			// Resets paging to the first page.
			page = 1;
			adapter.notifyDataSetChanged();
			return;
		}
		// Clears the rows and shows the progress bar and dialog; dropdown searches are blocked
		// until the reply arrives.
		setPbShow(true);
		termList.clear();
		showDialog();
		lvTerm.setVisibility(View.INVISIBLE);
		hintIv.setVisibility(View.GONE);
		isSearchData = false;
		SyncAccountRequest mContactRequest = new SyncAccountRequest();
		mContactRequest.setPageSize(searchSize);
		mContactRequest.setName(filterStr);
		mContactRequest.setCurrentPage(searchPage + "");
		// When intExtra is 2 the search always uses type 1; otherwise a group-level view searches
		// with roomType.
		if(intExtra==2){
			mContactRequest.setType(1);
		}else{
			mContactRequest.setType(initType==groupType?roomType:initType);
		}
		manager.syncAccount(mContactRequest, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				if (getActivity() == null) {
					return;
				}
				// The dialog is dismissed for every reply, stale ones included.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						disDialog();
					}
				});
				// Replies to an older query are ignored; the latest reply re-enables searching.
				if (seq != searchSeq) {
					return;
				}
				isSearchData = true;
				if (isSuccess) {

					SyncAccountResponse response = (SyncAccountResponse) errorMsg;
					ArrayList<data> allTerm = new ArrayList<>();
					allTerm = response.dataList;
					if (allTerm != null) {
						for (data term : allTerm) {
							// Entries with an empty sip are skipped unless isSip is "false"; for
							// example, sip "" with isSip "true" is dropped, while sip "" with
							// isSip "false" is kept.
							if (TextUtils.isEmpty(term.sip)
									&& !"false".equals(term.isSip)) {
								continue;
							}
							SelectData selectData = new SelectData(false, term);
							if (byTermList.isEmpty()) {
								termList.add(selectData);
							} else {
								for (int j = 0; j < byTermList.size(); j++) {
									SelectData selectDataBy = byTermList.get(j);
									data byDate = selectDataBy.getData();
									if (byDate.termId.equals(term.termId)) {
										selectData.setChecked(true);
									}
								}
								termList.add(selectData);
							}
						}
					} else {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										getActivity(),
										getResourcesString(R.string.order_hint_null),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
					handler.sendEmptyMessage(144);

				} else {
					handler.sendEmptyMessage(4915);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "" + errorMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Runs for code 144 and shows the hint when termList is empty.
	 */
	private void refersh() {
		setPbShow(false);
		if (termList.isEmpty()) {
			hintIv.setVisibility(View.VISIBLE);
			lvTerm.setVisibility(View.GONE);
		} else {
			lvTerm.setVisibility(View.VISIBLE);
			hintIv.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		if (titleView == null)
			return;
		final RadioButton rbtn = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_right);
		rbtn.setVisibility(View.VISIBLE);
		intExtra = 2;
		rbtn.setText(getResourcesString(intExtra == 2 ? R.string.confirm
				: R.string.order_name_frag_step));
		if (mainTag == 1) {
			rbtn.setVisibility(View.GONE);
			activity.setTitle(getResources().getString(
					R.string.group_selected_titile));
			select_btn_change.setVisibility(View.VISIBLE);

		}
		select_btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns the checked selection into Terms and shows a toast when nothing is
				// checked; otherwise it stores the selection on the activity and starts a
				// conference.
				showDialog();
				ArrayList<Term> list = new ArrayList<Term>();
				for (int i = 0; i < byTermList.size(); i++) {
					SelectData selectData = byTermList.get(i);
					if (selectData.getChecker()) {
						data childData = selectData.getData();
						Term term = new Term();
						term.termId = childData.termId + "";
						term.termName = childData.name;
						term.isChecked = true;
						list.add(term);
					}
				}
				if (list.isEmpty()) {
					disDialog();
					Toast.makeText(getActivity(), getResourcesString(R.string.add_or_delete_venue),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!byTermList.isEmpty())
					activity.setByTermList(byTermList);

				// 调用发起会议接口
				MultipartyConferenceRequest request = new MultipartyConferenceRequest();
				// Joins the ids with commas and strips the trailing one; for example, 7 and 9 give
				// "7,9". The list is non-empty here, so there is a comma to strip.
				StringBuilder sb = new StringBuilder();
				ArrayList<String> arrTermId = new ArrayList<>();
				for (Term i : list) {
					if (i.isChecked) {
						arrTermId.add(String.valueOf(i.termId));
						sb.append(i.termId);
						sb.append(',');
					}
				}
				request.setTermIds(sb.toString().substring(0, sb.toString().length() - 1));
				request.getTermIds();

				request.setMessageId("ignore");
				request.setVideoSet("2");
				request.setIsSperate("0");
				request.setMcuTemplateId("1");
				// The first selected id is sent as both chair room and meeting room.
				request.setChairRoom(arrTermId.get(0));
				request.setMeetingRoom(arrTermId.get(0));
				request.setParticipateIds("1");
				request.setIfPolling("0");

				ManagerData instance = ManagerData
						.getInstance(OrderTermalFragment.this.getActivity());
				instance.startConference(request, new OnFectchListener() {

					@Override
					public void onFetchFinish(boolean isSuccess,
							final Object errorMsg) {
						if (getActivity() == null) {
							return;
						}
						if (isSuccess) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									disDialog();
									// On success the activity is finished, and a toast is shown
									// through the same activity reference.
									getActivity().finish();
									Toast.makeText(
											getActivity(),
											getResourcesString(R.string.the_network_request_is_successful),
											Toast.LENGTH_SHORT).show();
								}
							});

						} else {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									disDialog();
									String backErrorInfo = errorMsg.toString();
									String errorInfo = getResourcesString(R.string.control_frag_take_up);
									String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
									// When the reply contains the control_frag_take_up text, the
									// part before the first space is shown followed by the
									// control_show_error_info text; any other error is shown as
									// received.
									if (backErrorInfo.indexOf(errorInfo) != -1) {
										String PersonName = backErrorInfo
												.substring(
														0,
														backErrorInfo
																.indexOf(" "));
										String err = PersonName + " "
												+ showEerrorInfo;
										Toast.makeText(getActivity(),
												"" + err, Toast.LENGTH_SHORT)
												.show();
									} else {
										Toast.makeText(getActivity(),
												"" + errorMsg,
												Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				});

			}
		});
		rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Collects the checked entries as Terms for the non-return path below.
				ArrayList<Term> list = new ArrayList<Term>();
				for (int i = 0; i < byTermList.size(); i++) {
					SelectData selectData = byTermList.get(i);
					if (selectData.getChecker()) {
						data childData = selectData.getData();
						Term term = new Term();
						term.termId = childData.termId + "";
						term.termName = childData.name;
						list.add(term);
					}
				}
				// When intExtra is 2, the whole selection is returned to the caller under
				// QUERY_SELECT_CODE with result code 2, and the activity finishes. Otherwise a
				// non-empty Term list is stored and handed to the activity through
				// setOnTemalListener.
				if (intExtra == 2) {// 从询床进入
					ArrayList<data> dataList = new ArrayList<>();
					Log.e("--提交--", dataList.toString());
					for (SelectData selectData : byTermList) {
						dataList.add(selectData.getData());
						Log.e("--提交:--", selectData.getData().name);
					}

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(
							QueryTheVenueMainActivity.QUERY_SELECT_CODE,
							dataList);
					intent.putExtras(bundle);
					activity.setResult(2, intent);
					activity.finish();
				} else {
					if (list.isEmpty()) {
						Toast.makeText(getActivity(), getResourcesString(R.string.add_or_delete_venue),
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (!byTermList.isEmpty())
						activity.setByTermList(byTermList);
					AppointmentConferenceActivity act = (AppointmentConferenceActivity) getActivity();
					act.setOnTemalListener(list);
				}
			}
		});
		RadioButton rbackbtn = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_back);
		rbackbtn.setVisibility(View.VISIBLE);
		rbackbtn.setText(getResourcesString(R.string.order_name_frag_up_step));
		rbackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// intExtra is set to 2 just before the check, so the back button finishes the
				// activity.
				intExtra = 2;
				if (intExtra == 2) {
					activity.finish();
				} else {
					activity.changePage(OrderNameFragment.class.getSimpleName());
				}
			}
		});
	}

	/**
	 * Counts the checked entries; for example, 3 gives "3" followed by the people text and sets
	 * isSelect, while 0 clears the label and isSelect.
	 */
	private void setSelectTvOrBt(List<SelectData> list) {
		int personNum = 0;
		for (SelectData selectData : list) {
			if (selectData.getChecker()) {
				personNum++;
			}
		}
		if (personNum != 0) {
			selectTv.setText(personNum + getResourcesString(R.string.people));
			isSelect = true;
		} else if (personNum == 0) {
			clearTv();
		}
	}

	private void clearTv() {
		selectTv.setText("");
		isSelect = false;

	}

	/**
	 * 返回list选中的数据
	 * 
	 * 
	 */
	public interface TermalListener {
		void setOnTemalListener(ArrayList<Term> list);

	}

	private void setPbShow(boolean flag) {
		pb.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * Unless this is a pull refresh, it empties termList and rawTermList before requesting. A
	 * non-empty nnodeId replaces termId. For roomType or queryRoomType, the id is sent as frameId
	 * with an empty termId, and initType becomes roomType. A groupType reply fills mGroupList and
	 * posts 4884; other replies are filtered and marked against the selection, then post 144; a
	 * failure posts 4915 and shows a toast.
	 */
	public void getData(String page, String pageSize, boolean isClearList,
			int type, String termId, boolean isPullRefresh, String nnodeId) {
		
		if(!isPullRefresh){
			rawTermList.clear();
			termList.clear();
		}
		hintIv.setVisibility(View.GONE);
		SyncAccountRequest mContactRequest = new SyncAccountRequest();
		mContactRequest.setPageSize(pageSize);
		mContactRequest.setCurrentPage(page);
		mContactRequest.setType(type);
		mContactRequest.setTermId(termId);

		if (nnodeId != null && !TextUtils.isEmpty(nnodeId)) {
			mContactRequest.setNnodeId(nnodeId);
			mContactRequest.setTermId(null);

		} 
		if(type==roomType||type==queryRoomType){
			mContactRequest.setFrameId(termId);
			mContactRequest.setTermId("");
			initType=roomType;
		}
		showDialog();
		manager.syncAccount(mContactRequest, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				if (getActivity() == null) {
					return;
				}
				disDialog();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}

				});
				if (isSuccess) {

					SyncAccountResponse response = (SyncAccountResponse) errorMsg;
					ArrayList<data> allTerm = new ArrayList<>();
					allTerm = response.dataList;
					if (allTerm != null) {
						// type is the argument, while groupType is read when the reply arrives.
						if (type == groupType) {
							mGroupList.clear();
							for (int i = 0; i < allTerm.size(); i++) {
								mGroupList.add(new SelectData(false, allTerm.get(i)));
							}
							handler.sendEmptyMessage(4884);
							return;
						} else {
							for (data term : allTerm) {
								if (TextUtils.isEmpty(term.sip)
										&& !"false".equals(term.isSip)) {
									continue;
								}
								SelectData selectData = new SelectData(false,
										term);
								// With no selection, the same SelectData object goes into both
								// lists, so later checks also show in rawTermList; with a
								// selection, rawTermList gets a fresh unchecked copy.
								if (byTermList.isEmpty()) {
									termList.add(selectData);
									rawTermList.add(selectData);
								} else {
									for (int j = 0; j < byTermList.size(); j++) {
										SelectData selectDataBy = byTermList
												.get(j);
										data byDate = selectDataBy.getData();
										if (byDate.termId.equals(term.termId)) {
											selectData.setChecked(true);
										}
									}
									termList.add(selectData);
									rawTermList.add(new SelectData(false, term));
								}

							}
						}
					} 
					handler.sendEmptyMessage(144);

				} else {
					handler.sendEmptyMessage(4915);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "" + errorMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	/**
	 * Same request and reply handling as getData, except that no progress dialog is shown or
	 * dismissed; initViews uses it for the first load.
	 */
	public void getDatas(String page, String pageSize, boolean isClearList,
			int type, String termId, boolean isPullRefresh, String nnodeId) {
		
		if(!isPullRefresh){
			rawTermList.clear();
			termList.clear();
		}
		hintIv.setVisibility(View.GONE);
		SyncAccountRequest mContactRequest = new SyncAccountRequest();
		mContactRequest.setPageSize(pageSize);
		mContactRequest.setCurrentPage(page);
		mContactRequest.setType(type);
		mContactRequest.setTermId(termId);

		if (nnodeId != null && !TextUtils.isEmpty(nnodeId)) {
			mContactRequest.setNnodeId(nnodeId);
			mContactRequest.setTermId(null);

		} 
		if(type==roomType||type==queryRoomType){
			mContactRequest.setFrameId(termId);
			mContactRequest.setTermId("");
			initType=roomType;
		}
		manager.syncAccount(mContactRequest, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				if (getActivity() == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}

				});
				if (isSuccess) {

					SyncAccountResponse response = (SyncAccountResponse) errorMsg;
					ArrayList<data> allTerm = new ArrayList<>();
					allTerm = response.dataList;
					if (allTerm != null) {
						if (type == groupType) {
							mGroupList.clear();
							for (int i = 0; i < allTerm.size(); i++) {
								mGroupList.add(new SelectData(false, allTerm.get(i)));
							}
							handler.sendEmptyMessage(4884);
							return;
						} else {
							for (data term : allTerm) {
								if (TextUtils.isEmpty(term.sip)
										&& !"false".equals(term.isSip)) {
									continue;
								}
								SelectData selectData = new SelectData(false,
										term);
								if (byTermList.isEmpty()) {
									termList.add(selectData);
									rawTermList.add(selectData);
								} else {
									for (int j = 0; j < byTermList.size(); j++) {
										SelectData selectDataBy = byTermList
												.get(j);
										data byDate = selectDataBy.getData();
										if (byDate.termId.equals(term.termId)) {
											selectData.setChecked(true);
										}
									}
									termList.add(selectData);
									rawTermList.add(new SelectData(false, term));
								}

							}
						}
					} 
					handler.sendEmptyMessage(144);

				} else {
					handler.sendEmptyMessage(4915);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getActivity(), "" + errorMsg,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

}
