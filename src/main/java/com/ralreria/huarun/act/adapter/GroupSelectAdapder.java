/*
 * Backs a selectable list of SelectData items, each wrapping a data item whose type decides how
 * its row looks. Types 1, 2 and 3 show a person, meeting or terminal icon with a checkbox. Any
 * other type is drawn as a sub-node, with an arrow and no usable checkbox. A checkbox click only
 * reports the row position to sendDataAdapderListen. getBySelectData and getFalseSelectData split
 * the current list by each item's isChecked flag.
 */
package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待选择的adapder适配器,包送添加的会议和终端
 * 
 * 
 */
public class GroupSelectAdapder extends BaseAdapter {

	private List<SelectData> list;
	private Context context;

	public GroupSelectAdapder(List<SelectData> list,Context context){
		this.list = list;
		this.context = context;
	}
	

	/** 适配器数据更新的方法 */
	public void updateListView(List<SelectData> filterDateList) {
		// Replaces the list reference with the caller's filtered list, without copying it.
		this.list = filterDateList;
		// 提示更新listview
		notifyDataSetChanged();
	}

	/** 获取选中的数据 */
	public List<SelectData> getBySelectData() {
		// Returns a new list that holds the same SelectData objects, in list order.
		List<SelectData> selectList = new ArrayList<SelectData>();
		for (SelectData i : list) {
			if (i.isChecked()) {
				selectList.add(i);
			}
		}
		return selectList;
	}

	/** 没有选中的数据 */
	public List<SelectData> getFalseSelectData() {
		List<SelectData> selectList = new ArrayList<SelectData>();
		for (SelectData i : list) {
			if (!i.isChecked()) {
				selectList.add(i);
			}
		}

		return selectList;
	}

	@Override
	public int getCount() {

		// A null list yields an empty view rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.frag_control_term_item, null);

			holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_frag_control_term_item);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_frag_control_term_item);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_frag_control_term_item_name);
			holder.tvSip = (TextView) convertView.findViewById(R.id.tv_frag_control_term__item_sip);
			holder.unitTv = (TextView) convertView.findViewById(R.id.tv_frag_control_term__item_unit);
			holder.ivArrow=(ImageView) convertView.findViewById(R.id.order_select_arrow);
			convertView.setTag(holder);
		}
		// Runs for new and recycled views alike. Every view state below is reset on each call,
		// because a recycled row may last have shown a different type.
		holder = (ViewHolder) convertView.getTag();
		data itemData=list.get(position).getData();
		int type = list.get(position).getData().type;
		holder.ivArrow.setVisibility(View.GONE);
		// Tag 1 marks a selectable icon; the sub-node branch below switches it to 0.
		holder.ivIcon.setTag(1);
		holder.cbSelect.setVisibility(View.VISIBLE);
		
		//单位属性
		String vcFu=list.get(position).getData().vcFullName;
		holder.unitTv.setVisibility(TextUtils.isEmpty(vcFu)?View.GONE:View.VISIBLE);
		// The unit line shows the last three dash-separated parts of vcFullName. For terminals it
		// is replaced by the detailed address instead.
		holder.unitTv.setText(splitStr(vcFu));
		if (type == 1) {
			holder.ivIcon.setImageResource(R.drawable.frag_set_head_max);
		} else if (type == 2) {
			holder.ivIcon.setImageResource(R.drawable.the_metting);
		} else if(type == 3) {
			holder.ivIcon.setImageResource(R.drawable.terminal);
			//终端属性
			holder.unitTv.setText(itemData.detailedAddress);
			holder.unitTv.setVisibility(TextUtils.isEmpty(itemData.detailedAddress)?View.GONE:View.VISIBLE);
		}else{
			holder.ivIcon.setImageResource(R.drawable.icon_sub_node);
			holder.ivIcon.setTag(0);
			holder.ivArrow.setVisibility(View.VISIBLE);
			holder.cbSelect.setVisibility(View.INVISIBLE);
		}
		holder.tvName.setText(list.get(position).getData().name);
		// With no unit text the name is centred vertically; otherwise it is bottom-aligned.
		holder.tvName.setGravity(TextUtils.isEmpty(vcFu)?Gravity.CENTER_VERTICAL | Gravity.LEFT:Gravity.BOTTOM | Gravity.LEFT);
		holder.tvSip.setText(list.get(position).getData().sip);
		holder.cbSelect.setChecked(list.get(position).getChecker());
		if( holder.cbSelect.isChecked()){
			Log.e("--200--GroupAdapter-", "true");
		}
		
		// The click only reports the position, and the adapter does not write the new state back
		// to the item. The tick survives recycling only if the listener updates the value that
		// getChecker reads.
		holder.cbSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(listen != null){
					listen.sendData(position);
				}
				
			}
		});

		return convertView;
	}
	
	/**
	 * For example, "A-B-C-D" gives "B-C-D", "A-B" is rejoined as "A-B", and null or empty input
	 * gives "".
	 */
	private String splitStr(String fullName){
		if(TextUtils.isEmpty(fullName))return "";
		String[] split = fullName.split("-");
		String str = "";
		if (split.length > 2) {
			str =  split[split.length - 3] + "-" + split[split.length - 2] + "-" + split[split.length - 1];
		} else {
			for (int i = 0; i < split.length; i++) {
				str += split[i] + "-";
			}
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	class ViewHolder {
		CheckBox cbSelect;
		ImageView ivIcon;
		ImageView ivArrow;
		TextView tvName;
		TextView tvSip;
		TextView unitTv;
	}
	
	
	/**
	 * Optional: while it is unset, a checkbox click only toggles the box itself.
	 */
	private sendDataAdapderListen listen;
	public void setListen(sendDataAdapderListen listen){
		this.listen = listen;
	}
	
	public  interface sendDataAdapderListen{
		public void sendData(int position);
	}


}
