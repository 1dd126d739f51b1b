/*
 * Shows conferences of one of three kinds, current, booked or past, picked with a radio group, and
 * opens a popup of actions for a tapped row. Loads started from init, a radio change or onResume
 * clear the shared dataCurrent list, ask ManagerData for that kind, store a non-null result and
 * post message 786. The handler then gives the list to the adapter and clears loading. A pull-down
 * refresh runs onRefresh, which posts 787 instead, so the refresh indicator is closed as well.
 * newTag holds the chosen kind: it decides which request a resume or refresh makes, whether a load
 * response is kept, and which popup a row tap opens.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.act.JudgeHistoryConferenceActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.act.adapter.ConferenceAdapter;
import com.ralreria.huarun.bean.BookConferenceResponse;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.CurrentConferenceListResponse;
import com.ralreria.huarun.bean.HistoryConferenceResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.cust.RefreshListView;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;

import java.util.ArrayList;

/**
 * 会议类型选择以及列表；
 */
@Deprecated
public class ConferenceFragment extends BaseFragment implements RefreshListView.OnRefreshListener
{

	/**
	 * Root layout inflated in onCreateView; findView searches only inside it, so init must run
	 * after the inflate.
	 */
	private View view;
	private ConferenceAdapter adapter;
	// 会议类型
	private RadioButton rbtCurrent, rbtOrder, rbtHis;
	private RadioGroup radioGroup;
	private RefreshListView listview;
	private LayoutInflater layoutInflater;

	// 会议类型
	private final int tagCurrent = 1, tagOrder = 2, tagHis = 3;
	/**
	 * Holds 0 until init sets tagCurrent. With 0, onResume, onRefresh and row taps match no case
	 * and do nothing.
	 */
	private int newTag = 0;
	/**
	 * Set before a load started by a radio change or onResume. While it is set, further changes
	 * and resumes start no request. Only changeConferenceView clears it, or message 786 dropped
	 * while hidden; a failed load posts no message.
	 */
	private boolean loading;
	// 数据
	private ArrayList<Conference> dataCurrent = new ArrayList<Conference>();
	private ManagerData manager = null;
	private KvListPreference pref;
	// 用来存储点击某一项时获取到的conference中的一些信息
	private Conference confer = null;
	// static常量
	public static final String CONFERENCE_TAG = "conferenceTag";
	public static final String CONFERENC_DATA = "conferenceData";
	/**
	 * Intent extra key under which the tapped Conference is passed to the control, modify and
	 * judge activities.
	 */
	public static final String Conference = "control_conference";

