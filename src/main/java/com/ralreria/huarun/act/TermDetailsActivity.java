/*
 * Shows the detail page for one contact or terminal passed in through the Intent. onCreate sets
 * the layout and calls initView and then getData, in that order. getData fills the header from the
 * passed item and requests full details for its termId through ManagerData. The fetch callback
 * stores the response in termResponse and posts a message to the handler, which then runs
 * refreshView to fill the department, contact, location and room rows. The back button hands the
 * received search text back to the caller as the result before finishing.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.TermDetailsRequest;
import com.ralreria.huarun.bean.TermDetailsResponse;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

public class TermDetailsActivity extends BaseActivity {

	/**
	 * Extra key for the search text passed in by the caller. The back button uses the same key to
	 * hand that text back.
	 */
	public static String Search_STRING = "search";

	/**
	 * Extra key under which the caller passes the parcelable data item. Its termId, name and sip
	 * fill the header and drive the details request.
	 */
	public static String TERM_DATA = "term_data";

	private ImageView headIv;

	private TextView nameTv;

	private View keyIv;

	// 通话
	private ImageView callIv;

	private TextView deparTv;

	private TextView phoneTv;

	private TextView emilTv;

	private TextView cityTv;

	private TextView areaTv;

	private TextView seniorTv;

	private TextView levelTv;

	private TextView aoorovalTv;

	private TextView addressTv;

	private TextView adminTv;

	private LinearLayout adminLl;

	private View adminView;

	private TermDetailsResponse termResponse;

	private LinearLayout termLl;

	private LinearLayout roomLl;

	private String termId;

	private View termTopView;

	private View roomTopView;

	private String stringExtra;

	/**
	 * Receives the 0x1111 message that getData's fetch callback sends after storing termResponse.
	 * This makes refreshView run on the thread that created the activity rather than on the
	 * callback's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 刷新界面
			if (msg.what == 0x1111) {
				// The fetch can finish after the user has left the page; returning here avoids
				// writing into the views of a closing activity.
				if (isFinishing()) {
					return;
				}

				refreshView();

			}

		};
	};

	/**
	 * Set only when the passed item has an empty sip but isSip is "true", at the same moment the
	 * call icon and the key background are swapped.
	 */
	private boolean isKey = false;

	private String sip;

	/**
	 * Result code that the back button passes to setResult together with the search text.
	 */
	private int RES_CODE = 200;

	private data data;

	/**
	 * Copies termResponse into the detail rows. It returns without changing anything until a
	 * successful fetch has stored a response.
	 */
	protected void refreshView() {

		if (null == termResponse) {
			return;
		}

		// department
		deparTv.setText(termResponse.getFrameName());
		// phone
		phoneTv.setText(termResponse.getMobile());
		// emil
		emilTv.setText(termResponse.getEmail());
		// city
		cityTv.setText(termResponse.provinceName + " - " + termResponse.getCityName());
		// area
		areaTv.setText(termResponse.getArea());
		// senior
		String isVip = termResponse.getIsVip();
		// A null or empty value is shown as-is. "0" shows no, and any other value shows yes.
		if (null != isVip && !TextUtils.isEmpty(isVip)) {
			if (isVip.equals("0")) {
				// 非VIP用户：0
				isVip = this.getString(R.string.order_name_frag_no);
			} else {
				// VIP用户:1
				isVip = this.getString(R.string.order_name_frag_yes);
			}
		}
		seniorTv.setText(isVip);
		// level
		String roomLevel = termResponse.getRoomLevel();
		// "1" shows the standard level. Any other non-empty value shows the expert level.
		if (null != roomLevel && !TextUtils.isEmpty(roomLevel)) {
			if (roomLevel.equals("1")) {
				// 会议标准：1
				roomLevel = this.getString(R.string.term_details_room_standard);
			} else {
				// 预约专家
				roomLevel = this.getString(R.string.term_details_room_expert);
			}
		}
		levelTv.setText(roomLevel);
		// admin
		// 是否是管理室 0否 1是
		String roomProperty = termResponse.getRoomProperty();
		// Same mapping as above, but "1" means yes. The mapped text goes to the approval row,
		// while the admin rows' visibility below checks the raw value again, because roomProperty
		// has already been overwritten by then.
		if (null != roomProperty && !TextUtils.isEmpty(roomProperty)) {
			if ("1".equals(roomProperty)) {
				roomProperty = this.getString(R.string.order_name_frag_yes);
			} else {
				roomProperty = this.getString(R.string.order_name_frag_no);
			}
		}

		// 根据是否是管理室显示或隐藏展示管理员的地方.
		showAdminLayout("1".equals(termResponse.getRoomProperty()));

		// The approver name is set even when showAdminLayout has just hidden this row.
		adminTv.setText(termResponse.getApproverMan());

		aoorovalTv.setText(roomProperty);
		addressTv.setText(termResponse.getDetailedAddress());
	}

	/**
	 * Must run after initView, because it writes straight into headIv, nameTv, callIv and keyIv.
	 */
	private void getData() {
		// 获取传递过来的数据
		data = getIntent().getParcelableExtra(TERM_DATA);
		Log.e("--搜索--", data + "");
		stringExtra = getIntent().getStringExtra(Search_STRING);
		// With no parcelable extra, termId stays null and the request below is still sent with it.
		if (null != data) {
			termId = data.termId;
			int type = data.type;
			headIv.setImageResource(R.drawable.frag_set_head_max);
			nameTv.setText(data.name);
			sip = data.sip;
			if (TextUtils.isEmpty(data.sip) && "true".equals(data.isSip)) {
				callIv.setImageResource(R.drawable.call_phone_no);
				keyIv.setBackgroundResource(R.drawable.round_key_bg);
				isKey = true;
			}

		}
		// The dialog is dismissed first thing in the fetch callback, on success and on failure
		// alike.
		this.showProgressDialog();
		// 获取内容
		TermDetailsRequest request = new TermDetailsRequest();
		request.setTermId(termId);
		ManagerData.getInstance(this).getTermDate(request, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				TermDetailsActivity.this.dismissDialog();
				if (isSuccess) {
					TermDetailsResponse response = (TermDetailsResponse) errorMsg;
					TermDetailsActivity.this.termResponse = response;
					handler.sendEmptyMessage(0x1111);
				} else {
					// Like the refresh on success, the toast is posted to the UI thread rather
					// than shown from the callback's thread directly.
					TermDetailsActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(TermDetailsActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void showTermView() {
		termLl.setVisibility(View.VISIBLE);
		termTopView.setVisibility(View.VISIBLE);
	}

	private void showRoomView() {
		roomLl.setVisibility(View.VISIBLE);
		roomTopView.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as showTermView, but hides the phone and email rows first.
	 */
	private void showTermViewPart() {
		findViewById(R.id.phone_ll).setVisibility(View.GONE);
		findViewById(R.id.email_ll).setVisibility(View.GONE);
		termLl.setVisibility(View.VISIBLE);
		termTopView.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据是否是管理室显示或隐藏展示管理员的地方.
	 * @param VISIBLE 如果VISIBLE为true,则显示;false,则隐藏.
	 */
	private void showAdminLayout(boolean VISIBLE) {
		// Toggles all three admin views together, so they are always shown or hidden as a set.
		adminTv.setVisibility(VISIBLE ? View.VISIBLE : View.GONE);
		adminLl.setVisibility(VISIBLE ? View.VISIBLE : View.GONE);
		adminView.setVisibility(VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * Binds every field that refreshView and getData use, so it must run after setContentView and
	 * before getData.
	 */
	private void initView() {

		headIv = (ImageView) findViewById(R.id.term_head_iv);
		nameTv = (TextView) findViewById(R.id.term_name_tv);
		keyIv = findViewById(R.id.term_key_iv);

		callIv = (ImageView) findViewById(R.id.iv_call);

		termLl = (LinearLayout) findViewById(R.id.details_term_ll);
		termTopView = findViewById(R.id.term_ll_top_view);
		deparTv = (TextView) findViewById(R.id.details_department_tv);
		phoneTv = (TextView) findViewById(R.id.details_phone_tv);
		emilTv = (TextView) findViewById(R.id.details_emil_tv);

		roomLl = (LinearLayout) findViewById(R.id.details_room_ll);
		roomTopView = findViewById(R.id.room_top_view);
		cityTv = (TextView) findViewById(R.id.details_city_tv);
		areaTv = (TextView) findViewById(R.id.details_area_tv);
		seniorTv = (TextView) findViewById(R.id.details_senior_tv);
		levelTv = (TextView) findViewById(R.id.details_level_tv);
		aoorovalTv = (TextView) findViewById(R.id.details_approval_tv);
		addressTv = (TextView) findViewById(R.id.details_address_tv);
		adminTv = (TextView) findViewById(R.id.details_admin_tv);
		adminLl = (LinearLayout) findViewById(R.id.details_admin_ll);
		adminView = findViewById(R.id.details_admin_view);
		TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
		tvTitle.setText(getResourcesString(R.string.contact_info));
		RadioButton leftButton = (RadioButton) findViewById(R.id.rbt_main_title_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResourcesString(R.string.return_back));
		leftButton.setButtonDrawable(android.R.color.transparent);
		// Back returns the unchanged search text to the caller with RES_CODE, then finishes.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(Search_STRING, stringExtra);
				TermDetailsActivity.this.setResult(RES_CODE, intent);
				TermDetailsActivity.this.finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views. getData comes last because it
		// fills those views and starts the fetch.
		setContentView(R.layout.term_details_activity);

		// 初始化控件
		initView();
		// 获取数据
		getData();

	}

}
