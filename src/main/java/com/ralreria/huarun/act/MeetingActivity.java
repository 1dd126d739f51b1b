/*
 * Lets the user pick meeting rooms from a tree that is loaded level by level from the server, then
 * returns the picks together with a chosen main venue. onCreate reads the caller's extras and
 * requests the root level. gateDate's callback posts message 4884 for the root or 4885 for a
 * node's children to the handler, which builds or extends the Element lists it shares with
 * TreeViewAdapter. TreeViewItemClickListener toggles leaf rooms in mList and collapses open nodes.
 * For a closed node it either expands from cached elementsData or first requests the children,
 * recording the node in sum, clickoklist, positions and patentid for the handler. Submitting asks
 * for a main venue when one is needed, and onBack sets the result.
 */
package com.ralreria.huarun.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Element;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.MeetRooms;
import com.ralreria.huarun.bean.RoomClick;
import com.ralreria.huarun.bean.SyncMeetRoomsResponse;
import com.ralreria.huarun.bean.SyncMeetingRequest;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.data.MeetingRooms;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class MeetingActivity extends BaseActivity implements View.OnClickListener {

	ListView listview_one;// 一级目录listview展示
	Button meet_submit;// 右边提交
	RadioButton rbt_main_title_back;// 标题左后退标志
	TextView tv_main_title_mid;// 标题文字
	TreeViewAdapter treeViewAdapter;
	TreeViewItemClickListener treeViewItemClickListener;
	private KvListPreference pref;
	private ArrayList<MeetRooms> mGroupList = new ArrayList<MeetRooms>();
	/**
	 * After the root load with a back list, this field points to the same list object as
	 * mBackList, so toggles also change that list.
	 */
	private ArrayList<MeetingRooms> mList = new ArrayList<MeetingRooms>();// 存放已选的会议室
	private ArrayList<MeetRooms> mGLists = new ArrayList<MeetRooms>();// 存放某一节点下的会议室
	/**
	 * Holds one record per node whose child request was started; a name found here keeps a click
	 * from requesting again.
	 */
	private ArrayList<RoomClick> clickoklist = new ArrayList<RoomClick>();// 存放已经点击过的
	/**
	 * Rooms passed in under meet_list; only their names are compared when marking rows checked.
	 */
	private ArrayList<MeetingRooms> mBackList = new ArrayList<MeetingRooms>();// 返回回来存放的列表
	/**
	 * -1 while the root level loads. It is set to 2 on the first child request and kept, which
	 * routes every later response to the child branch in gateDate and the handler.
	 */
	private int staFlag = -1;// 区分层次的标志
	private String sta="1";//一选择会议室标志
	/**
	 * Level plus two of the node whose children were last requested; the handler places those
	 * children at level positions - 1.
	 */
	private int positions = -1;// 第几层标志位置
	/**
	 * Row index of the last clicked tree node; onDoWhere toggles the row at this index once its
	 * children arrive.
	 */
	private int patentid;// 最后点击的树节点位置
	/**
	 * Id, as a string, of the node whose children were last requested. The handler copies it into
	 * each child's parent and passes it as a number to each new Element, and it is cleared when a
	 * child request fails.
	 */
	private String sum = "";// 唯一标识
	private String num = "0";// 区分会议室途径
	private String meet_modul = "";
	private String meet_date = "";
	private String TAG = "-MeetingActivity-";// Log的捷径
	String mainPlace = "";// 用于主要会议场所
	private AlertDialog alertDialog2; // 单选框

	String[] items = new String[] {};// 定义数组

	/**
	 * Bound to the looper of the thread that creates the activity, the main thread, so list and
	 * adapter changes made here run there whatever thread delivers the fetch callback. 4884
	 * carries the root level, 4885 a node's children.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 4884) {
				refreshGroupAdapder();
			} else if (msg.what == 4885) {
				// Turns each fetched child into an Element one level below the clicked node; 4885
				// is only sent when staFlag is 2, so every child is handled. Entries flagged "r"
				// pass id and pId in the opposite order from the rest and differ in the first
				// boolean. Each id and pId must parse as an int or parseInt throws.
				for (int i = 0; i < mGLists.size(); i++) {
					if (staFlag == 2) {
						mGLists.get(i).parent = sum;
						if (mGLists.get(i).flag.equals("r")) {
							Element el = new Element(mGLists.get(i).name, positions - 1,
									Integer.parseInt(mGLists.get(i).pId), Integer.parseInt(mGLists.get(i).id),
									Integer.valueOf(sum), false, false, false);
							// elementsData is the same list object the adapter holds, so new
							// children reach onDoWhere without rebuilding the adapter.
							elementsData.add(el);
						} else {
							Element el = new Element(mGLists.get(i).name, positions - 1,
									Integer.parseInt(mGLists.get(i).id), Integer.parseInt(mGLists.get(i).pId),
									Integer.valueOf(sum), true, false, false);
							elementsData.add(el);
						}
					}
				}
				// Keeps the first element of each name and removes later ones, walking j downward
				// so removals never shift indices not yet visited: names [A,B,A,C,B] become
				// [A,B,C]. A child whose name matches any element already loaded is therefore
				// dropped.
				for (int i = 0; i < elementsData.size() - 1; i++) {
					for (int j = elementsData.size() - 1; j > i; j--) {
						if (elementsData.get(j).getName().equals(elementsData.get(i).getName())) {
							elementsData.remove(j);
						}
					}
				}
				Log.e("---定mGroupList位---", "" + mGroupList.size());
				// Merges the children into mGroupList, then removes repeated names in the same
				// first-kept way.
				for (int i = 0; i < mGLists.size(); i++) {
					if (!mGroupList.contains(mGLists.get(i))) {
						mGroupList.add(mGLists.get(i));
					}
				}
				for (int i = 0; i < mGroupList.size() - 1; i++) {
					for (int j = mGroupList.size() - 1; j > i; j--) {
						if (mGroupList.get(j).name.equals(mGroupList.get(i).name)) {
							mGroupList.remove(j);
						}
					}
				}
				for (int i = 0; i < mGroupList.size() - 1; i++) {
					for (int j = mGroupList.size() - 1; j > i; j--) {
						if (mGroupList.get(j).name.equals(mGroupList.get(i).name)) {
							mGroupList.remove(j);
						}
					}
				}
				// 复选回显
				if (mBackList != null) {
					// A row ends up checked exactly when some back-list room has its name: a match
					// sets true and breaks, and earlier mismatches only set false first. With an
					// empty back list the inner loop never runs and the row keeps its state.
					for (int i = 0; i < elementsData.size(); i++) {
						for (int j = 0; j < mBackList.size(); j++) {
							if (mBackList.get(j).getName().equals(elementsData.get(i).getName())) {
								elementsData.get(i).setIscheckbox(true);
								break;
							} else {
								elementsData.get(i).setIscheckbox(false);
							}
						}
					}
				}
				Log.e("---定个位---", "--409--");
				// Toggles the node at patentid, the one that triggered this request, now that its
				// children are in elementsData; being closed, it expands.
				onDoWhere();
				treeViewAdapter.notifyDataSetChanged();
			}
		};
	};

	private ArrayList<Element> elements;
	private ArrayList<Element> elementsData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_meeting_choose);
		pref = KvListPreference.getInstance(this);
		mList.clear();
		Intent intent = getIntent();
		// Only the value "21" makes onBack return a result.
		num = intent.getStringExtra("meet_type");
		meet_modul = intent.getStringExtra("meet_model");
		meet_date = intent.getStringExtra("meet_date");
		// Rooms the caller had already chosen; used to pre-check matching rows and, after the root
		// load, as the starting selection.
		mBackList = (ArrayList<MeetingRooms>) intent.getSerializableExtra("meet_list");
		if (meet_date.equals("1")) {
			Log.e(TAG, "meet_date:" + meet_date);
			Log.e(TAG, "mainPlace:" + mainPlace);
			Log.e(TAG, "mBackList:" + mBackList);
		} else {
			Log.e(TAG, "mBackList:" + mBackList);
		}
		Log.e("---定个位---", "--102--");
		Log.e("----", "");
		initview();
		// Root request: with staFlag -1 the response replaces mGroupList and builds the tree.
		staFlag = -1;
		gateDate(sta);
	}

	/**
	 * 界面初始化
	 */
	private void initview() {
		rbt_main_title_back = (RadioButton) findViewById(R.id.rbt_main_title_back);
		meet_submit = (Button) findViewById(R.id.meet_submit);// 提交按钮
		tv_main_title_mid = (TextView) findViewById(R.id.tv_main_title_mid);
		listview_one = (ListView) findViewById(R.id.listview_one);
		tv_main_title_mid.setText(getResources().getString(R.string.add_meeting_title));
		rbt_main_title_back.setOnClickListener(this);
		meet_submit.setOnClickListener(this);
		Log.e("---定个位---", "--127--");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbt_main_title_back:
			finish();
			break;
		case R.id.meet_submit:
			// With nothing chosen, onBack returns the empty list and the current mainPlace when
			// num is "21"; for any other num, submit does nothing.
			if (mList.size() == 0) {
				onBack();
			} else {
				// The dialog choices are the chosen rooms' names in selection order.
				items = new String[mList.size()];
				for (int i = 0; i < mList.size(); i++) {
					Log.e("---123---", "" + mList.get(i).name);
					items[i] = mList.get(i).getName();
				}
				for (int i = 0; i < mList.size(); i++) {
					Log.e("---10000---", "" + items[i]);
				}
				// Once a main venue is chosen it is kept while still selected, so the next submit returns directly.
				// Confirming the dialog does not itself return.
				if(mainPlace == null || mainPlace.equals("") || !Arrays.asList(items).contains(mainPlace)){
					mainPlace = "";
					showSingleAlertDialog(v, items);
				}else{
					onBack();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping an item stores it in mainPlace at once. The first item starts checked, but mainPlace
	 * stays empty until a tap, so OK falls back to the first name; Cancel clears mainPlace.
	 */
	public void showSingleAlertDialog(View view, String[] items) {
		final String[] itemsto = items;
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("选择主会场");
		alertBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int index) {
				mainPlace = itemsto[index];
			}
		});
		alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int index) {
				if (mainPlace.equals("")) {
					mainPlace = itemsto[0];
				}
				alertDialog2.dismiss();
			}
		});
		alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mainPlace = "";
				alertDialog2.dismiss();
			}
		});
		alertDialog2 = alertBuilder.create();
		alertDialog2.show();
	}

	/**
	 * 返回所选会议室及主会场
	 */
	private void onBack() {
		// Only meet_type "21" sets result code 31 with the chosen rooms under "listobj" and the
		// main venue under "mainplace" and closes; any other value leaves the activity open.
		switch (num) {
		case "21":
			int resultCode = 31;
			Intent intent2 = new Intent();
			intent2.putExtra("listobj", mList);
			intent2.putExtra("mainplace", mainPlace);
			setResult(resultCode, intent2);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 中心服务器请求，请求会议室
	 * 
	 * @param sta
	 */
	private void gateDate(final String sta) {
		// The frame id is "1" for the root and a node's id for its children. A success with a
		// response and a data list stores the list by staFlag and posts to the handler; a failed
		// fetch, a null response or a null list goes to onChildRequestFailed.
		showProgressDialog();
		SyncMeetingRequest mContactRequest = new SyncMeetingRequest();
		mContactRequest.setFrameId("" + sta);
		ManagerData.getInstance(this).syncMeetInfo(mContactRequest, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				if (isSuccess) {
					dismissDialog();
					SyncMeetRoomsResponse mContact = (SyncMeetRoomsResponse) errorMsg;
					if (mContact != null) {
						if (mContact.dataList != null) {
							if (staFlag == -1) {
								mGroupList.clear();
								mGroupList = mContact.dataList;
								handler.sendEmptyMessage(4884);
							} else if (staFlag == 2) {
								mGLists.clear();
								mGLists = mContact.dataList;
								handler.sendEmptyMessage(4885);
							}
						} else {
							Log.e("--会议室为空--", "");
							onChildRequestFailed();
						}
					} else {
						onChildRequestFailed();
					}
				} else {
					dismissDialog();
					Log.e("--会议室获取--", "失败");
					onChildRequestFailed();
				}

			}
		});
	}

	private void onChildRequestFailed() {
		// After a failed child request, clearing sum and dropping the most recent click record
		// lets a later click on the node request again; the root request, with staFlag -1, leaves
		// both alone.
		if (staFlag == 2 && clickoklist.size() > 0) {
			sum = "";
			clickoklist.remove(clickoklist.size() - 1);
		}
	}

	/**
	 * 根据当前点击的节点展开或收起下级，不发起请求
	 */
	private void onDoWhere() {
		Log.e("---定个位---", "--421--");
		// patentid is the row clicked before the request. The node there toggles: an open node
		// collapses, and a closed one gets its children from elementsData inserted right below it.
		Element element = (Element) treeViewAdapter.getItem(patentid);
		ArrayList<Element> elements = treeViewAdapter.getElements();
		ArrayList<Element> elementsData = treeViewAdapter.getElementsData();

		if (element.isHasChildren()) {// 只分两种情况，有子节点或者没有子节点
			if (element.isExpanded()) {
				Log.e("---定个位---", "--436--");
				element.setExpanded(false);

				ArrayList<Element> elementsToDel = new ArrayList<Element>();
				// Removes the run of rows deeper than the node, stopping at the first row at its
				// level or above: a level-0 node at row 2 followed by levels 1, 2 and 0 loses rows
				// 3 and 4.
				for (int i = patentid + 1; i < elements.size(); i++) {
					if (element.getLevel() < elements.get(i).getLevel()) {
						elementsToDel.add(elements.get(i));
					} else {
						break;
					}
				}

				elements.removeAll(elementsToDel);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				Log.e("---定个位---", "--454--");
				for (int i = 0; i < clickoklist.size(); i++) {
					if (clickoklist.get(i).getName().equals("" + ((Element) treeViewAdapter.getItem(patentid)).getName())) {
					}
				}
				element.setExpanded(true);
				// Children are inserted in elementsData order starting just below the node, each
				// reset to collapsed; two children of row 2 become rows 3 and 4.
				int i = 1;
				for (Element e : elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(patentid + i, e);
						i++;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新会议，消除重复数据
	 */
	private void refreshGroupAdapder() {
		// Applies the first-kept name dedup to the root list before the tree is built.
		for (int i = 0; i < mGroupList.size() - 1; i++) {
			for (int j = mGroupList.size() - 1; j > i; j--) {
				if (mGroupList.get(j).name.equals(mGroupList.get(i).name)) {
					mGroupList.remove(j);
				}
			}
		}
		showInterface();
	}

	private void showInterface() {
		Log.e("---定个位---", "--519--");
		// Rebuilds both lists from scratch: elements holds the visible rows, elementsData every
		// loaded node. Each root Element object goes into both, so a check mark set through one
		// list shows in the other.
		elements = new ArrayList<Element>();
		elementsData = new ArrayList<Element>();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mGroupList.size(); i++) {
			// Only the root load, with staFlag -1, builds rows here; all start at level 0 with -1
			// as the fifth argument.
			if (staFlag == -1) {
				if (mGroupList.get(i).flag.equals("r")) {
					Element el = new Element(mGroupList.get(i).name, 0, Integer.parseInt(mGroupList.get(i).pId),
							Integer.parseInt(mGroupList.get(i).id), -1, false, false, false);
					elements.add(el);
					elementsData.add(el);
				} else {
					Element el = new Element(mGroupList.get(i).name, 0, Integer.parseInt(mGroupList.get(i).id),
							Integer.parseInt(mGroupList.get(i).pId), -1, true, false, false);
					elements.add(el);
					elementsData.add(el);
				}
			}
		}
		// Both lists drop repeated names keeping the first, so they still hold the same objects.
		for (int i = 0; i < elements.size() - 1; i++) {
			for (int j = elements.size() - 1; j > i; j--) {
				if (elements.get(j).getName().equals(elements.get(i).getName())) {
					elements.remove(j);
				}
			}
		}
		for (int i = 0; i < elementsData.size() - 1; i++) {
			for (int j = elementsData.size() - 1; j > i; j--) {
				if (elementsData.get(j).getName().equals(elementsData.get(i).getName())) {
					elementsData.remove(j);
				}
			}
		}

		// 复选框回显
		if (mBackList != null) {
			for (int i = 0; i < elementsData.size(); i++) {
				for (int j = 0; j < mBackList.size(); j++) {
					if (mBackList.get(j).getName().equals(elementsData.get(i).getName())) {
						elementsData.get(i).setIscheckbox(true);
						break;
					} else {
						elementsData.get(i).setIscheckbox(false);
					}
				}
			}
			// From here mList and mBackList are one list object, so pre-checked rooms start
			// selected.
			mList = mBackList;
		}
		Log.e("---定个位---", "--582--");
		// The adapter keeps these list objects themselves, so the handler's later additions to
		// elementsData and the inserts into elements reach it.
		treeViewAdapter = new TreeViewAdapter(elements, elementsData, inflater);
		treeViewItemClickListener = new TreeViewItemClickListener(treeViewAdapter);
		listview_one.setAdapter(treeViewAdapter);
		onDoclick();
	}

	/**
	 * 公共点击事件
	 */
	private void onDoclick() {
		listview_one.setOnItemClickListener(treeViewItemClickListener);
	}

	/**
	 * 会议室树形列表适配器
	 */
	public class TreeViewAdapter extends BaseAdapter {
		/**
		 * Visible rows in display order; expand and collapse insert into and remove from this list
		 * directly.
		 */
		private ArrayList<Element> elements;
		/**
		 * Every loaded node, visible or not; the source of children when a node expands.
		 */
		private ArrayList<Element> elementsData;

		public ArrayList<Element> getElements() {
			return elements;
		}

		public ArrayList<Element> getElementsData() {
			return elementsData;
		}

		private LayoutInflater inflater;
		private int indentionBase;

		public TreeViewAdapter(ArrayList<Element> elements, ArrayList<Element> elementsData, LayoutInflater inflater) {
			this.elements = elements;
			this.elementsData = elementsData;
			this.inflater = inflater;
			// Pixels of left padding per level: a row at level L gets 50 × (L + 1), so 50 at the
			// root and 100 one level down.
			indentionBase = 50;
		}

		@Override
		public int getCount() {
			return elements.size();
		}

		@Override
		public Object getItem(int position) {
			return elements.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row positions serve as ids; they shift whenever nodes expand or collapse.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.e("---定个位---", "--732--");
			ViewHolder holder;
			// 拿到当前的Element，然后操作每个对象
			// expaned确定图标：没有子节点是一种图标，有子节点则分展开和非展开两种情况
			if (convertView == null) {
				// Row views are reused through the tag-held ViewHolder, so every branch below sets
				// each view's image and visibility explicitly to clear a recycled row's old state.
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.treeview_item, null);
				holder.item_click = (RelativeLayout) convertView.findViewById(R.id.item_click);
				holder.disclosureImg = (ImageView) convertView.findViewById(R.id.disclosureImg);
				holder.sxt = (ImageView) convertView.findViewById(R.id.sxt);
				holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
				holder.contentcheck = (ImageView) convertView.findViewById(R.id.contentcheck);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Element element = elements.get(position);
			String name = elements.get(position).getName();
			int pId = elements.get(position).getParendId();
			int id = elements.get(position).getId();
			int level = element.getLevel();
			int thislevel = element.getLevel();
			holder.disclosureImg.setPadding(indentionBase * (thislevel + 1),
					holder.disclosureImg.getPaddingTop(), 0,
					holder.disclosureImg.getPaddingBottom());
			holder.sxt.setPadding(indentionBase * (thislevel + 1), holder.sxt.getPaddingTop(), 0,
					holder.sxt.getPaddingBottom());
			holder.contentText.setText(element.getName());

			// A closed parent shows the right arrow and an open parent the down arrow; a leaf
			// hides the arrow and shows the sxt icon instead, and both icons get the same
			// indentation.
			if (element.isHasChildren() && !element.isExpanded()) {
				holder.disclosureImg.setImageResource(R.drawable.arrow_1x);
				holder.disclosureImg.setVisibility(View.VISIBLE);
				holder.sxt.setVisibility(View.INVISIBLE);
			} else if (element.isHasChildren() && element.isExpanded()) {
				holder.disclosureImg.setImageResource(R.drawable.arrow_1x_down);
				holder.disclosureImg.setVisibility(View.VISIBLE);
				holder.sxt.setVisibility(View.INVISIBLE);
			} else if (!element.isHasChildren()) {
				holder.disclosureImg.setImageResource(R.drawable.arrow_1x);
				holder.disclosureImg.setVisibility(View.INVISIBLE);
				holder.sxt.setVisibility(View.VISIBLE);
			}
			// 如果元素已经勾选，则显示勾选标记
			if (element.isIscheckbox() && !element.isHasChildren()) {
				holder.contentcheck.setVisibility(View.VISIBLE);
			} else {
				holder.contentcheck.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			RelativeLayout item_click;
			ImageView disclosureImg;
			ImageView sxt;
			TextView contentText;
			ImageView contentcheck;
		}

	}

	/**
	 * 会议室树形列表点击监听
	 */
	public class TreeViewItemClickListener implements AdapterView.OnItemClickListener {
		private TreeViewAdapter treeViewAdapter;

		public TreeViewItemClickListener(TreeViewAdapter treeViewAdapter) {
			this.treeViewAdapter = treeViewAdapter;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			Log.e("---定个位---", "--608--");
			// patentid is recorded first so onDoWhere can find this row once a child request
			// returns.
			Element element = (Element) treeViewAdapter.getItem(position);
			patentid = position;
			ArrayList<Element> elements = treeViewAdapter.getElements();
			ArrayList<Element> elementsData = treeViewAdapter.getElementsData();
			// 先定位没有子节点的情况
			if (!element.isHasChildren()) {
				Log.e("---定个位---", "--2--");
				MeetingRooms rooms = new MeetingRooms();
				// Names of the current selection; rooms are compared by name rather than by
				// object.
				ArrayList<String> LinshiList = new ArrayList<String>();
				// 判断元素
				if (mList != null) {
					for (int i = 0; i < mList.size(); i++) {
						LinshiList.add(mList.get(i).name);
					}
					if (!LinshiList.contains(element.getName())) {
						// 不存在则就新建
						rooms.setName(element.getName());
						rooms.setpId("" + element.getParendId());
						rooms.setPpId("" + element.getPpId());
						rooms.setId("" + element.getId());
						element.setIscheckbox(true);
					} else {
						element.setIscheckbox(false);
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).getName().equals(element.getName())) {
								mList.remove(i);
							}
						}
						mList.remove(rooms);
						treeViewAdapter.notifyDataSetChanged();
						return;
					}
				} else {
					element.setIscheckbox(false);
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getName().equals(rooms.getName())) {
							mList.remove(i);
						}
					}
					mList.remove(rooms);
					treeViewAdapter.notifyDataSetChanged();
					return;

				}
				mList.add(rooms);
				treeViewAdapter.notifyDataSetChanged();
				return;
			}

			if (element.isExpanded()) {
				Log.e("---定个位---", "--3--");
				element.setExpanded(false);

				ArrayList<Element> elementsToDel = new ArrayList<Element>();
				// Collapses as onDoWhere does: the rows after this one that are deeper than it are
				// removed, up to the first row at its level or above.
				for (int i = position + 1; i < elements.size(); i++) {
					if (element.getLevel() < elements.get(i).getLevel()) {
						elementsToDel.add(elements.get(i));
					} else {
						break;
					}
				}

				elements.removeAll(elementsToDel);
				treeViewAdapter.notifyDataSetChanged();
			} else {
				boolean haveclick = false;
				// 没有点击过的：第一个网络请求
				for (int i = 0; i < clickoklist.size(); i++) {
					if (clickoklist.get(i).getName().equals("" + ((Element) treeViewAdapter.getItem(position)).getName())) {
						haveclick = true;
					}
				}
				// A node's children are requested only once unless that request fails. A click on the node whose id is
				// already in sum, or whose name is in clickoklist, expands from elementsData
				// without a request.
				if (!sum.equals("" + ((Element) treeViewAdapter.getItem(position)).getId()) && !haveclick) {
					staFlag = 2;
					sum = "" + ((Element) treeViewAdapter.getItem(position)).getId();
					RoomClick roo = new RoomClick();
					roo.setName(((Element) treeViewAdapter.getItem(position)).getName());
					clickoklist.add(roo);
					// positions is the clicked level plus two, and children get level positions -
					// 1. A level 0 click gives 2 and children at level 1; a level 1 click gives 3
					// and children at level 2. Deeper clicks likewise give their level plus two.
					if (((Element) treeViewAdapter.getItem(position)).getLevel() == 0) {
						positions = 2;
					} else if (((Element) treeViewAdapter.getItem(position)).getLevel() == 1) {
						positions = 3;
					} else {
						positions = ((Element) treeViewAdapter.getItem(position)).getLevel() + 2;
					}
					gateDate("" + ((Element) treeViewAdapter.getItem(position)).getId());
					// Returns before expanding; the handler expands the node through onDoWhere
					// when the children arrive.
					return;
				}
				// Children already loaded are inserted below the node in elementsData order, each
				// shown collapsed.
				element.setExpanded(true);
				int i = 1;
				for (Element e : elementsData) {
					if (e.getParendId() == element.getId()) {
						e.setExpanded(false);
						elements.add(position + i, e);
						i++;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
