/*
 * Shows conferences in three tabs (in progress, booked, history) chosen by a radio group, and lets
 * the user join, control, edit or rate them. Each tab change clears dataCurrent, asks ManagerData
 * for that tab's list, and in the callback replaces dataCurrent and posts message 786 to handler,
 * which calls changeConferenceView to redraw the list. newTag is the state shared by all paths:
 * every callback drops its answer when newTag no longer matches its own tab. onResume picks the
 * starting tab from preferences or MainActivity.isAlready and attaches the radio listener, and
 * onPause swaps that listener for a no-op. Pull-down refresh refetches through onRefreshs and
 * redraws via message 787, and a MessagesEvent on the EventBus jumps to the booked tab.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.act.JudgeHistoryConferenceActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.act.adapter.NewConferceAdapder;
import com.ralreria.huarun.bean.BookConferenceResponse;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.CurrentConferenceListResponse;
import com.ralreria.huarun.bean.HistoryConferenceResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.HintDialog;
import com.ralreria.huarun.utils.MessagesEvent;
import com.ralreria.huarun.utils.SoftInputUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议列表 fragment：进行中、已预约、会议历史
 */

public class ConfrenceFragment extends BaseFragment
{

    /**
     * Renders dataCurrent in the mode given through setNewTag, and reports join and control taps
     * back through the two listeners set in init.
     */
    private NewConferceAdapder adapder;


    public final static String CONFERENCE_TAG = "conferenceTag";

    public final static String CONFERENC_DATA = "conferenceData";

    public String SipRegistStartTime = "";
    public String SipRegistEndTime = "";


    /**
     * Tab codes 1, 2 and 3. onRefreshs matches the same values as literals and the adapter
     * receives them through setNewTag, so all three places must stay in step.
     */
    private final int tagCurrent = 1;
    private final int tagOrder = 2;
    private final int tagHis = 3;
    /**
     * Selected tab, read by every fetch callback: an answer is dropped if the user has switched
     * since the request. For example, a history answer that arrives after a switch to the booked
     * tab is ignored.
     */
    private int newTag = tagCurrent;

    /**
     * Items on screen. On success it is replaced by the response's own list rather than filled, so
     * the next clear() empties that response list object.
     */
    private ArrayList<Conference> dataCurrent = new ArrayList<Conference>();


    /**
     * Set in init by casting the host, so the fragment needs a MainActivity host.
     */
    private MainActivity activity;

    private KvListPreference pref;

    private ManagerData manager = null;

    private LayoutInflater layoutInflater;

    /**
     * Item chosen last in a menu. curMenu's control button reads it at click time.
     */
    private Conference confer = null;

    // 会议列表
    @ViewInject(R.id.vg_frag_conf)
    private ListView listview;

    // 无数据提示
    @ViewInject(R.id.tv_frag_empty)
    private TextView tvempty;

    // 会议分类
    @ViewInject(R.id.rg_frag_conf)
    private RadioGroup radioGroup;

    //进行中会议

    @ViewInject(R.id.rbtn_frag_conf_current)
    private RadioButton rbtCurrent;

    //已预约

    @ViewInject(R.id.rbtn_frag_conf_already)
    private RadioButton rbtOrder;
    //会议历史

    @ViewInject(R.id.rbtn_frag_conf_his)
    private RadioButton rbtHis;