	// 786：数据加载完成；787：下拉刷新完成
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		// Fetch callbacks post here instead of updating views themselves. 786 applies a normal
		// load, and 787 applies a pull-down refresh.
		@Override
		public void handleMessage(Message msg)
		{
			// Messages that arrive while the fragment is not visible are dropped, so the list is
			// not updated for them; loading is still reset so a later onResume reloads.
			if (!isVisible())
			{
				if (msg.what == 786)
					loading = false;
				return;
			}
			if (msg.what == 786)
				changeConferenceView();
			// Closes the refresh indicator as successful, then shows the list the refresh stored
			// in dataCurrent.
			if (msg.what == 787)
			{
				listview.onRefreshComplete(true);
				adapter.update(dataCurrent);
			}
		};

	}; // handler

	/**
	 * Inflates with a null parent, so the root's layout parameters come from nothing; pref must be
	 * set before any popup's invite action uses it.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.frag_confer, null);
		pref = KvListPreference.getInstance(getActivity());
		init();
		return view;
	}

	/**
	 * Views are looked up first, because every listener below uses the fields set here. The
	 * checked-change listener is attached before rbtCurrent.setChecked(true), so if that call
	 * changes the selection, the listener runs too.
	 */
	private void init()
	{
		rbtCurrent = (RadioButton) findView(R.id.rbtn_frag_conf_current);
		rbtOrder = (RadioButton) findView(R.id.rbtn_frag_conf_already);
		rbtHis = (RadioButton) findView(R.id.rbtn_frag_conf_his);
		radioGroup = (RadioGroup) findView(R.id.rg_frag_conf);
		listview = (RefreshListView) findView(R.id.vg_frag_conf);
		adapter = new ConferenceAdapter(getActivity());
		listview.setAdapter(adapter);
		layoutInflater = LayoutInflater.from(getActivity());
		manager = ManagerData.getInstance(getActivity());
		// 选择会议类型
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Each case records the new kind even while a load is running; only the request is
				// skipped then.
				switch (checkedId)
				{
					case R.id.rbtn_frag_conf_current:
						rbtCurrent.setChecked(true);
						newTag = tagCurrent;
						// newTag and the checked button change even while a load is still running.
						// No request for the new type is made then, and a load of another type
						// leaves dataCurrent as it is.
						if (!loading)
						{
							loading = true;
							currentData();
						}
						break;
					case R.id.rbtn_frag_conf_already:
						rbtOrder.setChecked(true);
						newTag = tagOrder;
						if (!loading)
						{
							loading = true;
							orderData();
						}
						break;
					case R.id.rbtn_frag_conf_his:
						rbtHis.setChecked(true);
						newTag = tagHis;
						if (!loading)
						{
							loading = true;
							hisData();
						}
						break;
				}
				// Runs right after any new request starts, when dataCurrent is the empty list the
				// load method has just assigned. The list therefore shows empty until the response
				// arrives, and loading is cleared at once.
				changeConferenceView();
			}
		});

		// listview 配置；（子项的点击事件）
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
			{
				if(listview.isAllow())
					return;
				// position indexes dataCurrent directly, so the list must still match what the
				// adapter shows when the tap comes.
				switch (newTag)
				{
					case tagCurrent:
						curMenu(view, position);
						break;
					case tagOrder:
						alreadMenu(view, position);
						break;
					case tagHis:
						hisMenu(view, position);
						break;
				}
			}

		});
		// 刷新，重点
		listview.setOnRefreshListener(this);

		// 设置初始值
		newTag = tagCurrent;
		// Current conferences are the starting kind; init loads them at once without setting
		// loading.
		rbtCurrent.setChecked(true);
		currentData();

		// Posted right away, so the adapter gets the list cleared by currentData and loading is
		// reset. The real response posts its own 786 later.
		handler.sendEmptyMessage(786);
	}// init()

	// 找控件
	private View findView(int id)
	{
		return view.findViewById(id);
	}

	/**
	 * The only place that clears loading; called from the handler for 786 and after every radio
	 * change.
	 */
	private void changeConferenceView()
	{
		adapter.update(dataCurrent);
		loading = false;
	}

	// 当前的会议选项(接口)
	private void currentData()
	{
		// A new empty list is assigned before the request, so an old response cannot add rows to
		// it. A response that comes after the user has left the current kind keeps the empty list.
		dataCurrent = new ArrayList<Conference>();
		manager.currentConferenceList(new OnFectchListener()
		{

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg)
			{
				// The second argument carries the response object on success and the error value
				// on failure.
				if (isSuccess)
				{
					CurrentConferenceListResponse response = (CurrentConferenceListResponse) errorMsg;
					if (response.conferenceList != null && newTag == tagCurrent)
						dataCurrent = response.conferenceList;
					// Posted even when the response was dropped, so loading is still cleared.
					handler.sendEmptyMessage(786);
				}
				else if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							// A failure only shows the error text; no message is posted, so
							// loading stays set.
							Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
						}
					});
			}
		});
	}// currentData()

	// 已预约会议列表（接口）
	private void orderData()
	{
		// Same flow as currentData for booked conferences; a response is kept only while newTag is
		// tagOrder.
		dataCurrent = new ArrayList<Conference>();
		manager.bookConference(new OnFectchListener()
		{

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg)
			{
				if (isSuccess)
				{
					BookConferenceResponse response = (BookConferenceResponse) errorMsg;
					if (response.conferenceList != null && newTag == tagOrder)
						dataCurrent = response.conferenceList;
					handler.sendEmptyMessage(786);
				}
				else if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
						}
					});
			}
		});
	}// orderData()

	// 历史会议列表（接口）
	private void hisData()
	{
		// Same flow as currentData for past conferences; a response is kept only while newTag is
		// tagHis.
		dataCurrent = new ArrayList<Conference>();
		manager.hisConference(new OnFectchListener()
		{

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg)
			{
				if (isSuccess)
				{
					HistoryConferenceResponse response = (HistoryConferenceResponse) errorMsg;
					if (response.conferenceList != null && newTag == tagHis)
						dataCurrent = response.conferenceList;
					handler.sendEmptyMessage(786);
				}
				else if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
						}
					});
			}
		});
	}// hisData()

	// 返回本页面时按当前选中的会议类型重新加载
	@Override
	public void onResume()
	{
		// Also runs when the user comes back from the activities the popups start, so an edit or
		// review shows up without a manual refresh.
		super.onResume();
		// Re-checks the button for the saved kind, then reloads it unless a load is already
		// running.
		switch (newTag)
		{
			case tagCurrent:
				rbtCurrent.setChecked(true);
				if (!loading)
				{
					loading = true;
					currentData();
				}
				break;
			case tagOrder:
				rbtOrder.setChecked(true);
				if (!loading)
				{
					loading = true;
					orderData();
				}
				break;
			case tagHis:
				rbtHis.setChecked(true);
				newTag = 3;
				if (!loading)
				{
					loading = true;
					hisData();
				}
				break;
		}
	}// onResume()

	/********************************************* 点击子项时候弹出选择窗 **********************************************************/
	@SuppressLint("InflateParams")
	private void curMenu(View v,final int position)
	{
		// Popup for a current conference: invite places a call to its number, and control opens
		// ControlConferenceActivity.
		View view = layoutInflater.inflate(R.layout.confer_pop_cur, null);
		final PopupWindow pop = new PopupWindow(getActivity());
		pop.setContentView(view);

		view.findViewById(R.id.confer_pop_cur_LinearLayout);

		// The title and both actions read the field confer, which every popup overwrites with the
		// tapped row and which keeps that value after cancel.
		TextView conftitle = (TextView) view.findViewById(R.id.confer_pop_cur_title);
		TextView invitate = (TextView) view.findViewById(R.id.confer_pop_cur_invitate);
		TextView control = (TextView) view.findViewById(R.id.confer_pop_cur_control);
		TextView cancel = (TextView) view.findViewById(R.id.confer_pop_cur_cancel);

		// 把点击的子项内容的Conference 保存下来
		if (dataCurrent != null)
			confer = (dataCurrent.get(position));
		// 添加标题
		if (confer != null && confer.conferName != null)
			conftitle.setText(confer.conferName);
		// 点击激请时作出反映：

		invitate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This reads confer, the item saved when the popup opened, so a load or refresh
				// that replaces the list afterwards does not change the number used.
				String SipNumber = confer.conferNumber;
				if (TextUtils.isEmpty(SipNumber))
				{
					Toast.makeText(getActivity(), getResourcesString(R.string.frag_me_sip_null), Toast.LENGTH_LONG).show();
					return;
				}
				// The number is saved to preferences before the call starts; an empty number stops
				// earlier with a toast.
				pref.setSipNumber(SipNumber);
				// The cast needs MainActivity as the host activity; this action leaves the popup
				// open.
				int callmode = 0;
				((MainActivity) getActivity()).onOutcomecall(callmode, "sip: ", SipNumber);
			}
		});
		// 点击控制时弹出 ControlConferenceActivity；
		control.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent controlIntent = new Intent(getActivity(), ControlConferenceActivity.class);
				controlIntent.putExtra(Conference, confer);
				startActivity(controlIntent);
				// Dismissed only after startActivity; when the user returns, onResume reloads the
				// list.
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
		// A focusable popup takes key input, so Back closes it before it reaches the activity.
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.action_menu_pop_gary)); // 设置PopupWindow的背景
		// The popup takes the display's full width and height and is shown at the bottom, so it
		// covers the whole screen.
		DisplayMetrics metric = getScreenWidth();
		int width = metric.widthPixels; // 宽度
		int height = metric.heightPixels; // 高度
		pop.setWidth(width); // 设置PopupWindow的宽
		pop.setHeight(height); // 设置PopupWindow的高
		int[] location = new int[2];
		v.getLocationInWindow(location);
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}// curMenu(View v)

	@SuppressLint("InflateParams")
	private void alreadMenu(View v,final int position)
	{
		// Popup for a booked conference: modify opens ModifyConferenceActivity with the tapped
		// item, and cancel closes it.
		View view = layoutInflater.inflate(R.layout.confer_pop_alread, null);
		final PopupWindow pop = new PopupWindow(getActivity());
		pop.setContentView(view);

		TextView modify = (TextView) view.findViewById(R.id.confer_pop_alread_modify);
		TextView cancel = (TextView) view.findViewById(R.id.confer_pop_alread_cancel);
		TextView conferTitle = (TextView) view.findViewById(R.id.confer_pop_alread_title);
		// 把点击的子项内容的Conference 保存下来
		if (dataCurrent != null)
			confer = dataCurrent.get(position);
		// 添加标题
		if (confer != null && confer.conferName != null)
			conferTitle.setText(confer.conferName);
		// 点击修改时弹出 ModifyConferenceActivity
		modify.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent modifyIntent = new Intent(getActivity(), ModifyConferenceActivity.class);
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
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.action_menu_pop_gary)); // 设置PopupWindow的背景
		DisplayMetrics metric = getScreenWidth();
		int width = metric.widthPixels; // 宽度
		int height = metric.heightPixels; // 高度
		pop.setWidth(width); // 设置PopupWindow的宽
		pop.setHeight(height); // 设置PopupWindow的高
		int[] location = new int[2];
		v.getLocationInWindow(location);
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}// alreadMenu(View v)

	@SuppressLint("InflateParams")
	private void hisMenu(View v,final int position)
	{
		// Popup for a past conference: evaluate opens JudgeHistoryConferenceActivity with the
		// tapped item, and cancel closes it.
		View view = layoutInflater.inflate(R.layout.confer_pop_his, null);
		final PopupWindow pop = new PopupWindow(getActivity());
		pop.setContentView(view);
		TextView evaluate = (TextView) view.findViewById(R.id.confer_pop_his_evaluate);
		TextView cancel = (TextView) view.findViewById(R.id.confer_pop_his_cancel);
		TextView conferTitle = (TextView) view.findViewById(R.id.confer_pop_his_title);
		// 把点击的子项内容的Conference 保存下来
		if (dataCurrent != null)
			confer = dataCurrent.get(position);
		// 添加标题
		if (confer != null && confer.conferName != null)
			conferTitle.setText(confer.conferName);
		// 点击评价时弹出 JudgeHistoryConferenceActivity
		evaluate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent judgeIntent = new Intent(getActivity(), JudgeHistoryConferenceActivity.class);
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
		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.action_menu_pop_gary)); // 设置PopupWindow的背景
		
		DisplayMetrics metric = getScreenWidth();
		int width = metric.widthPixels; // 宽度
		int height = metric.heightPixels; // 高度
		pop.setWidth(width); // 设置PopupWindow的宽
		pop.setHeight(height); // 设置PopupWindow的高
		int[] location = new int[2];
		v.getLocationInWindow(location);
		pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}// hisMenu(View v)

	/**
	 * Returns the default display's full metrics, and callers use both width and height; needs an
	 * attached activity.
	 */
	private DisplayMetrics getScreenWidth()
	{
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * Unlike the load methods, a refresh neither reads nor sets loading and does not check newTag
	 * when the response arrives. It can therefore run next to a load, and the later response
	 * decides dataCurrent.
	 */
	@Override
	public void onRefresh()
	{
		// 执行刷新（定制）
		ManagerData manager = ManagerData.getInstance(getActivity());
		switch (newTag)
		{
			// Cases 1, 2 and 3 are the values of tagCurrent, tagOrder and tagHis.
			case 1:
				manager.currentConferenceList(new OnFectchListener()
				{

					@Override
					public void onFetchFinish(boolean isSuccess, Object errorMsg)
					{
						if (isSuccess)
						{
							CurrentConferenceListResponse response = (CurrentConferenceListResponse) errorMsg;
							// A null list becomes a new empty list, so a refresh with no rows
							// clears what was shown.
							if (response.conferenceList != null)
								dataCurrent = response.conferenceList;
							else
								dataCurrent = new ArrayList<Conference>();
							// 787 closes the indicator and updates the adapter, but leaves loading
							// as it is.
							handler.sendEmptyMessage(787);
						}
						else
							getActivity().runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									// Closes the indicator as failed before the error text is
									// shown.
									listview.onRefreshComplete(false);
									Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
								}
							});
					}// onFetchFinish()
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
							BookConferenceResponse response = (BookConferenceResponse) errorMsg;
							if (response.conferenceList != null)
								dataCurrent = response.conferenceList;
							else
								dataCurrent = new ArrayList<Conference>();
							handler.sendEmptyMessage(787);
						}
						else
							getActivity().runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									listview.onRefreshComplete(false);
									Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
								}
							});
					}// onFetchFinish()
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
							HistoryConferenceResponse response = (HistoryConferenceResponse) errorMsg;
							if (response.conferenceList != null)
								dataCurrent = response.conferenceList;
							else
								dataCurrent = new ArrayList<Conference>();
							handler.sendEmptyMessage(787);
						}
						else
							getActivity().runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									listview.onRefreshComplete(false);
									Toast.makeText(getActivity(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
								}
							});
					}// onFetchFinish()
				});
				break;
		}
	}// onRefresh()

	/**
	 * The list's load-more request does nothing; every list comes whole from one request.
	 */
	@Override
	public void onLoadMore()
	{
	}// onLoadMore()

}// class ConferenceFragment
