/*
 * Binds each contact entry to a row with an icon, name and a second line chosen by type. Views are
 * reused through a ViewHolder stored in the row's tag, and every visible part is set again on each
 * bind.
 */
package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.data;

import java.util.List;

/**
 * 通讯录列表adapder：区域(type 1~3 以外)显示箭头，人员/会议室显示图标与sip，终端显示图标与地址
 */
public class ContactChangeAdapder extends MyBaseAdapter<data> {

	/**
	 * Keeps the given list reference, not a copy; later changes to it show after
	 * notifyDataSetChanged.
	 */
	public ContactChangeAdapder(Context context, List<data> list) {
		super(context);
		this.list = list;
	}

	/** 更换数据并刷新 */
	public void refreshAdapder(List<data> list) {
		// The list is replaced before the refresh, so the view draws the new entries.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Inflates a row only when there is no view to reuse; a reused row takes its holder from the
	 * tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_change_adapder, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_contact_change_item);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_contact_change_item_name);
			holder.tvSip = (TextView) convertView.findViewById(R.id.tv_contact_change_item_sip);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_contact_change_item_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		data item = list.get(position);
		holder.tvName.setText(item.name);
		// The arrow is hidden first and shown again only for area rows, so a reused row never
		// keeps an old arrow.
		holder.ivArrow.setVisibility(View.GONE);
		// 1 人员, 2 会议室, 3 终端（显示地址）, 其它为区域
		if (item.type == 1) {
			// sex "0" gives the woman icon; any other value, null included, gives the man icon.
			holder.ivIcon.setImageResource("0".equals(item.sex) ? R.drawable.user_image_woman : R.drawable.user_image_man);
			holder.tvSip.setText(item.sip);
		} else if (item.type == 2) {
			holder.ivIcon.setImageResource(R.drawable.the_metting);
			holder.tvSip.setText(item.sip);
		} else if (item.type == 3) {
			holder.ivIcon.setImageResource(R.drawable.terminal);
			holder.tvSip.setText(item.detailedAddress);
		} else {
			// Area rows clear the text so the check below hides the second line.
			holder.ivIcon.setImageResource(R.drawable.icon_sub_node);
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.tvSip.setText("");
		}
		// Hides the second line whenever its text is empty, for example a person with no sip
		// value.
		holder.tvSip.setVisibility(TextUtils.isEmpty(holder.tvSip.getText()) ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the row's views so reused rows skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvSip;
		ImageView ivArrow;
	}
}