    /**
     * Set by onJumpFrag before it fetches and cleared only at the end of changeConferenceView.
     * While it is set, a further jump only re-checks the booked tab and starts no second fetch.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.frag_confer, null);
        layoutInflater = LayoutInflater.from(getActivity());
        // Views must be injected before init, which reads rbtHis, rbtOrder and smartRefreshLayout.
        // The EventBus registration below is undone in onDestroy.
        ViewUtils.inject(this, view);
        pref = KvListPreference.getInstance(getActivity());
        EventBus.getDefault().register(this);
        init();
        return view;
    }


    /**
     * Any MessagesEvent, whatever its content, switches the list to the booked tab. MAIN mode
     * delivers it on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessagesEvent event)
    {
        onJumpFrag();
    }

    /**
     * 跳转到已预约界面
     */
    public void onJumpFrag()
    {
        rbtOrder.setChecked(true);
        newTag = tagOrder;
        // The button and tab are set even while a load is running; only the fetch is skipped.
        if (loading)
        {
            return;
        } else
        {
            loading = true;
            orderData();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化
     */
    private void init()
    {
        manager = ManagerData.getInstance(getActivity());
        adapder = new NewConferceAdapder(getContext().getApplicationContext());
        // The cast fails if the host is not MainActivity. activity is later used for the progress
        // dialog and for starting ControlConferenceActivity.
        activity = (MainActivity) getActivity();


        adapder.setOnClickJoinConferce(new NewConferceAdapder.OnClickJoinConferce() {
            @Override
            public void onClickJoinConferce(Conference data) {
                // When SoftInputUtil reports true, the join is refused: only the hint dialog is
                // shown and no number is registered.
                boolean canSip = SoftInputUtil.getCanSip(getContext());
                if (canSip) {
                    final HintDialog hintDialog = new HintDialog(getContext());
                    hintDialog.show();
                    hintDialog.setOkListener(new HintDialog.HintDialogOkListener() {
                        @Override
                        public void clickOk() {
                            hintDialog.dismiss();
                        }
                    });
                    hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            hintDialog.dismiss();

                        }
                    });
                    return;
                }
                // conferNumber is the value passed to onAgenRegister. An empty one ends with a
                // no-data toast before any time is stored.
                String SipNumber = data.conferNumber;
                if (TextUtils.isEmpty(SipNumber)) {
                    Toast.makeText(activity, getResourcesString(R.string.hint_temporarily_no_data), Toast.LENGTH_LONG).show();
                    return;
                }

                KvListPreference kvListPreference = KvListPreference.getInstance(getActivity());
                // Start and end times are written to preferences before registering, so they are
                // already stored when the host handles onAgenRegister.
                kvListPreference.setStartTime(data.startTime);
                kvListPreference.setEndTime(data.endTime);


                MainActivity mainAct = (MainActivity) getActivity();
                if (mainAct != null) {
                    mainAct.onAgenRegister(SipNumber);
                }
            }
        });

        adapder.setOnClickStartActivity(new NewConferceAdapder.OnClickStartActivity() {
            @Override
            public void onClickStartActivity(Conference data) {
                Intent intent1 = new Intent(getActivity(), ControlConferenceActivity.class);
                intent1.putExtra("control_conference", data);
                activity.startActivity(intent1);
            }
        });

        // For user type 2 the history button is hidden, and the booked button takes the background
        // otherwise used by the last button in the group.
        if (activity.getUserType() == 2) {
            rbtHis.setVisibility(View.GONE);
            rbtOrder.setBackgroundResource(R.drawable.conf_his_shap);
        }

