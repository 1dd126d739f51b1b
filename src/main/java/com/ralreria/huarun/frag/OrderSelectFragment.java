/*
 * Shows a checkable list of data items passed in the "order_select_list" parcelable argument,
 * inside AppointmentConferenceActivity. onCreateView inflates the layout and takes the host's
 * title bar. initViews reads the list and sets up the title buttons, and setAdapder wraps each
 * item in a SelectData that starts checked. Row clicks and the adapter's sendData callback both go
 * to setListChecked, which flips that row's flag in list and hands the list back to the adapter.
 * The title's OK button gathers the data of the rows the adapter reports as selected.
 */
package com.ralreria.huarun.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.adapter.GroupSelectAdapder;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.data;

import java.util.ArrayList;
import java.util.List;

public class OrderSelectFragment extends BaseFragment {
	 
	 	private View view;
		private ListView lv;
		private ArrayList<SelectData> list;
		private AppointmentConferenceActivity activity;
		private View titleView;
		private GroupSelectAdapder groupSelectAdapder;
		private ArrayList<data> dataList; 


		public OrderSelectFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated without a parent, so the root's XML layout params are not resolved against
			// container.
			view = inflater.inflate(R.layout.frag_order_select, null);
			activity = (AppointmentConferenceActivity) getActivity();
			titleView = activity.getTitleView();
  
			initViews();
			return view;
		}
		
		private void initViews() {
			lv = (ListView) view.findViewById(R.id.order_select_lv);
			
			// 获取传过来的数据
			Bundle arguments = getArguments();
			// The arguments Bundle must exist. A missing key gives null, and setAdapder then
			// leaves the ListView with no adapter.
			dataList = arguments
					.getParcelableArrayList("order_select_list");
			setAdapder();
			
			// Without a title view the list is still shown, but neither title button is set up.
			if (titleView == null)
				return;
			// 显示右侧按钮
			RadioButton rightButton = (RadioButton) titleView
					.findViewById(R.id.rbt_main_title_right);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(getResourcesString(R.string.ok));
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { 
					// groupSelectAdapder stays null when no data list arrived, so OK does nothing
					// in that case.
					if (groupSelectAdapder == null) {
						return;
					}
					List<SelectData> bySelectData = groupSelectAdapder.getBySelectData();

					ArrayList<data> datas = new ArrayList<data>();
					for (int i = 0; i < bySelectData.size(); i++) {
						SelectData selectData = bySelectData.get(i);
						data data = selectData.getData();

						datas.add(data);

					}
				}
			});
			
			RadioButton backButton = (RadioButton) titleView
					.findViewById(R.id.rbt_main_title_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setText(getResourcesString(R.string.order_name_frag_up_step));
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
				}
			});
		}
		
		private void setAdapder() { 
			if (dataList == null) {
				return;
			}
			
			// Each item starts checked, so by default every row counts as selected.
			list = new ArrayList<SelectData>();
			for (int i = 0; i < dataList.size(); i++) {
				data data = dataList.get(i);
				list.add(new SelectData(true, data));
			}
			groupSelectAdapder = new GroupSelectAdapder(list, activity);
			lv.setAdapter(groupSelectAdapder);
			groupSelectAdapder.setListen(new GroupSelectAdapder.sendDataAdapderListen() {

				@Override
				public void sendData(int index) {
					setListChecked(index);
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					setListChecked(position);
				}
			});
		}
		
		/**
		 * position indexes list, which matches the adapter rows because the adapter was built from
		 * this same list. setAdapder assigns list and groupSelectAdapder together, so the null
		 * check also guards list. updateListView then redraws with the toggled flag.
		 */
		protected void setListChecked(int position) {
			if (groupSelectAdapder == null) {
				return;
			}

			SelectData selectData = list.get(position);
			if (selectData.isChecked() == true) {
				selectData.setChecked(false);
				
			} else {
				selectData.setChecked(true);
			}
			groupSelectAdapder.updateListView(list);
		}

		 

}
