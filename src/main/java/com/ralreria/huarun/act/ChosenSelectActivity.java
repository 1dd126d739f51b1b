/*
 * Lets the user review data items passed in under GroupSelectedChangeActivity.SELECT_LIST, toggle
 * them one by one, and return the choice to the caller. onCreate must call init, updateTitle and
 * initData in that order, because setAdapder binds to the ListView that init looks up. Each
 * incoming item is wrapped in a SelectData with the flag true. Row clicks and the adapter's
 * sendData callback both toggle the same list entry and then refresh the adapter. Tapping OK
 * returns the adapter's selected items, unwrapped back to data, with RESULT_CODE.
 */
package com.ralreria.huarun.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.adapter.GroupSelectAdapder;
import com.ralreria.huarun.bean.SelectData;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChosenSelectActivity extends BaseActivity {
	public static final int RESULT_CODE = 2002;
	private ListView chosen_Lv;
	private ArrayList<data> dataList;
	private GroupSelectAdapder groupSelectAdapder;
	/**
	 * Shared by the adapter and setListChecked, which toggles entries in place by position.
	 */
	private List<SelectData> list ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chosen_selsect);
		init();
		updateTitle();
		initData();
	}

	private void updateTitle() {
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
		rbtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rbtRight.setText(getResourcesString(R.string.ok));
		rbtRight.setButtonDrawable(android.R.color.transparent);
		rbtRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the adapter for the selected rows and strips each SelectData back to its
				// data, so the result holds the same type that came in.
				List<SelectData> bySelectData = groupSelectAdapder.getBySelectData();
				ArrayList<data> datas = new ArrayList<>();
				for (int i = 0; i < bySelectData.size(); i++) {
					SelectData selectData = bySelectData.get(i);
					data data = selectData.getData();
					datas.add(data);
				}
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList(GroupSelectedChangeActivity.SELECT_LIST, datas);
				intent.putExtras(bundle);
				// The list goes back under the same SELECT_LIST key it arrived with.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});
	}
	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The extra is cast to ArrayList<data>; a missing key yields null, which setAdapder treats
		// as nothing to show.
		dataList = (ArrayList<data>) extras.get(GroupSelectedChangeActivity.SELECT_LIST);
		setAdapder();
	}

	private void setAdapder() {
		// Without a list neither the adapter nor the click listeners are created, so
		// setListChecked later returns early.
		if (dataList==null) 
			return ;
		 list = new ArrayList<SelectData>();
		for (int i = 0; i < dataList.size(); i++) {
			data data = dataList.get(i);
			// Every item starts with the flag true.
			SelectData selectData = new SelectData(true, data);
			list.add(selectData);
		}
		groupSelectAdapder = new GroupSelectAdapder(list, this);
		// Taps the adapter reports through sendData go to the same toggle as a row click.
		groupSelectAdapder.setListen(new GroupSelectAdapder.sendDataAdapderListen() {

			@Override
			public void sendData(int position) {
				setListChecked(position);
			}
		});
		
		chosen_Lv.setAdapter(groupSelectAdapder);
		chosen_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setListChecked(position);
			}
		});
	}
	
	protected void setListChecked(int position) {
		if (groupSelectAdapder==null) {
			return ;
		}
		// Flips the entry's checked state in the shared list, so checked becomes unchecked and the
		// reverse, then hands the list back to the adapter to redraw.
		SelectData selectData = list.get(position);
		if (selectData.isChecked()) {
			selectData.setChecked(false);
		}else {
			selectData.setChecked(true);
		}
		groupSelectAdapder.updateListView(list);
	}
	private void init() {
		chosen_Lv = (ListView) findViewById(R.id.chosen_lv);
	}

}