        // Both gestures post message 6 to handller, which redraws and closes the indicator. Only
        // pull-down also refetches, via onRefreshs. Because message 6 is sent first, the indicator
        // closes before the new data comes back; that data redraws later through message 787.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                scrollState = STATE.LOADMORE;
                Message mesage = new Message();
                mesage.what = 6;
                handller.sendMessage(mesage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                scrollState = STATE.REFRESH;
                Message mesage = new Message();
                mesage.what = 6;
                handller.sendMessage(mesage);
                onRefreshs();

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // When the fragment is hidden the redraw is skipped. dataCurrent still holds the new
            // list, and loading stays set until changeConferenceView next runs.
            if (!isVisible())
            {
                return;
            }
            // 786 comes from the tab fetches and 787 from pull-down refresh; both redraw the same
            // way.
            if (msg.what == 786)
            {
                changeConferenceView();
            } else if (msg.what == 787)
            {
                changeConferenceView();
            }
        }
    };

    @ViewInject(R.id.frag_conf_pb)
    private ProgressBar confPb;

    @SuppressLint("HandlerLeak")
    private Handler handller = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 6 only refreshes the adapter with whatever dataCurrent holds and stops both
            // the refresh and load-more animations.
            if (msg.what == 6) {

                adapder.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * Redraws from dataCurrent for the current newTag, re-setting the adapter and both item
     * listeners each time, and ends the loading guard. It is called from handler after a fetch,
     * and also directly by the radio listener just after a fetch starts. In that direct call
     * dataCurrent has just been cleared, so the empty hint shows until the answer arrives.
     */
    private void changeConferenceView()
    {
        // With an empty list the hint is shown but the list's own visibility is left unchanged.
        if (dataCurrent.isEmpty()) {
            tvempty.setVisibility(View.VISIBLE);
        } else {
            tvempty.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
        confPb.setVisibility(View.GONE);
        listview.setAdapter(adapder);
        adapder.setNewTag(newTag);
        adapder.update(dataCurrent);
        // The action depends on the tab at click time, not when the listener was set. A plain
        // click on an in-progress item does nothing, because those items act through the adapter's
        // join and control callbacks.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (newTag) {
                    case tagCurrent:
                        break;
                    case tagOrder:
                        alreadMenu(view, position);
                        break;
                    case tagHis:
                        hisMenu(view, position);
                        break;
                    default:
                        break;
                }
            }
        });
        // 长按历史会议进行评价
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (newTag == tagHis) {
                    // Header views are subtracted so the row maps into dataCurrent. For example,
                    // with one header, row position 3 opens dataCurrent.get(2).
                    startActivity(new Intent(getActivity(), JudgeHistoryConferenceActivity.class).putExtra("control_conference", dataCurrent.get(position - listview.getHeaderViewsCount())));
                }
                // Returning true only on the history tab consumes the long press there, so no
                // plain click follows. On other tabs the press falls through to onItemClick.
                return newTag == tagHis;
            }
        });
        loading = false;
    }

    /**
     * Shows the spinner and hides the empty hint while a tab-change fetch runs.
     * changeConferenceView hides the spinner again.
     */
    private void showPb() {
        confPb.setVisibility(View.VISIBLE);
        tvempty.setVisibility(View.GONE);
    }


    private void isShowDialog()
    {
        // The dialog is requested only while the fragment is visible and has its host. disDialog
        // in each fetch callback closes it.
        if (isVisible() && activity != null)
        {
            activity.showProgressDialog();
        }
    }

    /**
     * 进行中
     */
    private void currentData()
    {
        isShowDialog();
        // Clearing the list and pushing it to the adapter first removes the previous tab's rows
        // while the request runs.
        dataCurrent.clear();
        adapder.update(dataCurrent);
        manager.currentConferenceList(new OnFectchListener()
        {
            @Override
            public void onFetchFinish(final boolean isSuccess, final Object errorMsg)
            {
                // The dialog is closed even when the answer is stale and then dropped by the check
                // below.
                disDialog();
                if (newTag != tagCurrent)
                {
                    return;
                }
                if (isSuccess)
                {
                    // On success the second argument holds the typed response; on failure it holds
                    // the message shown in the toast.
                    CurrentConferenceListResponse response = (CurrentConferenceListResponse) errorMsg;
                    if (response.conferenceList != null)
                    {
                        dataCurrent = response.conferenceList;
                    } else
                    {
                        dataCurrent = new ArrayList<Conference>();
                    }
                } else
                {
                    final Activity act = getActivity();
                    if (act != null) act.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(act, errorMsg + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The redraw is posted after success and after failure alike. After a failure
                // dataCurrent is still the list cleared above, so the empty hint appears.
                handler.sendEmptyMessage(786);
            }
        });
    }

    /**
     * 已预约
     */
    private void orderData()
    {

        // Same flow as currentData, but for the booked list, and the dialog is requested after
        // clearing rather than before.
        dataCurrent.clear();
        adapder.update(dataCurrent);
        isShowDialog();
        manager.bookConference(new OnFectchListener()
        {
            @Override
            public void onFetchFinish(final boolean isSuccess, final Object errorMsg)
            {
                disDialog();
                if (newTag != tagOrder)
                {
                    return;
                }
                if (isSuccess)
                {
                    BookConferenceResponse response = (BookConferenceResponse) errorMsg;
                    if (response.conferenceList != null)
                    {
                        dataCurrent = response.conferenceList;
                    } else
                    {
                        dataCurrent = new ArrayList<Conference>();
                    }
                } else
                {
                    final Activity act = getActivity();
                    if (act != null) act.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(act, errorMsg + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                handler.sendEmptyMessage(786);
            }
        });
    }

    /**
     * 会议历史
     */
    private void hisData()
    {
        // Same flow as orderData, for history answers; stale ones are dropped by comparing against
        // tagHis.
        dataCurrent.clear();
        adapder.update(dataCurrent);
        isShowDialog();
        manager.hisConference(new OnFectchListener()
        {
            @Override
            public void onFetchFinish(final boolean isSuccess, final Object errorMsg)
            {
                disDialog();
                if (newTag != tagHis)
                {
                    return;
                }
                if (isSuccess)
                {
                    HistoryConferenceResponse response = (HistoryConferenceResponse) errorMsg;
                    if (response.conferenceList != null)
                    {
                        dataCurrent = response.conferenceList;
                    } else
                    {
                        dataCurrent = new ArrayList<Conference>();
                    }
                } else
                {
                    final Activity act = getActivity();
                    if (act != null) act.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(act, errorMsg + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                handler.sendEmptyMessage(786);
            }
        });
    }
//-----------------------------------操作菜单------------------------------

    /**
     * 当前会议
     *
     * @param v
     * @param position
     */
    @SuppressLint("InflateParams")
    private void curMenu(View v, final int position)
    {
        // Builds a full-screen popup for an in-progress item, with title, invite, control and
        // cancel actions.
        final View view = layoutInflater.inflate(R.layout.confer_pop_cur, null);
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setContentView(view);
        TextView conftitle = (TextView) view.findViewById(R.id.confer_pop_cur_title);
        TextView invitate = (TextView) view.findViewById(R.id.confer_pop_cur_invitate);
        TextView control = (TextView) view.findViewById(R.id.confer_pop_cur_control);
        TextView cancel = (TextView) view
                .findViewById(R.id.confer_pop_cur_cancel);

        if (dataCurrent != null)
        {
            // confer is replaced only while dataCurrent is non-null; otherwise the item picked
            // last time is kept.
            confer = dataCurrent.get(position);
            Log.e("---321--", dataCurrent.get(position) + "");
        }
        if (confer != null && confer.conferName != null)
        {
            conftitle.setText(confer.conferName);
        }
        String canControl = "";
        if (confer != null)
        {
            canControl = confer.canControl;
        }
        // The control action shows only for a non-empty canControl other than "false". For
        // example, "true" shows it, while "false", null or "" hide it.
        if (!TextUtils.isEmpty(canControl))
        {
            if (canControl.equals("false"))
            {
                control.setVisibility(View.GONE);
            }
        } else
        {
            control.setVisibility(View.GONE);
        }
        invitate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pop.dismiss();

                // The invite action reads the item by position at click time, while the control
                // action uses the confer field.
                String SipNumber = dataCurrent.get(position).conferNumber;
                if (TextUtils.isEmpty(SipNumber))
                {
                    Toast.makeText(getActivity(), getResourcesString(R.string.hint_temporarily_no_data), Toast.LENGTH_LONG).show();
                    return;
                }
                MainActivity mainAct = (MainActivity) getActivity();
                if (mainAct != null)
                {
                    mainAct.onAgenRegister(SipNumber);
                }
            }
        });
        control.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent1 = new Intent(getActivity(), ControlConferenceActivity.class);
                intent1.putExtra("control_conference", confer);
                startActivity(intent1);
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pop.dismiss();
            }
        });
        // Being focusable, having a background and accepting outside touches let a tap outside the
        // popup dismiss it.
        pop.setFocusable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.action_menu_pop_gary);
        pop.setBackgroundDrawable(drawable);
        pop.setOutsideTouchable(true);
        DisplayMetrics metric = getScreenWidth();
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        // The popup is sized to the full screen in pixels and shown at the bottom of the window
        // that holds v.
        pop.setWidth(width);
        pop.setHeight(height);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 已预约会议详情
     *
     * @param v
     * @param position
     */
    @SuppressLint("InflateParams")
    private void alreadMenu(View v, final int position)
    {
        // Opens ModifyConferenceActivity for the tapped booked item, passing it under
        // "control_conference". The position is used exactly as the list reports it.
        if (dataCurrent != null)
        {
            confer = dataCurrent.get(position);
        }
        Intent intent1 = new Intent(getActivity(), ModifyConferenceActivity.class);
        intent1.putExtra("control_conference", confer);
        startActivity(intent1);
    }

    /**
     * 历史会议详情
     *
     * @param v
     * @param position
     */
    @SuppressLint("InflateParams")
    private void hisMenu(View v, final int position)
    {
        if (dataCurrent != null)
        {
            confer = dataCurrent.get(position);
        }
        // Opens the same edit screen as alreadMenu, adding control_history_event set to true so
        // that screen receives the history flag.
        Intent intent1 = new Intent(getActivity(), ModifyConferenceActivity.class);
        intent1.putExtra("control_conference", confer);
        intent1.putExtra("control_history_event", true);
        startActivity(intent1);
    }

    /**
     * 屏幕
     *
     * @return
     */
    private DisplayMetrics getScreenWidth()
    {
        // Returns the full display metrics; curMenu uses both width and height.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // A stored index of "1" forces the booked tab once and is reset to "0", so later resumes
        // fall back to the MainActivity flag. That flag may choose booked or in-progress; any
        // other value keeps the previous tab.
        String tagIndex = pref.getCFIndex();
        if ("1".equals(tagIndex))
        {
            newTag = tagOrder;
            pref.setCFIndex("0");
        } else
        {
            if (MainActivity.isAlready == MainActivity.MAIN_CINFERCE_ORDER_TAG)
            {
                newTag = tagOrder;
            } else if (MainActivity.isAlready == MainActivity.MAIN_CONFERCE_CURRENT_TAG)
            {
                newTag = tagCurrent;
            }
        }
        // The fetch starts before the button is checked. The real listener is attached only after
        // this switch, so setChecked here cannot trigger a second fetch through it.
        switch (newTag)
        {
            case tagCurrent: // 进行中
                currentData();
                rbtCurrent.setChecked(true);
                break;
            case tagOrder: // 已预约
                orderData();
                rbtOrder.setChecked(true);
                break;
            case tagHis: // 会议历史
                hisData();
                rbtHis.setChecked(true);
                break;
            default:
                break;
        }

        // The flag is consumed on each resume, so a later resume without a new request keeps the
        // tab that is currently selected.
        MainActivity.isAlready = 0;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each branch sets newTag before fetching, so the callback's stale check accepts
                // the answer for the newly chosen tab.
                switch (checkedId)
                {
                    case R.id.rbtn_frag_conf_current: // 进行中
                        newTag = tagCurrent;
                        showPb();
                        currentData(); // 当前会议
                        break;

                    case R.id.rbtn_frag_conf_already: // 已预约
                        newTag = tagOrder;
                        showPb();
                        orderData();
                        break;

                    case R.id.rbtn_frag_conf_his: // 会议历史
                        newTag = tagHis;
                        showPb();
                        hisData();
                        break;

                }
                // Redraws at once with the just-cleared list; the fetched list arrives later
                // through message 786.
                changeConferenceView();
            }
        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // While paused, a no-op listener replaces the fetching one, so checking a button then (as
        // onJumpFrag does) starts no fetch through the listener. onResume attaches the real
        // listener again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handlld = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Any message received by this handler triggers onVLost.
            onVLost();
            super.handleMessage(msg);
        }
    };

    private String errorInfo_log = "";

    /**
     * 刷新状态：下拉刷新 / 上拉加载
     */
    protected  enum STATE {
        /**
         * The two gestures that can start a refresh from the refresh layout.
         */
        REFRESH, LOADMORE
    }

    @ViewInject(R.id.smart_refresh_layout)
    private SmartRefreshLayout smartRefreshLayout;

    @ViewInject(R.id.smart_refresh_layout)
    private SmartRefreshLayout smart_refresh_layout;

    /**
     * Records which gesture started the latest refresh; it is set by the two refresh callbacks in
     * init.
     */
    protected STATE scrollState = STATE.REFRESH;

    private void onVLost()
    {
        try
        {
            // Reads the stored login response; the value is discarded and any exception is
            // ignored.
            pref.getLoginResponse();
        } catch (Exception e)
        {
        }
    }

    /**
     * 下拉刷新数据
     */
    public void onRefreshs() {
        // Refetches the current tab without clearing the list or showing a dialog, so the old rows
        // stay until message 787 redraws. A failed refresh only shows a toast and posts no redraw.
        switch (newTag) {
            case 1: // 进行中

                manager.currentConferenceList(new OnFectchListener()
                {
                    @Override
                    public void onFetchFinish(boolean isSuccess,
                                              final Object errorMsg) {
                        if (newTag != tagCurrent) {
                            return;
                        }
                        if (isSuccess) {
                            CurrentConferenceListResponse response = (CurrentConferenceListResponse) errorMsg;
                            if (response.conferenceList != null) {
                                dataCurrent = response.conferenceList;
                            } else {
                                dataCurrent = new ArrayList<Conference>();
                            }
                            // Unlike the tab fetches, the redraw here is posted only on success.
                            handler.sendEmptyMessage(787);
                        } else {
                            final Activity act = getActivity();
                            if (act != null) act.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(act,
                                            "" + errorMsg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }
                    }
                });


                break;

            case 2: // 已预约

                manager.bookConference(new OnFectchListener() {
                    @Override
                    public void onFetchFinish(boolean isSuccess,
                                              final Object errorMsg) {
                        if (newTag != tagOrder) {
                            return;
                        }
                        if (isSuccess) {
                            BookConferenceResponse response = (BookConferenceResponse) errorMsg;
                            if (response.conferenceList != null) {
                                dataCurrent = response.conferenceList;
                            } else {
                                dataCurrent = new ArrayList<Conference>();
                            }
                            // As in the in-progress case, the booked list is redrawn only after a
                            // successful answer.
                            handler.sendEmptyMessage(787);
                        } else {
                            final Activity act = getActivity();
                            if (act != null) act.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(act,
                                            "" + errorMsg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }

                    }
                });


                break;

            case 3: // 历史

                manager.hisConference(new OnFectchListener() {
                    @Override
                    public void onFetchFinish(boolean isSuccess,
                                              final Object errorMsg) {
                        if (newTag != tagHis) {
                            return;
                        }
                        if (isSuccess) {
                            HistoryConferenceResponse response = (HistoryConferenceResponse) errorMsg;
                            if (response.conferenceList != null) {
                                dataCurrent = response.conferenceList;
                            } else {
                                dataCurrent = new ArrayList<Conference>();
                            }
                            // History refresh follows the same rule: stale or failed answers leave
                            // the shown rows untouched.
                            handler.sendEmptyMessage(787);
                        } else {
                            final Activity act = getActivity();
                            if (act != null) act.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(act,
                                            "" + errorMsg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                        }
                    }
                });


                break;

            default:
                break;
        }

    }
}
