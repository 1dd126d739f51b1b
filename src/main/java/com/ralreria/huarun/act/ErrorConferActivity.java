/*
 * Shows the conferences returned by the exception-list request and opens a control screen for the
 * one tapped. Each onResume builds a fresh ErrorConferAdapter, binds it to the list and requests
 * the list again. The callback replaces the adapter's rows, then posts a message so that mHandler,
 * running on the thread that built the activity, refreshes the empty hint and the list. A tapped
 * row's Conference goes to ErrorControlConferActivity under KEY, and that screen reads it back
 * with the same key.
 */
package com.ralreria.huarun.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.adapter.MyBaseAdapter;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.ExceptionListResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;

public class ErrorConferActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_act_error_confer)
	private ListView lv;

	@ViewInject(R.id.no_data)
	private TextView noData;
	@ViewInject(R.id.pb)
	private ProgressBar pb;
	private ErrorConferAdapter adapter;

	/**
	 * Intent extra key shared with ErrorControlConferActivity, which reads the selected Conference
	 * back with it.
	 */
	public static final String KEY = "conference";

	/**
	 * Holds the last list from the server; mHandler reads its size to choose between the no-data
	 * hint and the list.
	 */
	private ArrayList<Conference> conferenceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_error_confer);
		ViewUtils.inject(this);
		// The screen starts in the empty state until a successful fetch says otherwise.
		noData.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
		conferenceList = new ArrayList<Conference>();
		initTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are set up before the fetch because the fetch callback uses adapter; running both
		// here refreshes the list every time the screen returns to the front.
		initViews();
		initData();
	}

	private void initData() {
		ManagerData.getInstance(this).onExceptionList(new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				if (isSuccess) {
					ExceptionListResponse mExceptionListResponse = (ExceptionListResponse) errorMsg;
					conferenceList = mExceptionListResponse.conferenceList;
					// Clearing first makes a repeat fetch replace the rows rather than append to
					// them.
					adapter.clear();
					adapter.addDataList(conferenceList);
					// UI changes go through the handler rather than being made inside the fetch
					// callback.
					mHandler.sendEmptyMessage(3424545);
				} else {
					// On failure the handler hides the spinner and shows the no-data hint.
					mHandler.sendEmptyMessage(3424544);
				}
			}
		});
	}

	private void initViews() {
		// The progress bar stands in as the empty view, so it shows while the adapter has no rows.
		lv.setEmptyView(pb);
		adapter = new ErrorConferAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
		tvTitle.setText(getResourcesString(R.string.frag_confer_menu_abnormal));
		RadioButton rightButton = (RadioButton) findViewById(R.id.rbt_main_title_right);
		RadioButton leftButton = (RadioButton) findViewById(R.id.rbt_main_title_back);
		// Clears the shared title-bar listeners before wiring the back button, which only closes
		// this screen.
		rightButton.setOnClickListener(null);
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResourcesString(R.string.return_back));
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ErrorControlConferActivity.class);
		intent.putExtra(KEY, adapter.getItem(position));
		startActivity(intent);
	}

	// 3424545: list fetched, 3424544: fetch failed
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the screen has started closing are dropped.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 3424545) {
				// Example: 3 conferences hide the hint, while an empty list keeps it showing.
				noData.setVisibility(conferenceList.size() > 0 ? View.GONE : View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 3424544) {
				pb.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
	};

	class ErrorConferAdapter extends MyBaseAdapter<Conference> {

		public ErrorConferAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows inflate item_error_confer and cache the four text views in a ViewHolder
			// tag; recycled rows reuse that tag and skip the lookups.
			if (convertView == null) {
				try {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_error_confer, null);
					vh = new ViewHolder();
					vh.tv_confer_name_item_error = (TextView) convertView
							.findViewById(R.id.tv_confer_name_item_error);
					vh.tv_call_number_item_error = (TextView) convertView
							.findViewById(R.id.tv_call_number_item_error);
					vh.tv_account_name_item_error = (TextView) convertView
							.findViewById(R.id.tv_account_name_item_error);
					vh.tv_confer_time_item_error = (TextView) convertView
							.findViewById(R.id.tv_confer_time_item_error);
					convertView.setTag(vh);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_confer_name_item_error.setText(list.get(position).conferName);
			// Each line puts a label string from the activity's resources in front of a conference
			// field, e.g. the room label followed by conferNumber.
			vh.tv_call_number_item_error
					.setText(getString(R.string.frag_confer_item_room) + list.get(position).conferNumber);
			vh.tv_account_name_item_error
					.setText(getString(R.string.frag_confer_item_creator) + list.get(position).accountName);
			vh.tv_confer_time_item_error
					.setText(getString(R.string.error_confer_activity_conferTime) + list.get(position).startTime);
			return convertView;
		}

		class ViewHolder {
			public TextView tv_confer_name_item_error;
			public TextView tv_call_number_item_error;
			public TextView tv_account_name_item_error;
			public TextView tv_confer_time_item_error;
		}

	}
}
