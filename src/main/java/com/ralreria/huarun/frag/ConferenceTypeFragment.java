/*
 * Shows one category of conference meetings in a pull-to-refresh list. The category is an integer
 * tag passed in the fragment arguments together with an initial list. onCreateView reads both and
 * sets up the list through init. Tapping a row opens a full-screen popup for that category, which
 * stores the tapped meeting in the shared confer field; the popup's action button starts another
 * activity with that meeting as an extra. A pull to refresh calls onRefresh, which fetches the
 * same category through ManagerData: a success replaces list and posts a message to handler, which
 * reloads the adapter, while a failure ends the refresh on the UI thread.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.act.JudgeHistoryConferenceActivity;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.act.adapter.ConferenceAdapter;
import com.ralreria.huarun.bean.BookConferenceResponse;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.CurrentConferenceListResponse;
import com.ralreria.huarun.bean.HistoryConferenceResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.cust.RefreshListView;
import com.ralreria.huarun.net.OnFectchListener;

import java.util.ArrayList;
import java.util.List;

public class ConferenceTypeFragment extends BaseFragment implements RefreshListView.OnRefreshListener
{

    /**
     * Keys for arguments and intent extras. The first two are read from the fragment arguments in
     * onCreateView, and Conference is the extra key under which a selected meeting is passed to
     * the next activity.
     */
    public static final String CONFERENCE_TAG = "conferenceTag";
    public static final String CONFERENC_DATA = "conferenceData";
    public static final String Conference = "control_conference";
    public static final String deleteList = "control_delete_list";
    public static final String termList = "control_termList";
    public static final String isAdd = "control_add_termal";
    public static final String isHistoryClickEvent = "control_history_event";

    private RefreshListView listview;
    private ConferenceAdapter adapter;
    private LayoutInflater layoutInflater;
    /**
     * Backing data for both the adapter and the popups. It starts as the argument list, and each
     * successful refresh assigns a new list to the field rather than changing the old one in
     * place.
     */
    private List<Conference> list;
    /**
     * Category read from the arguments; it is 0 when the key is absent, in which case neither item
     * clicks nor onRefresh do anything.
     */
    private int tag = 0;
    private TextView empty;
    /**
     * Meeting chosen by the most recently opened popup. The action buttons read this field when
     * they are clicked, not when the popup was built.
     */
    private Conference confer = null;

    /**
     * Created with the no-argument constructor, so messages are handled on the thread that built
     * the fragment. The success callbacks post here instead of touching views themselves.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // message sent once a refresh has loaded a new list
            if (msg.what == 840110641)
            {
                listview.onRefreshComplete(true);
                // The adapter is cleared before the new list is added, so a refresh replaces the
                // rows rather than appending to them. With a list of zero meetings the rows
                // disappear and the empty text becomes visible.
                adapter.clear();
                adapter.addDataList(list);
                adapter.notifyDataSetChanged();
                empty.setVisibility(list.size() != 0 ? View.GONE : View.VISIBLE);
            }
        }
    };

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment system attaches the returned view to its
        // container.
        View view = inflater.inflate(R.layout.frag_confer_listview, null);
        Bundle bundle = getArguments();
        // A missing data key yields null, which is replaced by an empty list so later code can
        // call size() and get() on it.
        list = bundle.getParcelableArrayList(CONFERENC_DATA);
        if (list == null)
        {
            list = new ArrayList<Conference>();
        }
        tag = bundle.getInt(CONFERENCE_TAG);

        // Kept for the popups, which inflate their own layouts each time a row is tapped.
        layoutInflater = LayoutInflater.from(getActivity());
        listview = (RefreshListView)view.findViewById(R.id.lv_frag_confer_listview);
        empty = (TextView)view.findViewById(R.id.tv_frag_confer_listview);

        init();
        return view;
    }

    private void init()
    {
        adapter = new ConferenceAdapter(getActivity());
        // After onCreateView list is not null, so the first rows come from the argument list.
        if (list != null)
        {
            adapter.addDataList(list);
        }
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // While the list view's isAllow reports true, taps are ignored and no popup opens.
                if (listview.isAllow())
                {
                    return;
                }
                // tag: 1 current, 2 booked, 3 history
                switch (tag)
                {
                    case 1:
                        curMenu(view, position);
                        break;
                    case 2:
                        alreadMenu(view, position);
                        break;
                    case 3:
                        hisMenu(view, position);
                        break;
                }

            }
        });
        // The fragment is its own refresh listener, so a pull on the list ends up in onRefresh
        // below.
        listview.setOnRefreshListener(this);

        // The list view stays visible so it can always be refreshed. The empty text is set here
        // and again after each successful refresh.
        listview.setVisibility(View.VISIBLE);
        empty.setVisibility(list != null && list.size() != 0 ? View.GONE : View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    private void curMenu(View v, final int position)
    {
        View view = layoutInflater.inflate(R.layout.confer_pop_cur, null);
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setContentView(view);

        TextView conftitle = (TextView)view.findViewById(R.id.confer_pop_cur_title);
        TextView invitate = (TextView)view.findViewById(R.id.confer_pop_cur_invitate);
        TextView control = (TextView)view.findViewById(R.id.confer_pop_cur_control);
        TextView cancel = (TextView)view.findViewById(R.id.confer_pop_cur_cancel);
        if (list != null)
        {
            // The tapped row's meeting becomes confer, which the control button later passes on.
            // The position is used as an index into list as it stands at this moment.
            confer = list.get(position);
        }
        // Without a name the title keeps whatever text the layout gives it.
        if (confer != null && confer.conferName != null)
        {
            conftitle.setText(confer.conferName);
        }
        invitate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This reads list when the button is clicked, so it uses whatever meeting is at
                // the same index in the current list. An empty or null number shows a no-data
                // toast and leaves the popup open.
                String SipNumber = list.get(position).conferNumber;
                if (TextUtils.isEmpty(SipNumber))
                {
                    Toast.makeText(getActivity(), getResourcesString(R.string.hint_temporarily_no_data), Toast.LENGTH_LONG).show();
                    return;
                }
                ManagerData.getInstance(getActivity());
            }
        });

        control.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent controlIntent = new Intent(getActivity(), ControlConferenceActivity.class);
                // The meeting is passed under the Conference key, so the started activity has to
                // read that key. The popup is dismissed only after the activity has been started.
                controlIntent.putExtra(Conference, confer);
                startActivity(controlIntent);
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

        // Focusable so the popup takes key input, which lets the back key close it.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_menu_pop_gary));
        // The popup covers the whole display. Its width and height are the screen's pixel size,
        // taken from getScreenWidth.
        DisplayMetrics metric = getScreenWidth();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        pop.setWidth(width);
        pop.setHeight(height);

        int[] location = new int[2];
        v.getLocationInWindow(location);
        // The tapped row only supplies the window to show in; the popup is placed at the bottom of
        // that window with no offset.
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    @SuppressLint("InflateParams")
    private void alreadMenu(View v, int position)
    {
        View view = layoutInflater.inflate(R.layout.confer_pop_alread, null);
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setContentView(view);

        TextView modify = (TextView)view.findViewById(R.id.confer_pop_alread_modify);
        TextView cancel = (TextView)view.findViewById(R.id.confer_pop_alread_cancel);
        TextView conferTitle = (TextView)view.findViewById(R.id.confer_pop_alread_title);
        if (list != null)
        {
            // Same pattern as curMenu, but with a modify action. Opening this popup overwrites
            // confer with the tapped meeting.
            confer = list.get(position);
        }
        if (confer != null && confer.conferName != null)
        {
            conferTitle.setText(confer.conferName);
        }

        modify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent modifyIntent = new Intent(getActivity(), ModifyConferenceActivity.class);
                // Starts the modify screen with the meeting under the Conference key, then closes
                // the popup.
                modifyIntent.putExtra(Conference, confer);
                startActivity(modifyIntent);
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

        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_menu_pop_gary));
        DisplayMetrics metric = getScreenWidth();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        pop.setWidth(width);
        pop.setHeight(height);

        int[] location = new int[2];
        v.getLocationInWindow(location);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @SuppressLint("InflateParams")
    private void hisMenu(View v, int position)
    {
        View view = layoutInflater.inflate(R.layout.confer_pop_his, null);
        final PopupWindow pop = new PopupWindow(getActivity());
        pop.setContentView(view);

        TextView evaluate = (TextView)view.findViewById(R.id.confer_pop_his_evaluate);
        TextView cancel = (TextView)view.findViewById(R.id.confer_pop_his_cancel);
        TextView conferTitle = (TextView)view.findViewById(R.id.confer_pop_his_title);
        if (list != null)
        {
            // Same pattern again for past meetings; the evaluate action uses the meeting stored
            // here.
            confer = list.get(position);
        }
        if (confer != null && confer.conferName != null)
        {
            conferTitle.setText(confer.conferName);
        }
        evaluate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent judgeIntent = new Intent(getActivity(), JudgeHistoryConferenceActivity.class);
                // The history screen receives the meeting under the same Conference key used by
                // the other two menus.
                judgeIntent.putExtra(Conference, confer);
                startActivity(judgeIntent);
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
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_menu_pop_gary));
        DisplayMetrics metric = getScreenWidth();
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        pop.setWidth(width);
        pop.setHeight(height);

        int[] location = new int[2];
        v.getLocationInWindow(location);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fills a fresh DisplayMetrics from the activity's default display. The popups use both
     * widthPixels and heightPixels from it. This needs the fragment to be attached, since it goes
     * through getActivity.
     */
    private DisplayMetrics getScreenWidth()
    {
        // 获取手机分辨率大小
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }

    @Override
    public void onRefresh()
    {
        // Each branch fetches the category that matches tag. With any other tag no request is
        // started.
        ManagerData manager = ManagerData.getInstance(getActivity());
        switch (tag)
        {
            case 1:
                manager.currentConferenceList(new OnFectchListener()
                {
                    @Override
                    public void onFetchFinish(boolean isSuccess, Object errorMsg)
                    {
                        if (isSuccess)
                        {
                            // On success the second argument carries the response object despite
                            // its name, and it is cast to the response type for current meetings.
                            CurrentConferenceListResponse response = (CurrentConferenceListResponse)errorMsg;
                            if (response.conferenceList != null)
                            {
                                // A null list from the server becomes an empty list, so the
                                // handler can always take its size.
                                list = response.conferenceList;
                            }
                            else
                            {
                                list = new ArrayList<Conference>();
                            }
                            // No views are touched in this callback; the message hands the update
                            // over to handler.
                            handler.sendEmptyMessage(840110641);
                        }
                        else
                        {
                            // Failure ends the refresh on the UI thread and shows the error text.
                            // Nothing is done once the fragment is no longer attached.
                            final Activity activity = getActivity();
                            if (activity == null)
                            {
                                return;
                            }
                            activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    listview.onRefreshComplete(false);
                                    // The value is concatenated with an empty string, so a null
                                    // message shows as "null".
                                    Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                break;
            case 2:
                manager.bookConference(new OnFectchListener()
                {
                    @Override
                    public void onFetchFinish(boolean isSuccess, Object errorMsg)
                    {
                        if (isSuccess)
                        {
                            // Same flow as the current-meetings branch, but cast to the
                            // booked-meetings response type.
                            BookConferenceResponse response = (BookConferenceResponse)errorMsg;
                            if (response.conferenceList != null)
                            {
                                list = response.conferenceList;
                            }
                            else
                            {
                                list = new ArrayList<Conference>();
                            }
                            // Reuses the same message number, so the handler runs the same reload
                            // for every category.
                            handler.sendEmptyMessage(840110641);
                        }
                        else
                        {
                            final Activity activity = getActivity();
                            if (activity == null)
                            {
                                return;
                            }
                            activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    listview.onRefreshComplete(false);
                                    Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                break;
            case 3:
                manager.hisConference(new OnFectchListener()
                {
                    @Override
                    public void onFetchFinish(boolean isSuccess, Object errorMsg)
                    {
                        if (isSuccess)
                        {
                            // Same flow again, cast to the history response type.
                            HistoryConferenceResponse response = (HistoryConferenceResponse)errorMsg;
                            if (response.conferenceList != null)
                            {
                                list = response.conferenceList;
                            }
                            else
                            {
                                list = new ArrayList<Conference>();
                            }
                            handler.sendEmptyMessage(840110641);
                        }
                        else
                        {
                            final Activity activity = getActivity();
                            if (activity == null)
                            {
                                return;
                            }
                            activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    listview.onRefreshComplete(false);
                                    Toast.makeText(activity, errorMsg + "", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                break;
        }

    }

    /**
     * Required by the refresh listener interface. It does nothing, so the list only changes
     * through onRefresh.
     */
    @Override
    public void onLoadMore()
    {

    }
}
