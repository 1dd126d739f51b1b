/*
 * Lets the user pick conference terminals in one of three modes read from the control_add_termal
 * argument: 0 adds the checked terms to the conference, 1 deletes them, and 2 returns the
 * selection to ModifyConferenceActivity without a request. Add and edit modes load lists from
 * manager.getAvailableHall. The user either walks a group/frame tree, tracked by the headlist and
 * headlistIn breadcrumb stacks, or runs a name search, while delete mode filters the passed-in
 * list locally. Network callbacks post to the handle Handler, whose numeric message codes drive
 * the UI. The adapter, click handlers and callbacks share termList (shown), rawTermList
 * (unfiltered) and selectList (chosen terms, matched by termId). The KvListPreference
 * contacts-type flag, written by getData and filterData, decides whether a row click opens a node
 * or is ignored, and how untyped rows are drawn.
 */
package com.ralreria.huarun.frag;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.bean.AddHallRequest;
import com.ralreria.huarun.bean.AvailableHallRequest;
import com.ralreria.huarun.bean.AvailableHallResponse;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.DeleteHallRequest;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Organization;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.cust.CharacterParser;
import com.ralreria.huarun.cust.ClearEditText;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.ColleaguesListPopupwindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理会议/选择与会代码/修改会议
 *
 */
public class ControlTermFragment extends BaseFragment {
	/** 会议数据 */
	private Conference confer;
	/**
	 * Mode flag from the control_add_termal argument, following the submit handler's labels: 0
	 * add, 1 delete, 2 modify; it also decides which activity class the host is cast to.
	 */
	private int isAdd;
	/** 搜索弹框 */
	private PopupWindow popupWindow;
	/**
	 * popupView is the search popup's content; lineView is the anchor the popup drops below and is
	 * made visible in delete mode.
	 */
	private View popupView, lineView;
	/** 搜索背景灰色区域 */
	private LinearLayout publicLl;
	private RelativeLayout groupRl;
	private ProgressBar pb;
	private ImageView hintIv;
	private TextView tvTitle;
	/**
	 * Page values are sent as strings: pageSize (50) for tree levels, searchSize (500) for name
	 * searches and organization reloads; both searches use page 1 here.
	 */
	private int page = 1;
	private String pageSize = "50";// 修改会议列表 list
	private String searchSize = "500";// 点击"添加"search
	private int searchPage = 1;
	/** 接口回调的数据集合 */
	private ArrayList<Term> termList = new ArrayList<>();
	/**
	 * Unfiltered copy of the current level, or in delete mode of the conference's own list;
	 * filters rebuild termList from it, and deselection clears isChecked on its matching entries.
	 */
	private ArrayList<Term> rawTermList = new ArrayList<>();
	/** 已经选中的数据集合 */
	private ArrayList<Term> selectList = new ArrayList<>();

	// 修改会议的时候，专门用来备份selectList
	private ArrayList<Term> cloneSelectList = new ArrayList<>();
	/** 存储分组名集合 */
	private ArrayList<Term> mGroupList = new ArrayList<>();
	/**
	 * 列表适配器
	 */
	private ControlAdapter adapter;
	/** 搜索框 */
	private ClearEditText clearEt;
	private RadioButton rbtBack, rbtSumbit;
	private String startTime, endTime;
	/**
	 * Id of the node last drilled into; setHeadTvAndListView resets it to "" before reloading.
	 */
	private String termId;

	private ListView lvTerm;

	// 是否有选中项
	private boolean isSelect;

	private TextView headFirmTv, headTv, selectTv;
	private ImageView headIv;
	private LinearLayout headLl;
	private ImageView headTitleIv;

	// 所属组织结构对象
	private ColleaguesListPopupwindow colleaguesPop;
	/**
	 * Opens colleaguesPop; setHeadTvAndListView hides it on the meeting-room view.
	 */
	private ImageView titleTermListIv;
	private LinearLayout roomLl, termLl, selectLl;
	private TextView roomTv, termTv;
	private ManagerData manager;

	private View roomView, headView;

	/**
	 * Request type codes. 4 is sent for the top-level group listing, and 1 or 10 load the children
	 * of a frame id. initType records what the list currently shows. roomType and groupType are
	 * reassigned during navigation, so code compares against the fields, not these starting
	 * values.
	 */
	private int allType = 0, roomType = 1, groupType = 4, termType = 2, initType = 0;
	/**
	 * Message code that only redraws the list and closes the refresh and load-more indicators.
	 */
	private static final int ROOM = 4885;
	/**
	 * Set to 1 after entering a node whose isDepartment is not "0"; getView then draws untyped
	 * rows as selectable leaves instead of folders.
	 */
	private int addType = 0;
	private KvListPreference pref;
	/**
	 * Parallel breadcrumb stacks, ids in headlist and names in headlistIn, pushed on each
	 * drill-down and popped by setHeadTvAndListView.
	 */
	private ArrayList headlist = new ArrayList();
	private ArrayList headlistIn = new ArrayList();
	private boolean iStwo = false;

	/**
	 * False while a name-search request is in flight, so searchText ignores typing until the
	 * callback flips it back.
	 */
	private boolean isSearchData = true;
	/**
	 * True after entering a non-department node; onItemClick then stops drilling down and treats
	 * clicks as selection.
	 */
	private Boolean isOne = false;

	@ViewInject(R.id.smart_refresh_layout)
	private SmartRefreshLayout smartRefreshLayout;

