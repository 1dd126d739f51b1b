/*
 * Lets the user browse a contact tree fetched from the server, search it by name, tick entries and
 * then start an instant conference with the ticked terminals. Every fetch goes through
 * ManagerData.syncAccount. Its callback fills one of three lists: mGroupList for node rows, mList
 * for paged entries and searchList for search hits. It then posts a message to the handler, which
 * updates the views. bySelectList holds the current picks across all three lists, matched by
 * termId. It is rebuilt from ChosenSelectActivity's result and is read by the submit button to
 * build the conference request. The fields initType, roomType and groupType decide which request
 * type is sent and which list the results go into.
 */
package com.ralreria.huarun.act;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.ralreria.huarun.act.adapter.GroupSelectAdapder;
import com.ralreria.huarun.act.adapter.SeekAdapder;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.MultipartyConferenceRequest;
import com.ralreria.huarun.bean.Organization;
import com.ralreria.huarun.bean.SeekBean;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.SyncAccountRequest;
import com.ralreria.huarun.bean.SyncAccountResponse;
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

@SuppressWarnings({"deprecation"})
public class GroupSelectedChangeActivity extends BaseActivity implements View.OnClickListener {
	private Button subBt;
	private ClearEditText clearEt;
	private TextView termTv;
	private ImageView hintIv;
	private ListView pullLv;
	private TextView roomTv;
	private TextView seleNumberTv;
	private RelativeLayout groupRl;
	// Meeting duration received from the calling screen. It is sent back when leaving and is used
	// for the conference length when submitting.
	private int minForth;
	private int hourForth;
	private String meetingName;
	private SmartRefreshLayout smartRefreshLayout;
	private LinearLayout roomLl;
	private LinearLayout termLl;
	private LinearLayout headLl;
	private LinearLayout selectOkLl;
	private TextView headFirmTv;
	private TextView headTv;
	private View roomView;
	private View headView;

	private ImageView headIv;

	private ProgressBar pb;
	private ImageView headTitleIv;
	private ImageView titleTermListIv;

	private View popupView;
	private PopupWindow popupWindow;
	private ViewTreeObserver.OnGlobalLayoutListener listener;
	// Set by setSelectTvOrBt when at least one pick is counted, and cleared by clearTv. The
	// confirm row and the submit button do nothing while it is false.
	boolean isSelect;

	// Bundle key for the picked data list, used both when sending it to ChosenSelectActivity and
	// when reading its result back.
	public static String SELECT_LIST="select_list";
	public static int REQUEST_CODE=2001;

	// Created without a Looper argument, so it binds to the thread that builds the activity.
	// Network callbacks post message codes here so that list and visibility changes run on that
	// thread.
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops late replies once the activity is finishing, so no views are touched after
			// finish.
			if(isFinishing()) return;
			// Any message ends a running pull refresh or load more, whichever list it concerns.
			smartRefreshLayout.finishRefresh();
			smartRefreshLayout.finishLoadMore();

