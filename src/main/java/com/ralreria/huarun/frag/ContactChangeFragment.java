/*
 * Shows a browsable, searchable list of meeting rooms, areas and contacts. Each load goes through
 * one account-sync request whose callback fills mList, mGroupList or mSearch and posts a message
 * id to the handler, which redraws only while the fragment is visible. Tapping an area row drills
 * down and pushes onto three parallel stacks (names, ids, types); the header tap and
 * setHeadTvAndListView pop one level and reload. Typing in the search box runs a remote name
 * search per keystroke, and a row in search or room mode opens TermDetailsActivity, whose returned
 * text refills the box and searches again.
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
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.TermDetailsActivity;
import com.ralreria.huarun.act.adapter.ContactChangeAdapder;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Organization;
import com.ralreria.huarun.bean.SyncAccountRequest;
import com.ralreria.huarun.bean.SyncAccountResponse;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.cust.ClearEditText;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.ColleaguesListPopupwindow;
import com.ralreria.huarun.utils.KeyBoardShowListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ContactChangeFragment extends BaseFragment {
    private ListView pullLv;
    private ProgressBar pb;
    private FrameLayout contactFl;
    private LinearLayout headLl;
    private LinearLayout roomLl;

    /**
     * Current browse list; a first successful load replaces this reference with the response list,
     * later loads append to it or clear and refill it.
     */
    private List<data> mList = new ArrayList<>();//同事联系人页面，同时用于搜索筛选
    private List<data> mSearch = new ArrayList<>();//存放搜索数据
    private List<data> mGroupList = new ArrayList<>();//存放分组联系人信息
    private ContactChangeAdapder adapder;
    private View view;

    /**
     * One-based page for browse requests: refresh and header navigation reset it to 1, load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Page sizes travel as strings because the request setters take strings; searches and
     * organization picks ask for 500 rows at once.
     */
    private String pageSize = "50";
    private String searchSize = "500";
    private int searchPage = 1;
    /**
     * False while a search request is outstanding, so the search key is ignored until the callback
     * sets it back to true.
     */
    private boolean isSearchData = true;//增加请求返回条件
    private int allType = 0;//所有会议室
    /**
     * Compared with the request type in getData to decide when termId is sent as frameId; row
     * clicks and back navigation overwrite it with 10 or 1, so the comparison follows the last
     * area level entered.
     */
    private int roomType = 1;//工作区域//联系人部分
    private int groupType = 4;//工作组
    private int termType = 2;//会议
    /**
     * Type the list is showing now; 4 (groupType) is the top meeting list, 1 is search, 10 is
     * inside an area.
     */
    private int initType = 0;//当前显示类型
    private int roomType_s = 0;//box上次存储加载类型
    private int groupType_s = 0;
    private int termType_s = 0;
    private int initType_s = 0;
    /**
     * True once the box holds text; row clicks then index mSearch directly instead of the browse
     * lists.
     */
    private boolean SearStatue=false;//搜索状态
    private boolean isItemTerm = false;//是否进入设备详情页
    private String isDepartment = "0";//是否是父区域下的子区域
    private boolean isGroupImte;

    /**
     * headlist (ids), headlistIn (names) and Typelist (row types) are stacks pushed together on
     * each area drill-down and popped together on each step back.
     */
    private ArrayList headlist = new ArrayList();
    private ArrayList headlistIn = new ArrayList();
    private ArrayList Typelist = new ArrayList();
    private TextView roomTv;
    private TextView headTv;
    private TextView headFirmTv;
    private ImageView headIv;
    private ImageView headTitleIv;
    private ClearEditText clearEt;
    private KvListPreference pref;
    private PopupWindow popupWindow;
    private View popupView;
    private View downView;
    private View headView;
    private View roomView;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView titleTermListIv;
    private ImageView iv;
    private ColleaguesListPopupwindow colleaguesPop;
    private String termId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages arriving while the fragment is hidden are dropped; the lists stay updated
            // but nothing is redrawn until the next load.
            if (!isVisible()) return;
            if (msg.what == R.id.into_list) {
                //列表首次加载到handler中
                initAdapder();
            }
            if (msg.what == R.id.into_list_bottom) {
                //列表下拉加载更多到handler中
                refreshAdapder(mList);
            }
            if (msg.what == R.id.into_list_search) {
                //搜索
                //展示列表
                pullLv.setVisibility(View.VISIBLE);
                refreshAdapder(mSearch);
            }
            if (msg.what == R.id.group_contact_data) {
                //分组联系人
                refreshGroupAdapder();
            }
            if (msg.what == R.id.net_framge_nodata) {
                //没有数据，接口异常或网络超时
                pullLv.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
            }
            // Posted right after a pull request is started, so the refresh and load-more
            // indicators close at once and the rows arrive later through into_list_bottom.
            if (msg.what == R.id.data_adapter_refresh) {
                //刷新适配器
                adapder.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

        }
    };

    /**
     * Request code for TermDetailsActivity; onActivityResult matches on it.
     */
    private int ACT_BACK_RESULT = 100;//上一个页面带进来的结果，填充当前页面

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before doKeyboardListener, because the keyboard callback dismisses
        // the popupWindow that initView creates.
        view = inflater.inflate(R.layout.frag_contact_change, null);

        pref = KvListPreference.getInstance(getContext());
        page = 1;
        mList.clear();
        initView();
        doKeyboardListener();
        return view;
    }

    /**
     * Dismisses the search-history popup whenever the soft keyboard hides.
     */
    private void doKeyboardListener() {
        KeyBoardShowListener keyBoardShowListener= new KeyBoardShowListener(getActivity());
        keyBoardShowListener.setKeyboardListener(new KeyBoardShowListener.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if(!visible){
                    popupWindow.dismiss();
                }
            }
        }, getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with a view, the meeting list reloads through
        // setHeadTvAndListView, which also steps back one drill-down level if there is one.
        if (isVisibleToUser && getView() != null) {
            setHeadTvAndListView(R.id.contact_meeting_ll);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the keyboard-height check runs only while the
        // fragment is resumed.
        clearEt.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        isPause = false;
        isItemTerm = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        clearEt.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        // filterData reads isPause and skips the search while the fragment is paused.
        isPause = true;
        popupWindow.dismiss();
        iv.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Copies the current type codes into the _s fields when the view is torn down.
        roomType_s = roomType;
        groupType_s = groupType;
        termType_s = termType;
        initType_s = initType;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //请求联系人数据
    private void getData(String page, String pageSize, final boolean isClearList, final int type, String termId, final boolean isPullRefresh, String nnodeId) {
        // Builds one page request; type selects the list kind, termId the area, and a non-empty
        // nnodeId narrows it to an organization node.
        SyncAccountRequest mContactRequest = new SyncAccountRequest();
        mContactRequest.setPageSize(pageSize);
        mContactRequest.setCurrentPage(page);
        mContactRequest.setType(type);
        mContactRequest.setTermId(termId);//子区域会议室ID
        pref.setContactsSearch("0");
        // An organization node replaces termId; if type also matches roomType, the next branch
        // still resets termId to "".
        if (nnodeId != null && !TextUtils.isEmpty(nnodeId)) {
            mContactRequest.setNnodeId(nnodeId);//填写折叠区域组织框id

            mContactRequest.setTermId(null);//子区域会议室ID
        }
        // Area-level requests send the id as frameId with an empty termId, and the list mode
        // follows them. Example: a back step with roomType 10 and type 10 sends frameId = parent
        // id.
        if (type == roomType) {//判断请求类型,当是联系人，请求的字段改成frameID,同时termID变为空
            mContactRequest.setFrameId(termId);
            mContactRequest.setTermId("");
            initType = roomType;//实时变换实时刷新
        }

        showDialog();
        iv.setVisibility(View.GONE);
        // The result is routed by type: group results fill mGroupList, others fill or extend
        // mList, and an empty response or failure shows the no-data image.
        ManagerData.getInstance(getActivity()).syncAccount(mContactRequest, new OnFectchListener() {
            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                FragmentActivity activity = getActivity();
                if (null != activity) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
                if (isSuccess) {
                    SyncAccountResponse mContact = (SyncAccountResponse) errorMsg;
                    if (null != mContact) {
                        if (mContact.dataList != null) {
                            // Group results replace mGroupList and skip the mList paging logic.
                            if (type == groupType) {
                                mGroupList.clear();
                                mGroupList = mContact.dataList;
                                handler.sendEmptyMessage(R.id.group_contact_data);
                                return;
                            }

                            // With an empty mList the response list is taken as is and shown as a
                            // first load; otherwise it is appended, or swapped in when isClearList
                            // is set.
                            if (mList.isEmpty()) {
                                mList = mContact.dataList;
                                handler.sendEmptyMessage(R.id.into_list);
                            } else {
                                if (isClearList) {
                                    mList.clear();
                                }

                                mList.addAll(mContact.dataList);
                                handler.sendEmptyMessage(R.id.into_list_bottom);
                            }
                        } else {
                            // Pull actions pass isPullRefresh true, so an empty page on load-more
                            // keeps the rows already shown instead of switching to the empty
                            // image.
                            if (!isPullRefresh) {
                                //没有数据
                                handler.sendEmptyMessage(R.id.net_framge_nodata);
                            }
                        }
                    }

                } else {
                    handler.sendEmptyMessage(R.id.net_framge_nodata);
                }
            }
        });
    }

    private void initView() {
        clearEt = (ClearEditText) view.findViewById(R.id.filter_edit_change);
        pullLv = (ListView) view.findViewById(R.id.lv_fragment_contact_change);
        pb = (ProgressBar) view.findViewById(R.id.contact_change_pb);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);

        iv = (ImageView) view.findViewById(R.id.contact_iv);
        downView=view.findViewById(R.id.contact_ce_down_view);
        roomView = view.findViewById(R.id.contact_tram_top_view);

        headView = view.findViewById(R.id.contact_head_view);
        roomTv = (TextView) view.findViewById(R.id.contact_meeting_room_tv);//会议室
        contactFl = (FrameLayout) view.findViewById(R.id.contact_below_fl);

        headIv = (ImageView) view.findViewById(R.id.contact_head_iv);
        headFirmTv = (TextView) view.findViewById(R.id.contact_head_tv_firm);
        headTv = (TextView) view.findViewById(R.id.contact_head_tv);
        headLl = (LinearLayout) view.findViewById(R.id.contact_head_ll);
        roomLl = (LinearLayout) view.findViewById(R.id.contact_meeting_ll);
        headTitleIv = (ImageView) view.findViewById(R.id.contact_head_title_iv);
        titleTermListIv = (ImageView) view.findViewById(R.id.term_head_list_iv);

        //搜索框需求
        MainActivity activity = (MainActivity) getActivity();
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        final int height = metric.heightPixels;
        int width = metric.widthPixels;
        popupView = getActivity().getLayoutInflater().inflate(R.layout.seek_record_pop_layout, null);
        // The history popup spans the screen width and a quarter of its height; on a 1080×1920
        // screen that is 1080×480 px.
        popupWindow = new PopupWindow(popupView, width, height/4);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page without clearing, so rows are appended to
                // mList.
                scrollState=STATE.LOADMORE;
                page++;
                getData("" + page, pageSize, false, initType, termId, true, null);
                handler.sendEmptyMessage(R.id.data_adapter_refresh);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and clears mList before the new rows are added.
                scrollState=STATE.REFRESH;
                page = 1;
                getData("" + page, pageSize, true, initType, termId, true, null);
                handler.sendEmptyMessage(R.id.data_adapter_refresh);

            }
        });
        pullLv.setOnItemClickListener(clickItemListener);

        clearEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box, from the keyboard or the clear icon, leaves search mode and puts
                // the list back.
                if (s.toString().isEmpty()) {//置空后再搜索
                    // Leaving search mode brings back the header row for the current mode, then
                    // reloads the meeting list and steps back one level.
                    if (SearStatue) {
                        if (initType == allType) {
                            roomLl.setVisibility(View.VISIBLE);
                        } else {
                            headLl.setVisibility(View.VISIBLE);
                        }
                        setHeadTvAndListView(R.id.contact_meeting_ll);
                    }
                    SearStatue=false;
                } else {
                    // Runs a remote search on every non-empty change; the flag is reset to "0"
                    // after filterData set it to "1", so in the box the search mode is tracked by
                    // SearStatue.
                    filterData(s.toString());
                    SearStatue=true;
                    pref.setContactsSearch("0");

                }
            }
        });

        clearEt.setEditextClickListener(new ClearEditText.onEditextClickListener() {
            @Override
            public void onEditextClick() {
            }
        });

        // The clear icon empties the box, which leaves search mode through afterTextChanged.
        clearEt.setSearchData(new ClearEditText.onSearchData() {
            @Override
            public void searchData() {
                //加载上一级数据：
                clearEt.setText("");
            }
        });
        // Detects the soft keyboard by layout height, since the popup has to close when the
        // keyboard goes away.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                // Root view height minus the bottom of the visible frame: 0 means no keyboard.
                // Example: root 1920 and visible bottom 1100 give 820, so the keyboard is up and
                // the popup is kept but made non-focusable.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference == 0) {//收键盘
                    popupWindow.dismiss();
                } else {
                    //不可点击
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setFocusable(false);

                    popupWindow.update();
                }
            }
        };
        clearEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter key start the search; returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchText();
                    return true;
                }
                return false;
            }
        });
        headLl.setOnClickListener(clickListener);

        adapder = new ContactChangeAdapder(getActivity(), mList);
        pullLv.setAdapter(adapder);
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        titleTermListIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after setHeadTvAndListView has run, so the icon does
                // nothing before the first visible load.
                if (colleaguesPop != null && !colleaguesPop.isShowing()){
                    colleaguesPop.showPopupwindow(view);
                    colleaguesPop.setColleaguesItemOnCliclListener(new ColleaguesListPopupwindow.ColleaguesItemOnCliclListener() {
                        @Override
                        public void setColleaguesClickListener(Organization organization) {
                            page = 1;
                            // An organization pick reloads page 1 with up to 500 rows for that
                            // node; from the meeting list (initType 4) it requests with the
                            // current roomType, otherwise with the current mode.
                            getData("" + page, searchSize, true, initType==groupType?roomType:initType,
                                    "", false,organization.getId());
                        }
                    });

                }
            }
        });

        headlistIn.clear();
        headlist.clear();
        Typelist.clear();
        // Starts in the group/meeting mode (4 equals groupType) with empty lists, so the first
        // getData takes the first-load path.
        initType = 4;
        mList.clear();
        mSearch.clear();
        mGroupList.clear();
    }

    private void setHeadTvAndListView(int id) {
        headLl.setVisibility(View.VISIBLE);

        // The organization popup is built once; its pick handler expects to run on the meeting
        // list too (initType groupType), so its icon shows there.
        if (colleaguesPop == null){
            //集团视图初始化
            colleaguesPop = new ColleaguesListPopupwindow();
            colleaguesPop.initPopupWindow((MainActivity) getActivity());
        }
        titleTermListIv.setVisibility(View.VISIBLE);

        // Every caller in this file passes contact_meeting_ll, so this sets the meeting-list mode.
        initType = id == R.id.contact_meeting_ll ? groupType : termType;
        String headStr="";
        // Header text: at most one stored name shows the default title; otherwise the deepest name
        // is popped and the rest are joined with ">". Example: ["East","Floor 3","Room A"] becomes
        // "East>Floor 3".
        if (headlistIn.size() <=1) {
            headStr = getString(R.string.contact_meeting_room);
        } else {
            //上一级目录的数据显示：
            headlistIn.remove(headlistIn.size() - 1);
            String contact = getString(R.string.contact_meeting_room);
            String headInfoInfo = "";
            for (int i = 0; i < headlistIn.size(); i++) {
                if (i == 0) {
                    headInfoInfo ="" + headlistIn.get(i);
                } else {
                    headInfoInfo = headInfoInfo + ">" + headlistIn.get(i);
                }
            }
            headStr = headInfoInfo;
        }
        termId = "";
        headFirmTv.setText(headStr);

        showHeadOrHide(true);

        page = 1;

        // At the top level (one stored id or none) all three stacks are cleared and the meeting
        // list reloads; deeper, the parent area reloads.
        if (headlist.size()<=1){
            headlist.clear();
            headlistIn.clear();
            Typelist.clear();

            pref.setContactsSearch("0");
            getData("" + page, pageSize, true, initType, termId, false,null);
        }else {
            // Pops the current area id, so the new top of the stack is the parent whose contents
            // are requested.
            headlist.remove(headlist.size() - 1);

            String info = (String) headlist.get(headlist.size() - 1);
            Typelist.remove(Typelist.size() - 1);
            // Area contents use type 10; setting roomType to 10 as well makes getData send the id
            // as frameId.
            roomType=10;
            initType=10;

            pref.setContactsSearch("0");
            getData("" + page, pageSize, true, 10, info, false,null);
        }
    }

    //点击头部返回上一级
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contact_head_ll:
                    setHeadTvAndListView(R.id.contact_meeting_ll);
                    break;
            }
        }
    };

    //搜索遮盖层
    private void showHeadOrHide(boolean flag) {
            // true shows the breadcrumb header and list frame and hides the room title row; false
            // does the reverse.
            headIv.setVisibility(flag ? View.VISIBLE : View.GONE);
        contactFl.setVisibility(flag ? View.VISIBLE : View.GONE);
        headTitleIv.setVisibility(flag ? View.GONE : View.VISIBLE);
        roomLl.setVisibility(flag ? View.GONE : View.VISIBLE);
        roomView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    protected enum STATE {
        REFRESH, LOADMORE
    }

    protected STATE scrollState = STATE.REFRESH;

    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private boolean isPause = false;

    private void searchText() {
        pref.setContactsSearch("0");
        // Skipped while a search is still pending; whitespace-only text is not searched.
        if (isSearchData) {
            Editable text = clearEt.getText();
            String trim = text.toString().trim();
            if (!TextUtils.isEmpty(trim)) {
                filterData(trim);
                popupWindow.dismiss();
            }
        }
    }
    /**
     * Searches with text handed back from the detail page; an empty string does nothing.
     */
    private void searchText(String backString) {
        //从列表页返回回来的搜索
        if (!TextUtils.isEmpty(backString)) {
            filterData(backString);
            popupWindow.dismiss();
        }
    }

    //展示pop
    protected void showSeekPopwindow() {
        // A popup already showing is left as it is, so repeated calls do not stack windows.
        if (popupWindow.isShowing()) {
            return;
        }
        ListView lv = (ListView) popupView.findViewById(R.id.seek_pop_lv);//内容列表
        Button btn = (Button) popupView.findViewById(R.id.seek_pop_btn);// 清除历史记录
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the input method active, outside taps do not close the popup; otherwise it gets a
        // light background and closes on outside taps.
        if (imm.isActive()) {
            //软件可以点击
            popupWindow.setOutsideTouchable(false);

        } else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setFocusable(false);

        popupWindow.update();
        popupWindow.showAsDropDown(downView,0,0);

    }

    //过滤数据
    protected void filterData(String string) {
        // Stores whether a search is active ("1") or not ("0"); row clicks read it back.
        if (string.equals("")) {//置空后再搜索
            pref.setContactsSearch("0");
        } else {
            pref.setContactsSearch("1");
        }

        // Search mode is set before the pause check, so a paused call still switches modes but
        // sends no request.
        initType = 1;  //搜索显示类型
        if (isPause) {
            return;
        }
        //实时搜索需求：
        roomLl.setVisibility(View.GONE);
        headLl.setVisibility(View.GONE);
        if (!contactFl.isShown()) {
            contactFl.setVisibility(View.VISIBLE);
        }
        // Empty text restores the browse list, clears the results and allows searching again.
        if (TextUtils.isEmpty(string)) {
            //当列表该种状态下，仅搜索条件为空时，就恢复原列表展示
            if(initType==allType){
                contactFl.setVisibility(View.GONE);
                roomLl.setVisibility(View.VISIBLE);
            }else {
                pullLv.setVisibility(View.VISIBLE);
                refreshAdapder(initType==groupType?mGroupList:mList);
                headLl.setVisibility(View.VISIBLE);
            }
            mSearch.clear();
            adapder.notifyDataSetChanged();
            isSearchData = true;

            return;
        }
        // Blocks further searches until this request's callback runs.
        isSearchData = false;
        mSearch.clear();

        pullLv.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        showDialog();
        // Name search uses type 1 and one page of up to 500 rows; mSearch was cleared above, so a
        // response without rows shows the empty image.
        SyncAccountRequest mContactRequest = new SyncAccountRequest();
        mContactRequest.setPageSize(searchSize);
        mContactRequest.setName(string);
        mContactRequest.setCurrentPage(searchPage + "");
        mContactRequest.setType(1);
        ManagerData.getInstance(getActivity()).syncAccount(mContactRequest, new OnFectchListener() {
            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                disDialog();
                //搜索结束放开请求阻拦
                isSearchData = true;
                // Success with rows replaces mSearch; success without rows shows the empty view
                // and a toast on the UI thread; failure shows the no-data image.
                if (isSuccess) {
                    SyncAccountResponse mContact = (SyncAccountResponse) errorMsg;
                    if (null != mContact) {
                        if (mContact.dataList != null) {
                            mSearch = mContact.dataList;
                            handler.sendEmptyMessage(R.id.into_list_search);
                        } else {
                            //搜索无结果提示
                            handler.sendEmptyMessage(R.id.into_list_search);
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, getResourcesString(R.string.order_hint_null), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }

                } else {
                    handler.sendEmptyMessage(R.id.net_framge_nodata);
                }
            }
        });
    }

    private void initAdapder() {
        //首次加载
        showInterface(mList);

    }

    private void refreshGroupAdapder() {
        showInterface(mGroupList);
    }

    private void refreshAdapder(List<data> list) {
        if(groupType!=initType){
            TextUtils.isEmpty(clearEt.getText());
        }
        showInterface(list);
    }

    /**
     * An empty list shows the placeholder image instead of the list; either way the adapter gets
     * the list and the spinner is hidden.
     */
    private void showInterface(List<data> list) {
        if(list.isEmpty()){//这个是搜索联系人展示空界面搜索操作
            iv.setVisibility(View.VISIBLE);
            pullLv.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.GONE);
            pullLv.setVisibility(View.VISIBLE);
        }
        adapder.refreshAdapder(list);
        pb.setVisibility(View.GONE);
    }

    /**
     * sip holds the clicked area id; it is shadowed inside onItemClick by a local sip taken from
     * the row, so this.sip is used for the area request.
     */
    private AdapterView.OnItemClickListener clickItemListener = new AdapterView.OnItemClickListener() {
        private String sip;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                //搜索情况
                if (SearStatue) {
                    // In search mode rows map one to one onto mSearch, and every tap opens the
                    // detail page with the search text.
                    data item = mSearch.get(position);
                    Intent intent = new Intent();
                    intent.putExtra(TermDetailsActivity.TERM_DATA, item);
                    intent.putExtra(TermDetailsActivity.Search_STRING, clearEt.getText().toString().trim());
                    intent.setClass(getActivity(), TermDetailsActivity.class);
                    startActivityForResult(intent, ACT_BACK_RESULT);


                } else {//当搜索下拉时弹出的符合条件相似数据进入的回调，搜索空置回归原界面情况
                    //搜索类型,
                    // 当区域至会议室时，查询情况要注意分开来
                    if (pref.getContactsTypeA().equals("4")) {
                        // A stored type "4" forces the group mode once, and the flag is then set
                        // to "1".
                        initType = 4;
                        pref.setContactsTypeA("1");
                    }
                    data item = null;
                    // Picks the backing list for the position: group rows, the browse list when
                    // there is no search text or no results, otherwise mSearch shifted by one.
                    if (initType == groupType) {
                        item = mGroupList.get(position);
                    } else if (TextUtils.isEmpty(clearEt.getText().toString()) || mSearch.isEmpty()) {
                        item = mList.get(position);
                    } else {
                        item = mSearch.get(position - 1);
                    }


                    // isDepartment "0" marks an area (loaded as type 10) and "1" a room (type 1);
                    // other values keep the previous roomType.
                    if (item.isDepartment.equals("0")) {
                        //该条是区域
                        roomType = 10;
                    } else if (item.isDepartment.equals("1")) {
                        //该条为会议室
                        roomType = 1;
                    }
                    sip = item.termId + "";//区域ID,返回的数据类型是int
                    int type = item.type;
                    String sip = item.sip;
                    String status = pref.getContactsSearch();
                    String statusinfo = "1";
                    // With the stored search flag at "1" the row is treated as an item (type 1)
                    // and taken from mSearch, so it opens details instead of drilling down.
                    if (statusinfo.equals(status)) {//搜索状态下按内容项处理
                        type = 1;
                        //搜索有效结果的话，自成匹配关系
                        item = mSearch.get(position - 1);
                    }
                    // Type 0 rows are areas: the three stacks grow by one, the breadcrumb is
                    // rebuilt, and the area's contents load from page 1 with the list cleared.
                    if (type == 0) {
                        //记录进入的区域层级
                        headlistIn.add(item.name);
                        headlist.add(item.termId);
                        Typelist.add(roomType);
                        String contact = getString(R.string.contact_meeting_room);
                        String headInfoInfo = "";
                        for (int i = 0; i < headlistIn.size(); i++) {
                            if (i == 0) {
                                headInfoInfo ="" + headlistIn.get(i);
                            } else {
                                headInfoInfo = headInfoInfo + ">" + headlistIn.get(i);
                            }
                        }
                        headFirmTv.setText(headInfoInfo);
                        termId=this.sip;

                        //数据请求，联系人框架：
                        getData("" + page, pageSize, true, roomType, this.sip, false,null);

                    } else {
                        //会议室详情
                        isItemTerm = true;
                        // Any other row opens the detail page, passing the row and the search
                        // text; the result comes back with request code ACT_BACK_RESULT.
                        Intent intent = new Intent();
                        intent.putExtra(TermDetailsActivity.TERM_DATA, item);
                        intent.putExtra(TermDetailsActivity.Search_STRING, clearEt.getText().toString().trim());
                        intent.setClass(getActivity(), TermDetailsActivity.class);
                        startActivityForResult(intent, ACT_BACK_RESULT);//各种数据存值，传回数据
                    }
                }

            } catch (Exception e) {
                // Any exception in the click path, such as an index out of range, clears the
                // drill-down stacks and reloads the top meeting list.
                headlistIn.clear();
                headlist.clear();
                Typelist.clear();

                setHeadTvAndListView(R.id.contact_meeting_ll);
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on the request code; the detail page returns the search text only from its own
        // back button, so a result without data is ignored.
        if (ACT_BACK_RESULT == requestCode && data != null) {
            //回调结果，进行搜索框赋值刷新
            String search = data.getStringExtra("search");
            // setText fires afterTextChanged while isPause is still true, so that filterData call
            // returns before requesting; the search runs once, from searchText below.
            clearEt.setText(search);
            clearEt.setSelection(search.length());
            // Results are delivered before onResume clears isPause, so it is cleared here or
            // filterData would skip the search.
            isPause = false;
            searchText(search);
        }
    }


}
