/*
 * Feeds a list view of conferences, showing each one's name, number, account and time, with a
 * no-data hint for any empty value. The newTag mode controls how rows look. Mode 1 shows start and
 * end as clock times without type styling. Any other mode colours the row by conference type and
 * shows a received or sent label, and mode 2 also shows the review status. update replaces the
 * list and notifies the view, while clear, addDataList and removeDataList edit the list in place.
 */
package com.ralreria.huarun.act.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会议列表adapder
 * 
 */
public class ConferenceAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * update stores the caller's list itself rather than a copy, so later changes the caller makes
	 * to that list show up here.
	 */
	private List<Conference> list = new ArrayList<Conference>();
	private Context context;

	public ConferenceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * clear, addDataList and removeDataList do not call notifyDataSetChanged, so the caller must
	 * call it before the list view reflects their changes.
	 */
	public void clear() {
		list.clear();
	}

	public void addDataList(List<Conference> conferences) {
		list.addAll(conferences);
	}

	public void removeDataList(List<Conference> conferences) {
		list.removeAll(conferences);
	}

	/**
	 * A null argument becomes an empty list, so getCount returns 0 instead of failing.
	 */
	public void update(List<Conference> conferences) {
		if (conferences != null) {
			list = conferences;
		} else {
			list = new ArrayList<Conference>();
		}
		notifyDataSetChanged();
	}

	/**
	 * Read on every getView call, so changing it needs notifyDataSetChanged before rows already on
	 * screen are restyled.
	 */
	private int newTag;

	public int getNewTag() {
		return newTag;
	}

	public void setNewTag(int newTag) {
		this.newTag = newTag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row keeps its holder in its tag, so each row view is inflated and searched
		// only once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.frag_confer_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_frag_conf_item_title);
			holder.tvRoom = (TextView) convertView.findViewById(R.id.tv_frag_conf_item_room);
			holder.tvPerson = (TextView) convertView.findViewById(R.id.tv_frag_conf_item_person);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_frag_conf_item_time);
			holder.titleRoom = (TextView) convertView.findViewById(R.id.conf_item_room_title);
			holder.titlePerson = (TextView) convertView.findViewById(R.id.conf_item_room_person_title);
			holder.tvConfType = (TextView) convertView.findViewById(R.id.conf_type);
			holder.tvReviewType = (TextView) convertView.findViewById(R.id.conf_review_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Conference confer = list.get(position);
		String title = confer.conferName;
		String room = confer.conferNumber;
		String person = confer.accountName;
		int type = confer.type;
		int reviewType = confer.status;
		if (title != null && !title.isEmpty()) {
			holder.tvTitle.setText(title);
		} else {
			holder.tvTitle.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
		}
		if (room != null && !room.isEmpty()) {
			holder.tvRoom.setText(room);
		} else {
			holder.tvRoom.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
		}
		if (person != null && !person.isEmpty()) {
			holder.tvPerson.setText(person);
		} else {
			holder.tvPerson.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
		}

		// 差异化显示-接受会议
		int color;
		// Type 1 gives blue, type 2 red and any other type black. In mode 2 this colour is also
		// reused for the review label.
		switch (type) {
		case 1:
			color = context.getResources().getColor(R.color.new_select_bg_bule);
			break;
		case 2:
			color = context.getResources().getColor(R.color.red_conf);
			break;
		default:
			color = context.getResources().getColor(R.color.black);
			break;
		}

		if (getNewTag() != 1) {
			holder.tvConfType.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);

			// Any type other than 1 gets the type_send text, but the label stays hidden unless the
			// type is 2.
			String typeString;
			if (type == 1) {
				typeString = context.getResources().getString(R.string.type_get);
			} else {
				typeString = context.getResources().getString(R.string.type_send);
			}

			holder.tvConfType.setText(typeString);

			// 根据type显示时间顔色
			if (type == 1 || type == 2) {
				holder.tvTitle.setTextColor(color);
				holder.tvTime.setTextColor(color);
			} else {
				holder.tvTitle.setTextColor(context.getResources().getColor(R.color.new_select_bg_bule));
				holder.tvTime.setTextColor(context.getResources().getColor(R.color.gray_aa));
			}

			holder.tvRoom.setTextColor(color);
			holder.tvPerson.setTextColor(color);
			holder.titleRoom.setTextColor(color);
			holder.titlePerson.setTextColor(color);
			holder.tvConfType.setTextColor(color);
		}

		// 差异化显示-已审核/待审核/未审核
		if (getNewTag() == 2) {
			holder.tvReviewType.setVisibility(View.VISIBLE);
			holder.tvReviewType.setTextColor(color);
			// A review status outside 1 to 3 leaves the label visible but empty.
			String strHint = "";
			switch (reviewType) {
			// 已审核
			case 1:
				strHint = context.getString(R.string.confer_review_has);
				break;
			// 待审核
			case 2:
				strHint = context.getString(R.string.confer_review_stay);
				break;
			// 未审核
			case 3:
				strHint = context.getString(R.string.confer_review_not);
				break;
			default:
				break;
			}
			holder.tvReviewType.setText(strHint);
		} else {
			holder.tvReviewType.setVisibility(View.GONE);
		}

		// Label placed in front of the time value: mode 1 uses the item-time string, and other
		// modes use the start-time string.
		String time = getNewTag() == 1 ? context.getResources().getString(R.string.frag_confer_item_time) : context.getResources().getString(R.string.act_modify_start_time);
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		DateFormat format = new SimpleDateFormat("HH:mm");
		String timeValue = null;
		try {
			// Reduces both "yyyy-MM-dd HH:mm" values to clock times, so a start at 09:30 and an
			// end at 11:00 give "09:30 - 11:00". A missing value, or one that fails to parse,
			// leaves timeValue null.
			if (getNewTag() == 1) {
				if (confer.startTime != null && confer.endTime != null) {
					Date startDate = f.parse(confer.startTime);
					String startTime = format.format(startDate);
					Date endDate = f.parse(confer.endTime);
					String endTime = format.format(endDate);
					timeValue = startTime + " - " + endTime;
				}
			} else {
				// Outside mode 1, startTime is shown exactly as received, without parsing.
				timeValue = confer.startTime;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A null or empty time falls back to the same no-data hint used for the other fields,
		// placed after the label.
		if (timeValue != null && !timeValue.isEmpty()) {
			holder.tvTime.setText(time + timeValue);
		} else {
			holder.tvTime.setText(time + context.getResources().getString(R.string.hint_temporarily_no_data));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView tvRoom;
		private TextView tvPerson;
		private TextView tvTime;
		private TextView titleRoom;
		private TextView titlePerson;
		private TextView tvConfType;
		private TextView tvReviewType;
	}
}