			if(msg.what==273) {
				initAdapder();
			}
			// Posted after getData has merged a page into mList. If picks exist, their check marks
			// are applied again to the new rows before display.
			if(msg.what==78115) {
				if(!bySelectList.isEmpty()){
					refreshByListView(bySelectList,mList);
				}else{
					refreshAdapder(mList);
				}
			}
			// Posted after getData has replaced mGroupList with node rows.
			if(msg.what==4884) {
				refreshGroupAdapder();
			}
			// Posted after a name search has filled searchList.
			if(msg.what==307) {
				pullLv.setVisibility(View.VISIBLE);
				refreshAdapder(searchList);
			}
			// Posted on a failed request, or on an empty reply that is not a load more. It hides
			// the list and shows the hint image.
			if(msg.what==4915){
				pullLv.setVisibility(View.GONE);
				hintIv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			}
		}
	};
	// Anchor view under which the search history popup and the colleagues popup open.
	private View downView;
	// Page number for the browse list. Pull refresh resets it to 1 and load more increments it.
	// Search uses searchPage and searchSize instead.
	private int page=1;
	private  String pageSize="50";
	private  String searchSize="500";
	private  int searchPage=1;
	// Node id that pull refresh and load more send again. It is set by a drill-down click and
	// cleared by setHeadTvAndListView.
	private String termId;
	// False while a name search request is in flight, so keyboard searches are ignored until its
	// callback runs.
	private boolean isSearchData=true;

	private DBHelper db;
	private ColleaguesListPopupwindow colleaguesPop;
	// Current picks. Entries added by a tap are the same SelectData objects shown in the list, so
	// toggling one changes both.
	private List<SelectData> bySelectList=new ArrayList<SelectData>();
	private List<SelectData> mList=new ArrayList<SelectData>();
	private List<SelectData> searchList = new ArrayList<SelectData>();
	private List<SelectData> mGroupList = new ArrayList<SelectData>();
	// roomType and groupType are not fixed. A drill-down click sets both to 10 or to 1, and going
	// back to the root sets them to 1 and 4 again. Code compares against their current values.
	private int allType=0;
	private int roomType=1;
	private int groupType=4;
	private int termType=2;
	private int initType=0;//0表示为全部刷新
	// Parallel stacks for the breadcrumb: headlist holds the visited nodes' termIds and headlistIn
	// their names. A drill-down pushes onto both, and going back pops from both.
	private ArrayList headlist=new ArrayList();
	private ArrayList headlistIn=new ArrayList();
	private GroupSelectAdapder adapder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_select_change);

		// The layout, listeners and first root load all come from initView. The title bar and back
		// button are set up afterwards.
		initView();
		updateTitle();
		mList.clear();

	}

	// removeOnGlobalLayoutListener exists only from API 16. The listener is added in initView
	// and added back in onResume after each pause.
	@TargetApi(16)
	@Override
	protected void onPause() {
		super.onPause();
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		// Closes the history popup so it is not left attached while the activity is paused.
		popupWindow.dismiss();
		dismissDialog();
	}

	@TargetApi(16)
	@Override
	protected void onResume() {
		super.onResume();
		// Removed before adding because initView already registered the listener before the first
		// resume. This keeps one registration instead of two.
		clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@SuppressWarnings("ResourceAsColor")
	private void initView() {
		downView = findViewById(R.id.contact_ce_down_view);
		// The screen size sets the history popup to full width and a quarter of the height, for
		// example 1920 px tall gives a 480 px popup.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 屏幕高度（像素）
		int width = metric.widthPixels;

		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
		roomView = findViewById(R.id.contact_tram_top_view);
		headView = findViewById(R.id.contact_head_view);
		roomTv = (TextView) findViewById(R.id.contact_meeting_room_tv);
		termTv = (TextView) findViewById(R.id.contact_term_tv);
		groupRl = (RelativeLayout) findViewById(R.id.group_selsected_below_rl);
		headIv = (ImageView) findViewById(R.id.contact_head_iv);
		headFirmTv = (TextView) findViewById(R.id.contact_head_tv_firm);
		headTv = (TextView) findViewById(R.id.contact_head_tv);
		headLl = (LinearLayout) findViewById(R.id.contact_head_ll);
		roomLl = (LinearLayout) findViewById(R.id.contact_meeting_ll);
		termLl = (LinearLayout) findViewById(R.id.contact_term_ll);

		headTitleIv = (ImageView) findViewById(R.id.contact_head_title_iv);
		titleTermListIv = (ImageView) findViewById(R.id.term_head_list_iv);

		popupView = getLayoutInflater().inflate(R.layout.seek_record_pop_layout, null);
		popupWindow = new PopupWindow(popupView, width, height / 4);
		// Local database that stores and returns the search history shown in the popup.
		db = new DBHelper(this, DBHelper.DB_NAME, null, DBHelper.DB_VERSION);

		Intent intent=getIntent();
		// Name and duration handed over by ForthwithMeetingActivity. Hour and minute default to 0
		// when missing.
		meetingName = intent.getStringExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_NAME);
		hourForth = intent.getIntExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_HOUR, 0);
		minForth = intent.getIntExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_MIN, 0);

		clearEt= (ClearEditText) findViewById(R.id.activity_group_search_change);
		pullLv = (ListView) findViewById(R.id.lv_group_select_change);
		pb= (ProgressBar) findViewById(R.id.act_group_change_pb);
		hintIv = (ImageView) findViewById(R.id.act_group_change_iv);
		seleNumberTv = (TextView) findViewById(R.id.group_sele_tv_change);
		subBt = (Button) findViewById(R.id.select_btn_change);
		subBt.setOnClickListener(this);
		selectOkLl = (LinearLayout) findViewById(R.id.select_ok_ll);
		
		//设置支持下拉刷新
		smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			// Appends the next page to mList (no clearing). isPullRefresh is true here, so an
			// empty reply does not show the hint. In group mode the request is sent as roomType,
			// for example initType 4 equal to groupType 4 sends type 1.
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				scrollState=STATE.LOADMORE;
				page++;
				getData(""+page, pageSize,false,initType==groupType?roomType:initType,termId,true,null);
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				scrollState=STATE.REFRESH;
				page=1;
				getData(""+page, pageSize,true,initType==groupType?roomType:initType,termId,false,null);
			}
		});
		//监听
		pullLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The row image's tag picks the action. With tag 0, the row at this position of
			// mGroupList is opened as a node. Any other tag toggles the pick in searchList when
			// search text and results exist, and otherwise in mList. An exception, such as a
			// missing or non-Integer tag, is caught and the click does nothing.
			@Override
			public void onItemClick(AdapterView<?> arg0, final View view, final int position,
									long arg3) {
				try {
					final String trim = clearEt.getText().toString().trim();

					ImageView iv = (ImageView) view.findViewById(R.id.iv_frag_control_term_item);
					int tag = (Integer) iv.getTag();
					Log.e("---200-itemclick-",roomType+"/"+initType+"/"+groupType);
					if(tag==0){
						final data data=mGroupList.get(position).getData();
						// isDepartment "0" sets both types to 10, so getData puts the reply into
						// mGroupList as further node rows. Otherwise both become 1, and since
						// getData skips the group branch for type 1, the reply goes into mList as
						// entries.
						if(data.isDepartment.equals("0")){
							roomType=10;
							groupType=10;
						}else {
							roomType=1;
							groupType=1;
						}
						final String termid=data.termId+"";
						GroupSelectedChangeActivity.this.termId=termid;
						Log.e("---200-itemclick-",roomType+"/"+termid);
						// Pushes the node onto both breadcrumb stacks and rebuilds the header as
						// the base label followed by names joined with ">", for example A then B
						// gives label plus "A>B".
						headlistIn.add(data.name);
						headlist.add(data.termId);
						String headInfo = getString(R.string.contact_meeting_room);
						String headInfoInfo="";
						for(int i=0; i< headlistIn.size(); i++){
							if(i==0){
								headInfoInfo=headInfoInfo+ headlistIn.get(i);
							}else {
								headInfoInfo=headInfoInfo+">"+ headlistIn.get(i);
							}
						}
						headFirmTv.setText(headInfo+headInfoInfo);
						page=1;
						// The type equals roomType, so getData sends termid as the frame id with
						// an empty termId and switches initType to roomType.
						getData("" + page, pageSize,true,roomType,termid,false,null);

					}else {
						if(!TextUtils.isEmpty(trim)&&!searchList.isEmpty()){
							Log.e("----200--searchList-",searchList.size()+"");
							setListChecked(searchList,position);
						}else {
							Log.e("----200--mList-",mList.size()+"/"+position);
							setListChecked(mList,position);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		clearEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String string = s.toString();
				if(TextUtils.isEmpty(string)){
					filterData(string);
				}else{					
					showSeekPopwindow();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		clearEt.setEditextClickListener(new ClearEditText.onEditextClickListener() {
			@Override
			public void onEditextClick() {
				showSeekPopwindow();
			}
		});
		clearEt.setSearchData(new ClearEditText.onSearchData() {
			@Override
			public void searchData() {
				// Setting empty text fires onTextChanged, which calls filterData with an empty
				// string before the visibility changes below run.
				clearEt.setText("");
				if(initType==allType){//全刷新
					roomLl.setVisibility(View.VISIBLE);
					termLl.setVisibility(View.VISIBLE);
				}
				if(initType!=allType) {//正常刷新，显示头布局
					headLl.setVisibility(View.VISIBLE);
				}
			}
		});			
		listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				int heightDifference = screenHeight - (r.bottom);
				if(heightDifference == 0){						
					popupWindow.dismiss();
				}else{
					popupWindow.setOutsideTouchable(false);
					popupWindow.setFocusable(false);
					popupWindow.update();
				}
			}
		};
		clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		
		selectOkLl.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Needs a counted pick and a non-empty bySelectList. The picked data objects are
				// copied into a Parcelable list and sent to ChosenSelectActivity for review, and
				// its result arrives in onActivityResult.
				if(!isSelect){
					return;
				}
				if(bySelectList.isEmpty()){
					return;
				}
				ArrayList<data> returnBackList=new ArrayList<data>();
				for(int i=0;i<bySelectList.size();i++){
					SelectData selectData=bySelectList.get(i);
					data data = selectData.getData();
					returnBackList.add(data);
				}
				
				Intent intent_meet = new Intent();
				Bundle bundle=new Bundle();
				bundle.putParcelableArrayList(SELECT_LIST,returnBackList);
				intent_meet.putExtras(bundle);
				intent_meet.setClass(GroupSelectedChangeActivity.this,
						ChosenSelectActivity.class);
				startActivityForResult(intent_meet, REQUEST_CODE);
			}
		});
		clearEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Runs on the IME search action or on an Enter key event. Returning true consumes
				// the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchText();

					return true;
				}
				return false;
			}
		});
		headLl.setOnClickListener(clickListener);
		//下拉同事列表
		titleTermListIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A pick reloads page 1 by node id, and getData then drops termId.
				if(colleaguesPop != null && !colleaguesPop.isShowing()){
					// Opens only when the popup exists and is not already showing. The pick
					// listener is set again on each opening.
					colleaguesPop.showPopupwindow(downView);
					colleaguesPop.setColleaguesItemOnCliclListener(new ColleaguesListPopupwindow.ColleaguesItemOnCliclListener() {
						@Override
						public void setColleaguesClickListener(Organization organization) {
							page=1;
							// Uses searchSize rather than pageSize for this page, and passes an
							// empty termId because the node id is sent instead.
							getData("" + page, searchSize,true,initType==groupType?roomType:initType,"",false,organization.getId());
						}
					});
				}
			}
		});
		// Starts with empty breadcrumb stacks, so setHeadTvAndListView takes its root branch and
		// loads the top level.
		headlistIn.clear();
		headlist.clear();
		setHeadTvAndListView(R.id.contact_meeting_ll);
		initAdapder();

	}
    private  View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on the header only goes up a level while entries of a node are shown, that is,
			// after getData has set initType to roomType.
			switch (v.getId()){
				case R.id.contact_head_ll:
					//点击了会议室
					if(initType==roomType){
						setHeadTvAndListView(R.id.contact_meeting_ll);
					}
					break;
				default:
					break;
			}
		}
	};

	// Serves as both the first root load and the go-up-one-level step. The colleagues popup is
	// created lazily on the first call. The header is rebuilt from the name stack after popping
	// the current level.
	private void setHeadTvAndListView(int roomOrTell) {
		headLl.setVisibility(View.VISIBLE);
		if(colleaguesPop==null){
			colleaguesPop=new ColleaguesListPopupwindow();
			colleaguesPop.initPopupWindow(GroupSelectedChangeActivity.this);
		}
		initType=roomOrTell==R.id.contact_meeting_ll?groupType:termType;
		String headInfo="";
		if(headlistIn.size()<=1){
			headInfo=getString(R.string.contact_meeting_room);
		}else {
			headlistIn.remove(headlistIn.size() - 1);
			headInfo = getString(R.string.contact_meeting_room);
			String headInfoInfo="";
			for(int i=0;i<headlistIn.size();i++){
				if(i==0){
					headInfoInfo=headInfoInfo+headlistIn.get(i);
				}else {
					headInfoInfo=headInfoInfo+">"+headlistIn.get(i);
				}
			}
			headInfo=headInfo+headInfoInfo;
		}
		titleTermListIv.setVisibility(View.VISIBLE);
		// Clears the field node id that pull refresh and load more send, and drops old search
		// hits.
		termId="";
		searchList.clear();
		headFirmTv.setText( headInfo);
		showHeadOrHide(true);
		page=1;
		// With at most one visited node, both stacks are cleared, the types are reset to 4, 1 and
		// 4, and the root is loaded. Otherwise the current id is popped and its parent, now on top
		// of the stack, is loaded with all types set to 10. For example, ids [a,b] become [a] and
		// node a is reloaded as node rows.
		if(headlist.size()<=1){
			headlist.clear();
			headlistIn.clear();
			initType=4;
			roomType=1;
			groupType=4;
			Log.e("--200-headback-1-",initType+"/"+roomType+"/"+groupType);
			getData("" + page, pageSize,true,initType,termId,false,null);
		}else {
			headlist.remove(headlist.size() - 1);
			String info = (String) headlist.get(headlist.size() - 1);
			Log.e("--200-headback-",initType+"/"+roomType+"/"+groupType);
			groupType=10;
			roomType=10;
			initType=10;
			getData("" + page, pageSize, true, 10,info,false,null);
		}
	}

	private void refreshGroupAdapder() {
        showInterface(mGroupList);
	}

	// Shows the hint image for an empty list and the list otherwise, then gives the list to the
	// adapter. Row positions in later clicks index into whichever list was passed here.
	private void showInterface(List<SelectData> list) {
		if(list.isEmpty()){
			hintIv.setVisibility(View.VISIBLE);
			pullLv.setVisibility(View.GONE);
		}else{
			hintIv.setVisibility(View.GONE);
			pullLv.setVisibility(View.VISIBLE);
		}
		adapder.updateListView(list);
		pb.setVisibility(View.GONE);
	}

	// True shows the header, selection bar and list while hiding the room and term entry rows and
	// the title image. False does the reverse.
	private void showHeadOrHide(boolean head) {
		headIv.setVisibility(head?View.VISIBLE:View.GONE);
		groupRl.setVisibility(head?View.VISIBLE:View.INVISIBLE);
		pullLv.setVisibility(head?View.VISIBLE:View.INVISIBLE);
		headTitleIv.setVisibility(head?View.GONE:View.VISIBLE);
		roomLl.setVisibility(head? View.GONE  : View.VISIBLE);
		termLl.setVisibility(head? View.GONE  : View.VISIBLE);
		roomView.setVisibility(head? View.GONE  : View.VISIBLE);
	}

	// Used for history taps, so unlike the keyboard path it is not held back by isSearchData. A
	// non-empty query is searched, saved to the history and the popup is closed.
	private void searchText(String backString) {
		if(!TextUtils.isEmpty(backString)){
			filterData(backString);
			db.addSeekRecord(backString);
			popupWindow.dismiss();
		}
	}
	private void searchText() {
		// Trims the typed text first, so whitespace alone never triggers a request or a history
		// entry.
		if(isSearchData){
			Editable text = clearEt.getText();
			String trim = text.toString().trim();
			if(!TextUtils.isEmpty(trim)){
				filterData(trim);
				db.addSeekRecord(trim);
				popupWindow.dismiss();
			}
		}

	}

	protected void showSeekPopwindow() {
		// Returns early while showing, so the history is not reloaded. This also covers the
		// onTextChanged call caused by a history tap's own setText.
		if(popupWindow.isShowing()){
			return;
		}
		ListView seekLv = (ListView) popupView.findViewById(R.id.seek_pop_lv);
		// The history is read from the database each time the popup opens.
		List<SeekBean> seekRecord = db.getSeekRecord();
		SeekAdapder adapter = new SeekAdapder(seekRecord, GroupSelectedChangeActivity.this);
		seekLv.setAdapter(adapter);
		adapter.setClick(new SeekAdapder.onSeekItemClick() {
			@Override
			public void onSeekClick(String text) {
				// Fills the box and puts the cursor at the end before searching the tapped text.
				clearEt.setText(text);
				clearEt.setSelection(text.length());
				searchText(text);
			}
		});
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  				
		// With the keyboard active, the popup ignores outside touches so taps reach the edit text.
		// Otherwise it gets a background and accepts outside touches, and older platforms need a
		// background for an outside touch to dismiss the popup.
		if(imm.isActive()){			
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
			popupWindow.update();
		}else{				
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.update();
		}
		popupWindow.showAsDropDown(downView, 0,0);
	}

	protected void filterData(String string) {
		// The entry rows and header are hidden first. Each branch below then shows again only what
		// its mode needs.
		roomLl.setVisibility(View.GONE);
		termLl.setVisibility(View.GONE);
		headLl.setVisibility(View.GONE);
		if(!groupRl.isShown()){
			groupRl.setVisibility(View.VISIBLE);
		}
     	// An empty query restores the browse view. In group mode mGroupList is shown. In other
     	// modes each mList row is unchecked and then checked again if its termId is in
     	// bySelectList.
     	if(TextUtils.isEmpty(string)){
									isSearchData=true;
									if(initType==allType){
										groupRl.setVisibility(View.INVISIBLE);
										roomLl.setVisibility(View.VISIBLE);
										termLl.setVisibility(View.VISIBLE);
									}else {
										pullLv.setVisibility(View.VISIBLE);
										headLl.setVisibility(View.VISIBLE);
										if(initType==groupType){
											refreshAdapder(mGroupList);
										}else {
											List<SelectData> list=new ArrayList<>();
											for (int i = 0; i < mList.size(); i++) {
												SelectData selectData = mList.get(i);
												data data = selectData.getData();
												selectData.setChecked(false);
												for(int j=0;j<bySelectList.size();j++){
													SelectData selectDataBy = bySelectList.get(j);
													data dataBy = selectDataBy.getData();
													if(dataBy.termId.equals(data.termId)){
														selectData.setChecked(true);
													}
												}
												list.add(selectData);
											}
											refreshAdapder(list);
										}
									}
		}else{
				// Old hits are cleared and isSearchData is blocked before the request, so a
				// repeated search cannot start until this one replies.
				searchList.clear();
				isSearchData=false;
				pullLv.setVisibility(View.GONE);
	    		pb.setVisibility(View.VISIBLE);
	    		hintIv.setVisibility(View.GONE);
				showProgressDialog();
				SyncAccountRequest mContactRequest = new SyncAccountRequest();
				mContactRequest.setPageSize(searchSize);
				mContactRequest.setName(string);
				mContactRequest.setCurrentPage(searchPage+"");
				// Uses the same type mapping as pull refresh, so a search from group mode is sent
				// as roomType.
				mContactRequest.setType(initType==groupType?roomType:initType);
				ManagerData.getInstance(this).syncAccount(mContactRequest,new OnFectchListener() {
					@Override
					public void onFetchFinish(boolean isSuccess, Object errorMsg) {
						// The flag was set false when the search started, so this re-enables
						// searching whether the request failed or succeeded.
						isSearchData=true;
						dismissDialog();
						if(isSuccess){
							SyncAccountResponse mContact = (SyncAccountResponse) errorMsg;
		    				if(mContact!=null){
		    					if(mContact.dataList!=null){
		    						for(int i=0;i<mContact.dataList.size();i++){
		    							data data = mContact.dataList.get(i);
		    							SelectData selectData = new SelectData(false, data);

		    							// A row is kept when sip is non-empty or isSip equals
		    							// "false". The single bar evaluates both sides, but
		    							// neither has side effects, so the result matches a
		    							// logical or. Kept rows whose termId is already picked
		    							// start checked.
		    							if(!TextUtils.isEmpty(data.sip)|"false".equals(data.isSip)){
		    								if(bySelectList.isEmpty()){
		    									searchList.add(selectData);
		    								}else {
		    									for(int j=0;j<bySelectList.size();j++){
		    										SelectData selectDataBy = bySelectList.get(j);
		    										data byDate = selectDataBy.getData();
		    										if(byDate.termId.equals(data.termId)){
		    											selectData.setChecked(true);
		    										}
		    									}
		    									searchList.add(selectData);
		    								}
		    							}
		    						}
		    						handler.sendEmptyMessage(307);
		    					}else{
		    						runOnUiThread(new Runnable() {
		    							
		    							@Override
		    							public void run() {
		    								Toast.makeText(GroupSelectedChangeActivity.this,getResourcesString(R.string.order_hint_null), Toast.LENGTH_SHORT).show();
		    							}
		    						});
		    					}
		    				}
						}else{
		    				handler.sendEmptyMessage(4915);
		    			}
					}
				});
		} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. The returned list replaces all picks, so entries
		// removed on the review screen are dropped here.
		if(resultCode==2002){
			Bundle extras = data.getExtras();
			ArrayList<data> backList = (ArrayList<data>) extras.get(SELECT_LIST);
			bySelectList.clear();
			for (data returnData:backList) {
				 bySelectList.add(new SelectData(true,returnData));
			}
			// The check marks are applied again to the list the user is currently looking at:
			// search hits when there is search text, otherwise mList.
			String trim = clearEt.getText().toString().trim();
			if(TextUtils.isEmpty(trim)){
				Log.e("--200-onActivityResult-","bySelectList:"+bySelectList+"/mList:"+mList);
				refreshByListView(bySelectList,mList);
			}else{
				Log.e("--200-onActivityResult-","bySelectList:"+bySelectList+"/searchList:"+searchList);
				refreshByListView(bySelectList,searchList);
			}

		}
	}

	// Each row is unchecked and then checked if any pick has the same termId. For example, rows
	// t1, t2, t3 with pick t2 leave only t2 checked. The returned list holds the same objects, so
	// ItemList is changed too. The pick counter is updated from byList afterwards.
	private void refreshByListView(List<SelectData> byList, List<SelectData> ItemList) {
		List<SelectData> list=new ArrayList<>();
		for (int i = 0; i < ItemList.size(); i++) {
			SelectData itemSelectData = ItemList.get(i);
			itemSelectData.setChecked(false);
			data itemdata = itemSelectData.getData();//项目中的数据
			for(int j=0;j<byList.size();j++){
				SelectData selectDataBy = byList.get(j);
				data dataBy = selectDataBy.getData();
				if(dataBy.termId.equals(itemdata.termId)){
					itemSelectData.setChecked(true);
				}
			}
			list.add(itemSelectData);
		}
		refreshAdapder(list);
		setSelectTvOrBt(byList);
	}
	// position must index the list currently shown in the adapter. A checked row is unchecked and
	// every pick with its termId is removed. An unchecked row is checked and the same object is
	// added to bySelectList.
	private void setListChecked(List<SelectData> list, int position) {
    	Log.e("----200--","20");
		Log.e("----200--",""+list.size());
    	if(adapder!=null&&list.size() > 0){
    		final SelectData selectData = list.get(position);
    		if(selectData.isChecked()){
    			selectData.setChecked(false);
    			data itemData = selectData.getData();//项目中数据;
				if(!bySelectList.isEmpty()){
					for(int i=0;i<bySelectList.size();i++){
						SelectData selectDataBy = bySelectList.get(i);
						data dataBy = selectDataBy.getData();
						if(dataBy.termId.equals(itemData.termId)){
							bySelectList.remove(i);
						}
					}
				}
			}else{
				selectData.setChecked(true);
				bySelectList.add(selectData);
			}
			setSelectTvOrBt(bySelectList);
    		adapder.updateListView(list);
    	}
		
	}
    // The parameter shadows the field of the same name. Only entries whose getChecker is true are
    // counted, for example 3 gives "3" followed by the people label and the active button
    // background.
    private void setSelectTvOrBt(List<SelectData> bySelectList) {
		Log.e("----200--","21");
		int personNum=0;
		for (SelectData selectData : bySelectList) {
			boolean checked = selectData.getChecker();
			if(checked){
				personNum++;
			}
		}
		if(personNum!=0){
			seleNumberTv.setText(String.valueOf(personNum) + getResourcesString(R.string.people));
			subBt.setBackgroundResource(R.drawable.bg_blue_c);
			isSelect = true;
		}else if(personNum==0){
			clearTv();
		}
	}
	private void clearTv() {
		seleNumberTv.setText("");
		subBt.setBackgroundResource(R.drawable.bg_blue_b);
		isSelect = false;
	}

	// Creates a new adapter over mList each time it is called, and resets the refresh spinners.
	private void initAdapder() {
		 adapder = new GroupSelectAdapder(mList, this);
		 pullLv.setAdapter(adapder);
		 showInterface(mList);
		 adapder.setListen(new GroupSelectAdapder.sendDataAdapderListen() {

			@Override
			public void sendData(int string) {
				final String editString = clearEt.getText().toString();
				if(!TextUtils.isEmpty(editString)&&!searchList.isEmpty()){//可以搜索
					Log.e("--200-initAdapder-","searchList:"+searchList+"/index:"+string);
					setListChecked(searchList, string);
				}else {//无法搜索
					Log.e("--200-initAdapder-","mList:"+mList+"/index:"+string);
					setListChecked(mList,string);
				}
			}
		});
		smartRefreshLayout.finishRefresh();
		smartRefreshLayout.finishLoadMore();
	}


	// isClearList replaces mList instead of appending to it. isPullRefresh keeps an empty reply
	// from showing the hint. A non-empty nnodeId sends the node id and a null termId instead.
	private void getData(String page,String pageSize,final boolean isClearList,final int type, String termId, final boolean isPullRefresh,String nnodeId) {
		SyncAccountRequest mContactRequest = new SyncAccountRequest();
		mContactRequest.setPageSize(pageSize);
		mContactRequest.setCurrentPage(page);
		mContactRequest.setType(type);
		mContactRequest.setTermId(termId);

		if(nnodeId!=null&& !TextUtils.isEmpty(nnodeId)){
			mContactRequest.setNnodeId(nnodeId);
			mContactRequest.setTermId(null);
		}

		Log.e("--200--getData-",type+"/"+roomType+"/"+groupType);
		// The comparison uses roomType's current value, 1 or 10. On a match, termId is sent as the
		// frame id and the view switches to roomType mode.
		if(type==roomType){
			mContactRequest.setFrameId(termId);
			mContactRequest.setTermId("");
			initType=roomType;
		}
		hintIv.setVisibility(View.GONE);
		showProgressDialog();

		ManagerData.getInstance(this).syncAccount(mContactRequest,new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				// The dialog is closed on the UI thread before the reply is handled, whether it
				// succeeded or failed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
					}
				});
				if(isSuccess){
					SyncAccountResponse mContact = (SyncAccountResponse) errorMsg;
					if(mContact!=null){
						if(mContact.dataList!=null){
							// A type equal to the current groupType, other than 1, replaces
							// mGroupList with the whole reply, with no paging append. Any other
							// type filters the rows like the search does and merges them into
							// mList.
							if(type==groupType&&type!=1) {
								mGroupList.clear();
								for (int i = 0; i < mContact.dataList.size(); i++) {
									mGroupList.add(new SelectData(false,mContact.dataList.get(i)));
								}
								handler.sendEmptyMessage(4884);
							}else {
								final List<SelectData> fetched=new ArrayList<SelectData>();
								for (int i = 0; i < mContact.dataList.size(); i++) {
									//添加判断当前账号是否可用
									if(!TextUtils.isEmpty(mContact.dataList.get(i).sip)|"false".equals(mContact.dataList.get(i).isSip)){
										fetched.add(new SelectData(false,mContact.dataList.get(i)));
									}
								}
								// mList is cleared and appended on the UI thread, so the adapter
								// never sees it change between frames.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(isClearList){
											mList.clear();
										}
										mList.addAll(fetched);
										handler.sendEmptyMessage(78115);
									}
								});
							}
						}else{
							// An empty reply during load more leaves the list as it is. Any other
							// call shows the hint.
							if(!isPullRefresh){
								handler.sendEmptyMessage(4915);
							}
						}
					}

				}else{
					handler.sendEmptyMessage(4915);
				}
			}
		});
	}

	// Whatever the mode, the list is finally shown through showInterface.
	private void refreshAdapder(List<SelectData> list) {
		if(groupType!=initType){
			boolean empty = TextUtils.isEmpty(clearEt.getText());
		}
		showInterface(list);
	}
	// scrollState records whether the last pull was a refresh or a load more. It is set by the
	// refresh listener.
	protected enum STATE {
		REFRESH,LOADMORE
	};
	protected STATE scrollState=STATE.REFRESH;//默认值为正在刷新
	
	private void updateTitle() {
		TextView tvTitle=(TextView) findViewById(R.id.tv_main_title_mid);
		tvTitle.setText(getResourcesString(R.string.frag_confer_menu_mute));
		RadioButton rightButton = (RadioButton) findViewById(R.id.rbt_main_title_right);
		RadioButton leftButton = (RadioButton) findViewById(R.id.rbt_main_title_back);
		// Existing click listeners on both title buttons are cleared before the back button gets
		// its own.
		rightButton.setOnClickListener(null);
		leftButton.setOnClickListener(null);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResourcesString(R.string.return_back));
		leftButton.setButtonDrawable(android.R.color.transparent);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//先转到即刻会议页面,再删除此页面
				Intent intent = new Intent();
				// Name, hour and minute are all sent back, so the meeting screen can fill in the
				// form again.
				intent.putExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_NAME, meetingName);
				intent.putExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_HOUR, hourForth);
				intent.putExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_MIN, minForth);
				intent.setClass(GroupSelectedChangeActivity.this,
						ForthwithMeetingActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is handled. Unlike the title button, it sends back only the
		// meeting name. Returning true stops the event from being dispatched further.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//先转到即刻会议页面,再删除此页面
			Intent intent = new Intent();
			intent.putExtra(ForthwithMeetingActivity.FORTHWITH_MEETING_NAME, meetingName);
			intent.setClass(GroupSelectedChangeActivity.this,
					ForthwithMeetingActivity.class);
			startActivity(intent);
			finish();
			return true;			
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
    	if(v.getId()==R.id.select_btn_change){
			Log.e("--200--isclick-","点击");
    		// This local builder shadows the termId field. It collects the checked ids, for
    		// example "12,15," which the substring below trims to "12,15".
    		StringBuilder termId=new StringBuilder();
			 if(!isSelect)return;
			showProgressDialog();
			//创建即刻此会议室
			final MultipartyConferenceRequest req= new MultipartyConferenceRequest();

			 ArrayList<String> arrTermId=new ArrayList<>();
			
			// Only entries still checked are sent. The first one becomes both the chair room and
			// the meeting room.
			for(SelectData i : bySelectList){
				if(i.isChecked()){
					arrTermId.add(String.valueOf(i.getData().termId));
					termId.append(i.getData().termId).append(",");
				}
			}
			String s = termId.toString();
			s=s.substring(0,s.length()-1);
			req.setConferName(meetingName);
			req.setTermIds(s);
			if((minForth+hourForth)==0){//如果时间为0,转化为1小时
				req.setDurationHour("1");
				req.setDurationMinute("00");
			}else {
				// A non-zero total sends the hour as given and a two-digit minute, for example 5
				// becomes "05".
				req.setDurationHour(hourForth+"");
				String durationMinuteString=(minForth<10?("0"+minForth):(minForth+""));
				req.setDurationMinute(durationMinuteString);
			}

			// The remaining request fields are fixed values sent unchanged on each submit.
			req.setConferType("0");
			req.setSendmsgflag("0");
			req.setConfPassword("");
			req.setCaption("");
			req.setChairPassword("");
			req.setConferMemo("");
			req.getTermIds();
			req.setMessageId("ignore");
			req.setVideoSet("2");
			req.setIsSperate("0");
			req.setMcuTemplateId("1");
			req.setChairRoom(arrTermId.get(0));
			req.setMeetingRoom(arrTermId.get(0));
			req.setParticipateIds("1");
			req.setIfPolling("0");
			req.setConfFromType("2");
			
			ManagerData mn = ManagerData.getInstance(this);
			mn.startConference(req, new OnFectchListener() {					
				@Override
				public void onFetchFinish(boolean isSuccess, Object errorMsg) {
					if(isSuccess){//成功
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								dismissDialog();
								//发送广播更新列表-----------show 即刻会议列表
								Intent broadcast = new Intent();
								// The broadcast tells MainActivity to show the current conference
								// list. This screen then closes.
								broadcast.setAction(MainActivity.MAIN_RECEVIER_ACTION);
								broadcast.putExtra(MainActivity.MAIN_CONFERCE_CODE, MainActivity.MAIN_CONFERCE_CURRENT_TAG);
								sendBroadcast(broadcast);

								Toast.makeText(GroupSelectedChangeActivity.this,getResourcesString(R.string.the_network_request_is_successful),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissDialog();

								String backErrorInfo = errorMsg.toString();
								String errorInfo = getResourcesString(R.string.control_frag_take_up);
								String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
								// When the error text contains the take-up resource text, the part
								// before its first space (the whole text if there is no space) is
								// shown followed by the show-error resource text. For example,
								// "abc def" gives "abc " plus that text. Any other error is shown
								// as received.
								if(backErrorInfo.indexOf(errorInfo)!=-1){
									int space = backErrorInfo.indexOf(" ");
									String PersonName = backErrorInfo.substring(0, space<0?backErrorInfo.length():space);
									String err = PersonName + " " + showEerrorInfo;
									Toast.makeText(GroupSelectedChangeActivity.this, ""+err,
											Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(GroupSelectedChangeActivity.this, ""+errorMsg,
											Toast.LENGTH_SHORT).show();
								}
							}
						});				
					}
				}
			});
		}		
	}
}