	/** Handler */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built with the no-arg constructor, so it runs on the thread that
			// created the fragment. Network callbacks use it to get back there. Messages are
			// dropped while the fragment is not visible, so late results leave the views
			// untouched.
			if (!isVisible()) {
				return;
			}
			switch (msg.what) {
			case 4915:// 获取数据失败
				lvTerm.setVisibility(View.INVISIBLE);
				setPbShow(false);
				hintIv.setVisibility(View.VISIBLE);
				break;
			case 114:
				// 获取数据成功
				refersh();
				break;
			case ROOM:
				adapter.notifyDataSetChanged();
				smartRefreshLayout.finishRefresh();
				smartRefreshLayout.finishLoadMore();
				break;
			case 4884:
				refreshGroupAdapder();
				break;
			case 117:// 添加or删除term 成功
				disDialog();
				Toast.makeText(getActivity(), getResourcesString(R.string.the_network_request_is_successful),
						Toast.LENGTH_SHORT).show();
				// Modes 0/1 hand confer back to ControlConferenceActivity; mode 2 hands back
				// selectList.
				updateView();
				break;
			case 118:
				updateView(selectList);
				break;
			case 115:
				Toast.makeText(getActivity(), getResourcesString(R.string.add_or_delete_venue), Toast.LENGTH_SHORT)
						.show();
				break;
			// msg.obj is cast to String here. The failure path also calls updateView, so the
			// host's modifyConfer runs on success and on failure alike.
			case 116:// 添加or删除term 获取数据失败
				disDialog();
				String error = (String) msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				updateView();
				break;
			}
		}
	};

	/**
	 * Reports back to the host. In modes 0/1 the host must be a ControlConferenceActivity and in
	 * mode 2 a ModifyConferenceActivity, or the cast fails.
	 */
	private void updateView() {
		switch (isAdd) {
		case 0:
		case 1:
			ControlConferenceActivity act = (ControlConferenceActivity) getActivity();
			act.modifyConfer(confer);
			break;
		case 2:
			ModifyConferenceActivity actmodify = (ModifyConferenceActivity) getActivity();
			actmodify.modifyConfer(selectList);
			break;
		}
	}

	/**
	 * Used by the cancel button. In mode 2 it passes cloneSelectList, whose membership was fixed
	 * at init, so terms added or removed since are dropped. Its Term objects are the same
	 * instances, so isChecked flips made on them remain.
	 */
	private void updateViews() {
		switch (isAdd) {
		case 0:
		case 1:
			ControlConferenceActivity act = (ControlConferenceActivity) getActivity();
			act.modifyConfer(confer);
			break;
		case 2:
			ModifyConferenceActivity actmodify = (ModifyConferenceActivity) getActivity();
			actmodify.modifyConfer(cloneSelectList);
			break;
		}
	}

	/**
	 * Same as updateView, but the caller chooses the list reported in mode 2; message 118 passes
	 * selectList.
	 */
	private void updateView(ArrayList<Term> list) {
		switch (isAdd) {
		case 0:
		case 1:
			ControlConferenceActivity act = (ControlConferenceActivity) getActivity();
			act.modifyConfer(confer);
			break;
		case 2:
			ModifyConferenceActivity actmodify = (ModifyConferenceActivity) getActivity();
			actmodify.modifyConfer(list);
			break;
		}
	}

	/**
	 * Runs on message 114 after a load or search. With an empty list it shows the hint image and
	 * hides the list without notifying the adapter or closing the refresh indicators.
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
			smartRefreshLayout.finishRefresh();
			smartRefreshLayout.finishLoadMore();
		}
	}

	public enum STATE {
		REFRESH, LOADMORE
	}

	/**
	 * Records which gesture fired last; the shown code only writes it.
	 */
	public STATE scrollState = STATE.REFRESH;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_control_term, null);
		smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);
		lvTerm = (ListView) view.findViewById(R.id.frag_order_termal_lv);
		hintIv = (ImageView) view.findViewById(R.id.frag_control_ct_iv);
		clearEt = (ClearEditText) view.findViewById(R.id.frag_control_ct);
		pb = (ProgressBar) view.findViewById(R.id.frag_control_ct_pb);
		lineView = (View) view.findViewById(R.id.frag_control_ct_view);
		/** 控制界面 */
		tvTitle = (TextView) view.findViewById(R.id.tv_main_title_mid);
		rbtBack = (RadioButton) view.findViewById(R.id.rbt_main_title_back);
		rbtSumbit = (RadioButton) view.findViewById(R.id.rbt_main_title_right);
		/** 灰色背景区域 */
		publicLl = (LinearLayout) view.findViewById(R.id.public_room_term_ll);
		// header
		roomView = (View) view.findViewById(R.id.contact_tram_top_view);
		headView = (View) view.findViewById(R.id.contact_head_view);

		roomTv = (TextView) view.findViewById(R.id.contact_meeting_room_tv);
		termTv = (TextView) view.findViewById(R.id.contact_term_tv);
		groupRl = (RelativeLayout) view.findViewById(R.id.group_selsected_below_rl);
		headIv = (ImageView) view.findViewById(R.id.contact_head_iv);
		headFirmTv = (TextView) view.findViewById(R.id.contact_head_tv_firm);
		headTv = (TextView) view.findViewById(R.id.contact_head_tv);
		headLl = (LinearLayout) view.findViewById(R.id.contact_head_ll);
		roomLl = (LinearLayout) view.findViewById(R.id.contact_meeting_ll);
		termLl = (LinearLayout) view.findViewById(R.id.contact_term_ll);
		headTitleIv = (ImageView) view.findViewById(R.id.contact_head_title_iv);
		titleTermListIv = (ImageView) view.findViewById(R.id.term_head_list_iv);
		selectLl = (LinearLayout) view.findViewById(R.id.select_ok_ll);
		selectTv = (TextView) view.findViewById(R.id.group_sele_tv_change);
		pref = KvListPreference.getInstance(getContext());
		titleTermListIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// colleaguesPop exists only after setHeadTvAndListView ran with an id other than
				// contact_meeting_ll; until then this click does nothing.
				if (colleaguesPop != null && !colleaguesPop.isShowing()) {
					colleaguesPop.showPopupwindow(titleTermListIv);
					colleaguesPop.setColleaguesItemOnCliclListener(new ColleaguesListPopupwindow.ColleaguesItemOnCliclListener() {

						@Override
						public void setColleaguesClickListener(Organization organization) {
							// Picking an organization reloads from page 1 with its id as nnodeId.
							// The type falls back to roomType while the group view is shown, and
							// in that case getData sends both termId and frameId as "".
							page = 1;
							getData(page + "", searchSize, true,
									initType == groupType ? roomType : initType, "", false, organization.getId());

						}
					});
				}
			}
		});
		init();
		return view;
	}

	/** 点击获取到的事件监听 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the header row is handled; roomLl and termLl also use this listener but match
			// no case.
			switch (v.getId()) {
			case R.id.contact_head_ll:
				// Going up a level is allowed only when the list was loaded with roomType. Writing
				// "0" lifts the search-mode "1" that makes onItemClick ignore rows.
				if (initType == roomType) {
					isOne = false;
					setHeadTvAndListView(R.id.contact_meeting_ll);
					pref.setContactsTypeE("0");
				}
				break;
			}
		}
	};

	private void init() {
		isOne = false;
		characterParser = CharacterParser.getInstance();
		// The popup spans the full screen width and a quarter of its height, for example 1080×1920
		// pixels gives 1080×480.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 屏幕高度（像素）
		int width = metric.widthPixels; // 屏幕宽度（像素）
		popupView = getActivity().getLayoutInflater().inflate(R.layout.seek_record_pop_layout, null);
		popupWindow = new PopupWindow(popupView, width, height / 4);
		page = 1;
		manager = ManagerData.getInstance(getActivity());
		Bundle bundle = getArguments();
		// The arguments bundle must carry the mode, the Parcelable conference and the term list;
		// the code reads it without a null check.
		isAdd = bundle.getInt("control_add_termal");
		confer = (Conference) bundle.getParcelable("control_conference");
		ArrayList<Term> tList = bundle.getParcelableArrayList("control_termList");
		if (isAdd == 1 || isAdd == 0) {
			// In add and delete modes the passed list is shown directly. The availability time
			// window comes from the ControlConferenceActivity host.
			termList = tList;
			ControlConferenceActivity controlConferenceActivity = (ControlConferenceActivity) getActivity();
			startTime = controlConferenceActivity.startTime;
			endTime = controlConferenceActivity.endTime;
		}
		if (isAdd == 2) {
			// Edit mode starts with the passed list as the selection and copies its members into
			// cloneSelectList for cancel.
			selectList = tList;
			for (Term term : tList) {
				cloneSelectList.add(term);
			}
			ModifyConferenceActivity ModifyConferenceActivity = (ModifyConferenceActivity) getActivity();
			startTime = ModifyConferenceActivity.startTime;
			endTime = ModifyConferenceActivity.endTime;
		}

		rbtBack.setVisibility(View.VISIBLE);
		rbtSumbit.setVisibility(View.VISIBLE);
		rbtBack.setText(getResourcesString(R.string.frag_confer_pop_cancel));
		rbtSumbit.setText(getResourcesString(R.string.confirm));

		rbtSumbit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty selection never reaches the server; it only shows the add-or-delete
				// hint.
				if (selectList.isEmpty()) {
					Toast.makeText(getActivity(), getResourcesString(R.string.add_or_delete_venue), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Joins the termIds of checked selected terms with commas, then drops the last
				// character. For example, A and B checked give "A,B," and then "A,B". The trim
				// assumes at least one checked term.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < selectList.size(); i++) {
					final Term term = selectList.get(i);
					if (term.isChecked) {
						sb.append(term.termId);
						sb.append(",");
					}
				}
				String termIds = sb.toString().substring(0, sb.toString().length() - 1);
				// Modes 0/1 close this dialog in the 117/116 handlers; mode 2 closes it at once.
				showDialog();
				switch (isAdd) {
				case 1:// delete
					DeleteHallRequest deleterequest = new DeleteHallRequest();
					deleterequest.setConferId(confer.conferId);
					deleterequest.setTermId(termIds);
					// The result goes through the handler: 117 on success, or 116 carrying
					// errorMsg for the toast.
					manager.deleteHall(deleterequest, new OnFectchListener() {

						@Override
						public void onFetchFinish(boolean isSuccess, Object errorMsg) {
							if (isSuccess) {
								handle.sendEmptyMessage(117);
							} else {
								Message msg = new Message();
								msg.what = 116;
								msg.obj = errorMsg;
								handle.sendMessage(msg);
							}
						}
					});
					break;
				case 0:// add
					AddHallRequest Addrequest = new AddHallRequest();
					Addrequest.setConferId(confer.conferId);
					Addrequest.setTermIds(termIds);
					manager.addHall(Addrequest, new OnFectchListener() {

						@Override
						public void onFetchFinish(boolean isSuccess, Object errorMsg) {
							if (isSuccess) {
								handle.sendEmptyMessage(117);
							} else {
								Message msg = new Message();
								msg.what = 116;
								msg.obj = errorMsg;
								handle.sendMessage(msg);
							}
						}
					});
					break;
				// Evaluates to 2. Edit mode sends no request and returns selectList through
				// message 118.
				case 2 + 0:// modify
					disDialog();
					handle.sendEmptyMessage(118);
					break;
				}
			}
		});

		rbtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel skips any request and reports the starting selection in mode 2, or confer
				// in modes 0/1.
				updateViews();
			}
		});

		smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Both gestures only post ROOM, which redraws the current termList and closes the
				// indicators; neither fetches a new page.
				scrollState = STATE.LOADMORE;
				handle.sendEmptyMessage(ROOM);
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				scrollState = STATE.REFRESH;
				handle.sendEmptyMessage(ROOM);
			}
		});

		adapter = new ControlAdapter();
		lvTerm.setAdapter(adapter);
		lvTerm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// filterData sets "1" for search results; while it holds, row clicks are ignored
				// and only the row checkbox selects.
				String inf = pref.getContactsTypeE();
				if(!"1".equals(inf)) {
					// Any exception in this click handler, such as a missing tag or a null field,
					// ends the click silently.
					try {
						ImageView iv = (ImageView) view.findViewById(R.id.iv_frag_control_term_item);
						final Term t = termList.get(position);
						t.isChecked = !t.isChecked;
						// getView sets the tag to 0 for untyped rows (folders or leaves) and 1 for
						// typed rows. Only tag 0 can drill down, and only while isOne is false.
						int tag = (Integer) iv.getTag();
						Log.e("---listview--", "结果frame1Id:" + t.frame1Id + "/");
						// 目录跳转
						if (tag == 0 && !isOne) {
							// A null frame1Id marks a node to open rather than select. Its name
							// and id are pushed onto the breadcrumb stacks.
							if (t.frame1Id == null) {
								final String termid = t.termId;
								ControlTermFragment.this.termId = termid;
								headlistIn.add(t.termName);
								headlist.add(t.termId);
								String headInfo = getString(R.string.contact_meeting_room);
								String headInfoInfo = "";
								// Builds the header as the room label plus the names joined by
								// ">"; for example, names [East, Hall2] give the label followed by
								// "East>Hall2".
								for (int j = 0; j < headlistIn.size(); j++) {
									if (j == 0) {
										headInfoInfo += headlistIn.get(j);
									} else {
										headInfoInfo += ">" + headlistIn.get(j);
									}
								}
								headFirmTv.setText(headInfo + headInfoInfo);
								// isDepartment "0" keeps the tree walkable: the next load is type
								// 10, and groupType also becomes 10. Otherwise the load is type 1,
								// and isOne and addType make the children selectable rather than
								// openable.
								if (t.isDepartment.equals("0")) {
									roomType = 10;
									groupType = 10;

									addType = 0;
									isOne = false;
								} else {
									addType = 1;
									roomType = 1;
									isOne = true;
								}
								// The type passed equals roomType here, so getData sends termid as
								// the frame id and updates initType.
								getData(page + "", pageSize, true, roomType, termid, false, null);
								return;
							}
						}

						if (t.isChecked) {
							selectList.add(t);
						} else {
							// Deselection removes selectList entries with this termId and also
							// unchecks the unfiltered copy, so a later filter rebuild does not
							// show the term checked.
							for (int i = 0; i < selectList.size(); i++) {
								Term selectData = selectList.get(i);
								if (t.termId.equals(selectData.termId)) {
									selectList.remove(i);
								}
							}
							for (int i = 0; i < rawTermList.size(); i++) {
								Term selectData = rawTermList.get(i);
								if (t.termId.equals(selectData.termId)) {
									selectData.isChecked = false;
								}
							}
						}
						setSelectTvOrBt(selectList);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
				}
			}
		});
		initByList();
		// The search box takes focus at once; the global layout listener below then tracks the
		// soft keyboard.
		clearEt.setFocusable(true);
		clearEt.setFocusableInTouchMode(true);
		clearEt.requestFocus();
		// 输入框文字变化监听
		clearEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

				// Clearing the search text reloads the root group listing; in delete mode it
				// restores the conference's own list through searchText.
				if (s.toString().isEmpty() && isAdd != 1) {
					// 展开
					firstText();
				} else {
					searchText();
				}
			}
		});
		clearEt.setEditextClickListener(new ClearEditText.onEditextClickListener() {

			@Override
			public void onEditextClick() {
			}
		});
		// setText("") fires afterTextChanged again, which reloads the root outside delete mode.
		// The header rows are then restored according to initType.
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
		// init runs from onCreateView before onResume, and onResume removes and re-adds this
		// listener so it stays registered once.
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);

		// 处理软键盘回车事件
		clearEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Returning true for the search or enter key consumes it. Searching already happens on
			// every text change.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 判断是否是搜索键或回车键
				return actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			}
		});
		// 底部确定跳转监听
		selectLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only acts when at least one checked term is counted, and only in edit mode (2),
				// whose host is ModifyConferenceActivity.
				if (!isSelect || isAdd != 2) {
					return;
				}
				if (selectList.isEmpty()) {
					return;
				}
				ModifyConferenceActivity act = (ModifyConferenceActivity) getActivity();
				act.jumpControlSelectAct(selectList);
			}
		});
		// Sets the title. In delete mode it also copies termList into rawTermList and shows it
		// through message 114.
		loadData();
		roomLl.setOnClickListener(clickListener);
		termLl.setOnClickListener(clickListener);
		headLl.setOnClickListener(clickListener);
		// Breadcrumbs are emptied before the root load, so setHeadTvAndListView takes its reset
		// branch.
		headlistIn.clear();
		headlist.clear();
		// The "add" preference starts on the top-level group listing; any other value keeps what
		// loadData showed.
		if (pref.getAddorDeletePeople().equals("add")) {
			setHeadTvAndListView(R.id.contact_meeting_ll);
		} else if (pref.getAddorDeletePeople().equals("delete")) {

		}
	}

	/**
	 * With at most one breadcrumb, setHeadTvAndListView reloads the top-level groups; otherwise it
	 * goes up one level.
	 */
	private void firstText() {
		setHeadTvAndListView(R.id.contact_meeting_ll);
	}

	/**
	 * 删除修改list 搜索过滤
	 *
	 * @param string
	 */
	private void deleteFilterData(String string) {
		popupWindow.dismiss();
		ArrayList<Term> list = new ArrayList<>();
		// An empty filter restores the full list from rawTermList. Otherwise it filters
		// rawTermList, so each filter starts from the full list.
		if (TextUtils.isEmpty(string)) {
			termList.clear();
			for (Term term : rawTermList) {
				termList.add(term);
			}
			adapter.notifyDataSetChanged();
			return;
		}

		list.clear();
		for (Term term : rawTermList) {
			String name = term.termName;
			// Keeps a term when the filter occurs anywhere in its name or starts
			// characterParser.getSelling(name); for example, "all" matches "Hall 2".
			if (name.indexOf(string) != -1 || characterParser.getSelling(name).startsWith(string)) {
				list.add(term);
			}
		}
		// termList is replaced rather than refilled; the adapter reads the field on each call, so
		// it sees the new list.
		termList = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 已有选中项时刷新底部选中数量
	 */
	private void initByList() {
		if (selectList != null && !selectList.isEmpty()) {
			setSelectTvOrBt(selectList);
		}
	}

	/**
	 * 选择搜索人员姓名后的点击btn显示
	 *
	 * @param list
	 */
	private void setSelectTvOrBt(List<Term> list) {
		// Counts only checked entries, so three checked terms show "3" followed by the people
		// string and set isSelect, which selectLl requires.
		int personNum = 0;
		for (Term selectData : list) {
			if (selectData.isChecked) {
				personNum += 1;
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
	 * 适配分组数据界面
	 */
	private void refreshGroupAdapder() {
		// Copies rather than aliases mGroupList, so later clearing or filtering of termList leaves
		// the group list intact.
		termList.clear();
		for (Term data : mGroupList) {
			termList.add(data);
		}
		showInterface(termList);
	}

	/**
	 * 点击头部改变ListView adapter数据
	 *
	 * @param id
	 */
	private void setHeadTvAndListView(int id) {
		headLl.setVisibility(View.VISIBLE);
		// This initType is later overwritten by the reload branches below (4 or 10), and by
		// getData when the type equals roomType.
		initType = id == R.id.contact_meeting_ll ? groupType : termType;
		if (id != R.id.contact_meeting_ll) {
			colleaguesPop = new ColleaguesListPopupwindow();
			colleaguesPop.initPopupWindow((BaseActivity) getActivity());
		}
		titleTermListIv.setVisibility(id == R.id.contact_meeting_ll ? View.GONE : View.VISIBLE);
		termId = "";
		addType = 0;
		String headStr = "";
		// With two or more names the last one is popped, and the header shows the rest; for
		// example, [A, B] becomes the label plus "A".
		if (headlistIn.size() <= 1) {
			headStr = getString(R.string.contact_meeting_room);
		} else {
			headlistIn.remove(headlistIn.size() - 1);
			String headInfo = getString(R.string.contact_meeting_room);
			String headInfoInfo = "";
			for (int j = 0; j < headlistIn.size(); j++) {
				if (j == 0) {
					headInfoInfo += headlistIn.get(j);
				} else {
					headInfoInfo += ">" + headlistIn.get(j);
				}
			}
			headStr = headInfo + headInfoInfo;
		}
		headFirmTv.setText(headStr);
		showHeadOrHide(true);
		page = 1;
		// For example, headlist [a, b] pops b and reloads frame a with type 10. [a] or an empty
		// list clears both stacks, restores codes 4/1/4 and loads the top-level listing, which the
		// callback routes into mGroupList.
		if (headlist.size() <= 1) {
			headlist.clear();
			headlistIn.clear();
			initType = 4;
			roomType = 1;
			groupType = 4;
			Log.e("--400-headback-1-", initType + "/" + roomType + "/" + groupType);
			getData(page + "", pageSize, true, initType, termId, false, null);
		} else {
			headlist.remove(headlist.size() - 1);
			String info = (String) headlist.get(headlist.size() - 1);
			Log.e("--400-headback-", initType + "/" + roomType + "/" + groupType);
			roomType = 10;
			initType = 10;
			Log.e("--400--back-", info);
			// roomType is 10 as well, so getData treats info as a frame id rather than a term id.
			getData(page + "", pageSize, true, 10, info, false, null);
		}
	}

	// 显示图片提示||ViewListView
	private void showInterface(List<Term> list) {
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

	/***
	 * flag true 显示分组head2,pading lvTerms:show false 显示分组head1,pading lvTerms:hide
	 *
	 * @param flag
	 */
	private void showHeadOrHide(boolean flag) {
		// true shows the group header and the list and hides the room/term entry rows; false does
		// the reverse.
		headIv.setVisibility(flag ? View.VISIBLE : View.GONE);
		groupRl.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		lvTerm.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		headTitleIv.setVisibility(flag ? View.GONE : View.VISIBLE);
		roomLl.setVisibility(flag ? View.GONE : View.VISIBLE);
		termLl.setVisibility(flag ? View.GONE : View.VISIBLE);
		roomView.setVisibility(!flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * adapter
	 * 
	 *
	 */
	class ControlAdapter extends BaseAdapter {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so each field below is set on every
			// bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_control_term_item, null);
				holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_frag_control_term_item);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_frag_control_term_item);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_frag_control_term_item_name);
				holder.tvSip = (TextView) convertView.findViewById(R.id.tv_frag_control_term__item_sip);
				holder.unitTv = (TextView) convertView.findViewById(R.id.tv_frag_control_term__item_unit);
				// arrow image
				holder.ivArrow = (ImageView) convertView.findViewById(R.id.order_select_arrow);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Term ter = termList.get(position);
			final String sip = ter.sip;
			String name = ter.termName;
			final String vcFullName = ter.vcFullName;
			// The unit line shows the last three dash segments of vcFullName. The name is
			// bottom-aligned when a unit exists, so the two stack.
			final String splitStr = splitStr(vcFullName);
			holder.cbSelect.setVisibility(initType == groupType ? View.GONE : View.VISIBLE);
			holder.unitTv.setVisibility(TextUtils.isEmpty(splitStr) ? View.GONE : View.VISIBLE);
			holder.unitTv.setText(splitStr);
			holder.tvName.setGravity(TextUtils.isEmpty(splitStr) ? Gravity.LEFT | Gravity.CENTER_VERTICAL
					: Gravity.LEFT | Gravity.BOTTOM);
			holder.tvName.setText(name);

			// 区分是终端还是箭头
			String typeStr = ter.type;
			int type;
			// An empty type string counts as 0, the untyped case handled by the final else.
			if (TextUtils.isEmpty(typeStr)) {
				type = 0;
			} else {
				type = Integer.valueOf(typeStr);
			}
			Log.e("---23000--", "initType:" + initType + "/groupType:" + groupType + "/type:" + type);
			// In the "delete" preference every row is drawn as type 1, with a checkbox and tag 1,
			// so none can be drilled into.
			if (pref.getAddorDeletePeople().equals("delete")) {
				type = 1;
			}
			// Defaults are reset on each bind because a recycled view may carry the previous row's
			// state.
			holder.cbSelect.setVisibility(View.VISIBLE);
			holder.ivArrow.setVisibility(View.GONE);
			holder.ivIcon.setTag(1);
			iStwo = false;
			if (type == 1) {
				Log.e("---400--", "1");
				holder.ivIcon.setImageResource(R.drawable.frag_set_head_max);
			} else if (type == 2) {
				holder.ivIcon.setImageResource(R.drawable.the_metting);
				iStwo = false;
			} else if (type == 3) {
				// 终端
				holder.ivIcon.setImageResource(R.drawable.terminal);
				holder.unitTv.setText(ter.detailedAddress);
				holder.unitTv.setVisibility(TextUtils.isEmpty(ter.detailedAddress) ? View.GONE : View.VISIBLE);
				iStwo = false;
			} else {
			String inf = pref.getContactsTypeE();
			// Search results and the children of a non-department node are drawn as selectable
			// leaves; tag 0 still lets onItemClick inspect frame1Id.
			if ("1".equals(inf) || addType == 1) {
				holder.ivIcon.setImageResource(R.drawable.frag_set_head_max);
				holder.cbSelect.setVisibility(View.VISIBLE);
				holder.ivArrow.setVisibility(View.INVISIBLE);
				holder.ivIcon.setTag(0);
				iStwo = true;
			} else if (ter.vcFullName == null) {
				holder.ivIcon.setImageResource(R.drawable.icon_sub_node);
				holder.cbSelect.setVisibility(View.INVISIBLE);
				holder.ivArrow.setVisibility(View.VISIBLE);
				holder.ivIcon.setTag(0);
				iStwo = false;
			} else {
				holder.ivIcon.setImageResource(R.drawable.frag_set_head_max);
				holder.cbSelect.setVisibility(View.VISIBLE);
				holder.ivArrow.setVisibility(View.INVISIBLE);
				holder.ivIcon.setTag(0);
				iStwo = true;
			}
			}
			holder.tvSip.setText(sip);
			// A new listener is set on each bind and captures this row's Term, so a recycled
			// checkbox acts on the current item. The CheckBox toggles its own look, so no adapter
			// notify is needed.
			holder.cbSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ter.isChecked = !ter.isChecked;
					if (ter.isChecked) {
						selectList.add(ter);
					} else {
						for (int i = 0; i < selectList.size(); i++) {
							Term selectData = selectList.get(i);
							if (ter.termId.equals(selectData.termId)) {
								selectList.remove(i);
							}
						}
						for (int i = 0; i < rawTermList.size(); i++) {
							Term selectData = rawTermList.get(i);
							if (ter.termId.equals(selectData.termId)) {
								selectData.isChecked = false;
							}
						}
					}

					setSelectTvOrBt(selectList);
				}
			});
			// The checkbox is synced from the model so recycled rows do not show the previous
			// row's state.
			if (ter.isChecked) {
				holder.cbSelect.setChecked(true);
			} else {
				holder.cbSelect.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			CheckBox cbSelect;
			ImageView ivIcon;
			TextView tvName, tvSip, unitTv;
			ImageView ivArrow;
		}
	}

	/**
	 * 搜索框文字变化后的处理
	 */
	protected void searchText() {
		// In delete mode the filter is local, even for empty text, which restores the full list.
		// Other modes search remotely only for non-empty text; empty text is handled by firstText.
		if (isSearchData) {
			Editable text = clearEt.getText();
			String string = text.toString().trim();
			if (isAdd == 1) {
				deleteFilterData(string);
			} else if (!TextUtils.isEmpty(string)) {
				filterData(string);// 过滤数据
			}
			popupWindow.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The layout listener is added in init from onCreateView and again in onResume. Removing
		// it here stops keyboard checks while the fragment is paused.
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		popupWindow.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing before adding keeps a single registration, since init already added it.
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	protected void showSeekPopwindow() {
		// Shows the popup with the main adapter, so it lists the same termList. When the input
		// method is active, outside touches do not close it; otherwise it gets a background and
		// closes on outside touch.
		if (popupWindow.isShowing()) {
			return;
		}
		ListView seekLv = (ListView) popupView.findViewById(R.id.seek_pop_lv);
		popupView.findViewById(R.id.seek_pop_btn);
		seekLv.setAdapter(adapter);

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// 显示或者隐藏输入法
		if (imm.isActive()) {
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			popupWindow.update();
		} else {
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.update();
		}
		popupWindow.showAsDropDown(lineView, 0, 0);
	}

	// viewTreeListener 监听输入法弹框键盘
	private ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			Rect r = new Rect();
			// 获取当前界面可视部分
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			// 获取屏幕的高度
			int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
			// 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
			int heightDifference = screenHeight - r.bottom;
			// For example, with a 1920-pixel root and a visible frame ending at 1100, the
			// difference of 820 means a keyboard is up and the popup is kept non-focusable; 0
			// closes it.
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
	 * 搜索过滤数据
	 */
	private CharacterParser characterParser;
	protected void filterData(String string) {
		// "1" marks the list as search results: onItemClick ignores rows and getView draws untyped
		// rows as selectable.
		pref.setContactsTypeE("1");
		// 默认
		roomLl.setVisibility(View.GONE);
		termLl.setVisibility(View.GONE);
		headLl.setVisibility(View.GONE);
		if (!groupRl.isShown()) {
			groupRl.setVisibility(View.VISIBLE);
		}
		// Empty text restores the group list or the unfiltered list without a request, and marks
		// checked any entry whose termId is in selectList.
		if (TextUtils.isEmpty(string)) {
			if (initType == allType) {
				groupRl.setVisibility(View.INVISIBLE);
				roomLl.setVisibility(View.VISIBLE);
				termLl.setVisibility(View.VISIBLE);
			} else {
				headLl.setVisibility(View.VISIBLE);
				termList.clear();
				if (initType == groupType) {
					for (Term term : mGroupList) {
						termList.add(term);
					}
				} else {
					for (Term data : rawTermList) {
						termList.add(data);
					}
					if (!selectList.isEmpty()) {
						ArrayList<Term> list = new ArrayList<>();
						for (int i = 0; i < termList.size(); i++) {
							Term selectData = termList.get(i);
							for (int j = 0; j < selectList.size(); j++) {
								Term selectDataBy = selectList.get(j);
								if (selectDataBy.termId.equals(selectData.termId)) {
									selectData.isChecked = true;
								}
							}
							list.add(selectData);
						}
						termList = list;
					}
				}
			}
			lvTerm.setVisibility(termList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
			setPbShow(false);
			isSearchData = true;
			hintIv.setVisibility(termList.isEmpty() ? View.VISIBLE : View.GONE);
			page = 1;
			adapter.notifyDataSetChanged();
			return;
		}

		setPbShow(true);
		showDialog();
		// Blocks searchText until the callback flips the flag back, and clears the list while the
		// request runs.
		isSearchData = false;
		lvTerm.setVisibility(View.INVISIBLE);
		termList.clear();
		AvailableHallRequest request = new AvailableHallRequest();
		request.setCurrentPage(searchPage + "");
		request.setPageSize(searchSize);
		request.setName(string);
		request.setType(1);
		request.setStartTime(startTime);
		request.setEndTime(endTime);

		manager.getAvailableHall(request, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				final Activity activity = getActivity();
				// Flips the flag back to true before the activity check, so searching is
				// re-enabled even if the fragment has detached.
				isSearchData = !isSearchData;
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						disDialog();
					}
				});
				if (isSuccess) {
					AvailableHallResponse response = (AvailableHallResponse) errorMsg;
					final ArrayList<Term> allTerm = response.termList;
					// List changes are posted to the handler's thread, and message 114 then shows
					// the results or the empty hint.
					handle.post(new Runnable() {
						@Override
						public void run() {
							if (allTerm != null) {
								for (Term term : allTerm) {
									// Each result starts unchecked and is rechecked when its
									// termId is in selectList, so checkmarks follow the current
									// selection.
									term.isChecked = false;
									if (selectList.isEmpty()) {
										termList.add(term);
									} else {
										for (int j = 0; j < selectList.size(); j++) {
											Term selectDataBy = selectList.get(j);
											if (selectDataBy.termId.equals(term.termId)) {
												term.isChecked = true;
											}
										}
										termList.add(term);
									}
								}
							} else {
								Toast.makeText(activity, getResourcesString(R.string.order_hint_null),
										Toast.LENGTH_SHORT).show();
							}
							handle.sendEmptyMessage(114);
						}
					});
				} else {
					handle.sendEmptyMessage(4915);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

		});

	}

	private void setPbShow(boolean flag) {
		pb.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only sets the title in add and edit modes. Delete mode also shows the search box and seeds
	 * rawTermList from the passed list.
	 */
	private void loadData() {
		switch (isAdd) {
		case 0:
		case 2:
			// 修改会议
			tvTitle.setText(getResourcesString(R.string.add_or_delete_add));

			break;
		case 1:
			// 管理界面
			clearEt.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);

			tvTitle.setText(getResourcesString(R.string.add_or_delete_delete));
			publicLl.setVisibility(View.GONE);
			groupRl.setVisibility(View.VISIBLE);
			if (!termList.isEmpty()) {
				for (Term term : termList) {
					rawTermList.add(term);
				}
			}
			handle.sendEmptyMessage(114);
			break;
		}
	}

	private void getData(String page, String pageSize, boolean isClearList, final int type, String termId,
						 boolean isPullRefresh, String nnodeId) {
		// Without pull-refresh both lists are cleared before the request; every shown caller
		// passes false.
		if (!isPullRefresh) {
			rawTermList.clear();
			termList.clear();
		}
		hintIv.setVisibility(View.GONE);
		showDialog();
		AvailableHallRequest request = new AvailableHallRequest();
		request.setCurrentPage(page);
		request.setPageSize(pageSize);
		request.setType(type);
		request.setTermId(termId);
		// Type 1 writes contacts flag "4" and type 4 writes "0"; other types leave the flag
		// unchanged.
		if (type == 1) {
			pref.setContactsTypeE("4");
		} else if (type == 4) {
			pref.setContactsTypeE("0");
		}
		request.setStartTime(startTime);
		request.setEndTime(endTime);
		// An organization node id replaces the term id with null. If the type equals roomType, the
		// block below then sets termId to "".
		if (nnodeId != null && !TextUtils.isEmpty(nnodeId)) {
			request.setNnodeId(nnodeId);
			request.setTermId(null);
		}
		// A frame-level load sends termId as frameId and records roomType as the current initType.
		if (type == roomType) {
			request.setFrameId(termId);
			request.setTermId("");
			initType = roomType;
		}
		
		manager.getAvailableHall(request, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				final Activity activity = getActivity();
				// A detached fragment ignores the result, and nothing after this return runs.
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						disDialog();
					}
				});
				if (isSuccess) {
					AvailableHallResponse response = (AvailableHallResponse) errorMsg;
					final ArrayList<Term> allTerm = response.termList;
					handle.post(new Runnable() {
						@Override
						public void run() {
							if (allTerm != null) {
								// Compares with groupType as it stands when the response arrives.
								// After a department drill-down set groupType to 10, type-10
								// responses also go into mGroupList and are shown through message
								// 4884.
								if (type == groupType) {
									mGroupList.clear();
									for (int i = 0; i < allTerm.size(); i++) {
										mGroupList.add(allTerm.get(i));
									}
									handle.sendEmptyMessage(4884);
									return;
								}
								// Other types fill both the unfiltered and the visible list,
								// checking terms already in selectList by termId.
								for (Term term : allTerm) {
									term.isChecked = false;
									if (!selectList.isEmpty()) {
										for (int j = 0; j < selectList.size(); j++) {
											Term selectDataBy = selectList.get(j);
											if (term.termId.equals(selectDataBy.termId)) {
												term.isChecked = true;
											}
										}
									}
									rawTermList.add(term);
									termList.add(term);
								}
							}
							// Sent even when the response list is null, so the empty hint appears
							// if nothing was loaded.
							handle.sendEmptyMessage(114);
						}
					});
				} else {
					handle.sendEmptyMessage(4915);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Shortens a dash-separated name to at most its last three parts; null or empty gives "".
	 */
	private String splitStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String[] split = str.split("-");
		String vcName = "";
		if (split.length > 2) {
			// For example, "a-b-c-d" gives "b-c-d".
			vcName = split[split.length - 3] + "-" + split[split.length - 2] + "-" + split[split.length - 1];
		} else {
			for (int i = 0; i < split.length; i++) {
				vcName += split[i] + "-";
			}
			// Rejoins one or two parts; "a-b" stays "a-b", "a" stays "a". String.split drops
			// trailing empty parts, so "a-b-" also gives "a-b".
			vcName = vcName.substring(0, vcName.length() - 1);
		}
		return vcName;
	}
}
