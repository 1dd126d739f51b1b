/*
 * Shows a checkable list of Term entries passed in under "modify_select_list", each row rendered
 * by the inner ControlAdapter from the activity's dataList. init must run before initData, because
 * the adapter is attached to the ListView that init looks up. Each row shows the terminal's name,
 * its SIP value, an icon chosen by its type and a unit label shortened by splitStr. Each checkbox
 * tap flips that Term's isChecked field in place.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;

public class ControlTermSelectActivity extends BaseActivity {
	private ListView chosen_Lv;
	/**
	 * initData replaces this wholesale with the intent's list; the adapter reads the field on
	 * every call, so it always sees the current list.
	 */
	private ArrayList<Term> dataList = new ArrayList<Term>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chosen_selsect);
		init();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		dataList = (ArrayList<Term>) extras
				.get("modify_select_list");
		ControlAdapter controlAdapter = new ControlAdapter();
		chosen_Lv.setAdapter(controlAdapter);
	}

	private void init() {
		chosen_Lv = (ListView) findViewById(R.id.chosen_lv);

		TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
		tvTitle.setText(getResourcesString(R.string.chosen_title));
		RadioButton rbtRight = (RadioButton) findViewById(R.id.rbt_main_title_right);
		RadioButton rbtBack = (RadioButton) findViewById(R.id.rbt_main_title_back);

		rbtRight.setOnClickListener(null);
		rbtBack.setOnClickListener(null);

		// 返回键/menu
		rbtBack.setVisibility(View.VISIBLE);
		rbtRight.setVisibility(View.VISIBLE);

		rbtBack.setText(getResourcesString(R.string.return_back));
		rbtBack.setButtonDrawable(android.R.color.transparent);
		rbtBack.setTextColor(getResources().getColor(R.color.white));
		rbtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rbtRight.setText(getResourcesString(R.string.submit));
		rbtRight.setButtonDrawable(android.R.color.transparent);
		rbtRight.setTextColor(getResources().getColor(R.color.white));
		rbtRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Binds rows straight to the outer dataList and its Term objects, so checkbox changes land on
	 * the shared entries.
	 */
	class ControlAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates the row and caches its views only when no recycled view is given; otherwise
			// it reuses the holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();

				// UI控件
				convertView = LayoutInflater.from(
						ControlTermSelectActivity.this).inflate(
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

				convertView.setTag(holder);
			} else {
				// 复用已存储的UI控件
				holder = (ViewHolder) convertView.getTag();
			}

			// 数据赋值
			final Term ter = dataList.get(position);
			String sip = ter.sip;
			String name = ter.termName;
			// 具体单位
			String vcFullName = ter.vcFullName;
			// An empty unit label hides unitTv and centers the name vertically; otherwise the name
			// is aligned to the bottom-left.
			String splitStr = splitStr(vcFullName);
			holder.unitTv.setVisibility(TextUtils.isEmpty(splitStr) ? View.GONE
					: View.VISIBLE);
			holder.unitTv.setText(splitStr);
			holder.tvName.setGravity(TextUtils.isEmpty(splitStr) ? (Gravity.CENTER_VERTICAL | Gravity.LEFT)
					: (Gravity.BOTTOM | Gravity.LEFT));
			holder.tvName.setText(name);
			String typeStr = ter.type;
			// A missing or empty type counts as 0, which hides the icon. The icon is made visible
			// first because a recycled row may have hidden it.
			int type = 0;
			if (!TextUtils.isEmpty(typeStr)) {
				type = Integer.valueOf(typeStr);
			}
			holder.ivIcon.setVisibility(View.VISIBLE);
			// Type 1 is a person whose icon depends on sex: "0" gives the woman image and any
			// other value the man image. Types 2 and 3 get the meeting and terminal images.
			if (type == 1) {

				String sex = ter.sex;
				if ("0".equals(sex)) {
					holder.ivIcon.setImageResource(R.drawable.user_image_woman);
				} else {
					holder.ivIcon.setImageResource(R.drawable.user_image_man);
				}
			} else if (type == 2) {
				holder.ivIcon.setImageResource(R.drawable.the_metting);
			} else if (type == 3) {
				// 终端
				holder.ivIcon.setImageResource(R.drawable.terminal);
			} else {
				holder.ivIcon.setVisibility(View.INVISIBLE);
			}
			holder.tvSip.setText(sip);
			// The listener is reattached on every bind so it captures this row's Term; otherwise a
			// recycled checkbox would keep toggling the previous item.
			holder.cbSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ter.isChecked = !ter.isChecked;
				}
			});
			// Checked state is reapplied from the Term on each bind, so a recycled row never shows
			// the old item's state.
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
			TextView tvName;
			TextView tvSip;
			TextView unitTv;
		}
	}

	/**
	 * 按"-"分割单位全称，取最后三段重新拼接
	 * 
	 * @param str
	 * @return
	 */
	private String splitStr(String str) {
		// Null or empty input gives "". Otherwise the last three '-'-separated parts are kept, so
		// "A-B-C-D" gives "B-C-D". With fewer parts the loop rejoins them with a trailing '-' that
		// the substring removes, so "A-B" becomes "A-B-" and then "A-B".
		if (TextUtils.isEmpty(str))
			return "";
		String[] split = str.split("-");
		String vcName = "";
		if (split.length > 2) {
			vcName = split[split.length - 3] + "-" + split[split.length - 2]
					+ "-" + split[split.length - 1];
		} else {
			int length = split.length;
			for (int i = 0; i < length; i++) {
				vcName += split[i] + "-";
			}
			int len = vcName.length();
			vcName = vcName.substring(0, len - 1);
		}
		return vcName;
	}

}
