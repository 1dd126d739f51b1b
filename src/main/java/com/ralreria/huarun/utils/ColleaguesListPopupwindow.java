/*
 * Shows organisation units in a popup as an expandable tree flattened into one list. entities
 * holds only the rows currently visible, in display order, and each Entity keeps its father,
 * children and depth level. initPopupWindow must be called first: it sizes the window, wires the
 * click and dismiss handlers and requests the top level. Tapping a row toggles it. Unfolding
 * fetches children from ManagerData when none are loaded yet and inserts them after the row, and
 * folding removes them. Fetch results arrive through a callback, and a Handler message then
 * refreshes the adapter.
 */
package com.ralreria.huarun.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.ColleaguesListRequest;
import com.ralreria.huarun.bean.ColleaguesListResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Organization;
import com.ralreria.huarun.net.OnFectchListener;

import java.util.ArrayList;
import java.util.List;

public class ColleaguesListPopupwindow extends PopupWindow {

	/** 科室列表数据加载完成的消息 */
	private static final int MSG_COLLEAGUES_LIST_OK = 4915;

	private BaseActivity activity;

	private ListView popLv;

	/**
	 * Visible rows in display order. The field stays null until the first top-level fetch
	 * succeeds, and the adapter counts that as zero rows.
	 */
	private List<Entity> entities;

	private ColleaguesAdapder adapder;

	private ColleaguesItemOnCliclListener colleaguesItemOnCliclListener;

	/**
	 * Sizes the popup to two thirds of the screen width (for a 1080-pixel screen, 1080 - 360 =
	 * 720) and to the screen height minus the activity's title bar. It must run before
	 * showPopupwindow, which reads the activity stored here.
	 */
	public void initPopupWindow(BaseActivity act) {
		activity = act;
		View view = activity.getLayoutInflater().inflate(R.layout.pop_colleagues_layout, null);
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		this.setWidth(w_screen - (w_screen / 3));
		int titleViewHeight = activity.getTitleViewHeight();
		this.setHeight(h_screen - titleViewHeight);
		// A non-null background together with focusable lets a tap outside the popup, or the back
		// key, dismiss it.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwin_anim_col_style);
		this.setContentView(view);
		popLv = (ListView) view.findViewById(R.id.pop_colleagues_lv);
		adapder = new ColleaguesAdapder();
		popLv.setAdapter(adapder);
		// The click toggles unfolding, then clears selection on every row and its subtree before
		// marking this row. Clearing first keeps the clicked row as the only selected one. The listener is
		// called only when a row with data is unfolded, so it must be set before the user can
		// click.
		popLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes entities directly, because the adapter renders entities one to
				// one.
				Entity entity = entities.get(position);
				Organization org = (Organization) entity.data;
				entity.isUnfold = !entity.isUnfold;
				unfoldEntity(entity, entity.isUnfold);
				for (Entity e : entities) {
					e.isSelect = false;
					e.setChildrenSelect(false, e);
				}
				entity.isSelect = true;
				adapder.notifyDataSetChanged();
				if (org != null) {
					if (entity.isUnfold) {
						colleaguesItemOnCliclListener.setColleaguesClickListener(org);
						if (!TextUtils.isEmpty(org.getStatus()) && "0".equals(org.getStatus())) {
							dismiss();
						}
					}
				}
			}
		});

		// Restores the full window opacity that showPopupwindow lowered to 0.8.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1.0f;
				activity.getWindow().setAttributes(params);
			}
		});

		// The top level is fetched only while no list exists, so initialising the same popup again
		// keeps the tree already loaded.
		initEntities();
	}

	public void setColleaguesItemOnCliclListener(ColleaguesItemOnCliclListener colleaguesItemOnCliclListener) {
		this.colleaguesItemOnCliclListener = colleaguesItemOnCliclListener;
	}

	private void initEntities() {
		if (entities == null) {
			initData(null);
		}
	}

	/**
	 * Requests the children of the given node, or of node id "0" for the top level when entity is
	 * null. On success, a null entity rebuilds entities from scratch at level 0. Otherwise
	 * children are attached only if the node has none yet, which stops a repeated response from
	 * adding rows twice. Failed fetches are ignored and leave the tree unchanged.
	 */
	private void initData(final Entity entity) {
		ColleaguesListRequest request = new ColleaguesListRequest();
		if (entity == null) {
			request.setNnodeId("0");
		} else {
			request.setNnodeId(((Organization) entity.data).getId());
		}
		ManagerData.getInstance(activity).getColleaguesList(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				// On success, errorMsg carries the response object despite its name.
				if (isSuccess) {
					ColleaguesListResponse response = (ColleaguesListResponse) errorMsg;
					List<Organization> organizationList = response.getOrganizationList();
					if (entity == null) {
						entities = new ArrayList<Entity>();
						if (organizationList != null) {
							for (Organization or : organizationList) {
								Entity entity = new Entity();
								entity.data = or;
								entity.isCanUnfold = true;
								entity.level = 0;
								entities.add(entity);
							}
						}
					} else if (entity.children == null) {
						entity.children = new ArrayList<Entity>();
						if (organizationList != null) {
							for (Organization or : organizationList) {
								Entity subEntity = new Entity();
								subEntity.father = entity;
								subEntity.data = or;
								subEntity.isCanUnfold = true;
								subEntity.level = entity.level + 1;
								entity.children.add(subEntity);
							}
						}
						// Rows are inserted only if the node is still visible and still unfolded
						// when the response arrives. Otherwise the stored children appear on the
						// next unfold.
						int index = entities.indexOf(entity);
						if (entity.isUnfold && index >= 0) {
							entities.addAll(index + 1, entity.children);
						}
					}
					// The Handler runs the refresh on the thread it was created on, which is the
					// main thread when the popup is constructed there.
					handler.sendEmptyMessage(MSG_COLLEAGUES_LIST_OK);
				}
			}
		});
	}

	/**
	 * Reads entity.isUnfold rather than the parameter, so the caller must toggle the flag first.
	 * Unfolding with children already loaded re-inserts the rows that getDescendants(..., false,
	 * true) collects: each child, plus the subtrees of children that are themselves unfolded.
	 * Folding removes that same set, so nested unfolded rows disappear with their ancestor and
	 * come back when it reopens.
	 */
	private void unfoldEntity(Entity entity, boolean isUnfold) {
		if (entity.isUnfold) {
			if (entity.children == null) {
				initData(entity);
			} else {
				List<Entity> descendants = new ArrayList<Entity>();
				entity.getDescendants(descendants, false, true);
				// Inserting right after the parent keeps the list in depth-first order.
				entities.addAll(entities.indexOf(entity) + 1, descendants);
			}
			adapder.notifyDataSetChanged();
		} else {
			List<Entity> descendants = new ArrayList<Entity>();
			entity.getDescendants(descendants, false, true);
			// Entity does not override equals, so removeAll matches by identity and removes only
			// these exact rows.
			entities.removeAll(descendants);
			adapder.notifyDataSetChanged();
		}
	}

	/**
	 * Dims the activity window to 0.8 alpha behind the popup, and the dismiss listener resets it
	 * to 1.0. The popup is anchored at the bottom-right of the window that holds view.
	 */
	public void showPopupwindow(View view) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 0.8f;
		activity.getWindow().setAttributes(params);
		showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Same placement without dimming. The dismiss listener still sets alpha to 1.0, which leaves
	 * an undimmed window unchanged.
	 */
	public void showPopupwindowNoTran(View view) {
		showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_COLLEAGUES_LIST_OK) {
				adapder.notifyDataSetChanged();
			}
		}
	};

	private class ColleaguesAdapder extends BaseAdapter {

		@Override
		public int getCount() {
			return entities != null ? entities.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated once and then recycled. The ViewHolder kept in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.pop_colleagues_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.pop_ceg_item_tv);
				viewHolder.selectIv = (ImageView) convertView.findViewById(R.id.pop_ceg_item_select_iv);
				viewHolder.rightIv = (ImageView) convertView.findViewById(R.id.poo_ceg_item_right_iv);
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Entity entity = entities.get(position);
			Organization org = (Organization) entity.data;
			String status = org.getStatus();
			// Unfolded rows show the open icon unless their status is "0". A selected row with
			// status "0" shows the down icon in either case. The click handler also dismisses the
			// popup for status "0" nodes.
			viewHolder.selectIv.setImageResource(entity.isUnfold ? R.drawable.collegu_an : R.drawable.colleagu_close);
			if (entity.isUnfold) {// 被展开状态
				if ("0".equals(org.getStatus())) {
					viewHolder.selectIv.setImageResource(R.drawable.colleagu_close);
				}
			}
			if ("0".equals(status) && entity.isSelect) {// 被选中了状态
				viewHolder.selectIv.setImageResource(R.drawable.colleagu_down);
			}
			convertView.setBackgroundResource(entity.isSelect ? R.color.black_colleagu_select : R.color.gray_colleagu_bg);
			// Indents 23 pixels per level, so level 2 gets a 46-pixel left margin. The margin is
			// set on every bind because a recycled view keeps its old one.
			int leftMargin = entity.level * 23;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.selectIv.getLayoutParams();
			lp.leftMargin = leftMargin;
			viewHolder.selectIv.setLayoutParams(lp);
			viewHolder.nameTv.setText(org.getName());
			return convertView;
		}

		class ViewHolder {
			TextView nameTv;
			ImageView selectIv;
			ImageView rightIv;
		}
	}

	/**科室列表点击后选择的状态
	 * @des 这里构建一个实体类存放 科室信息 ，当科室信息拿到后 转成实体存起来
	 */
	public class Entity {
		private static final int TYPE_NONE = -1;
		private static final int TYPE_FRAME = 0;
		private static final int TYPE_DEPT = 1;
		private static final int TYPE_USER = 2;
		private int type = TYPE_NONE;
		/**
		 * Set only on fetched children; top-level rows leave it null.
		 */
		private Entity father;
		private List<Entity> children;
		private Object data;
		/**科室展开状态*/
		private boolean isUnfold;
		/**科室   false 表示去选择  true 表示选择的这一列*/
		private boolean isSelect;
		private boolean isCanChangeSelect = true;
		/**可展开*/
		private boolean isCanUnfold;
		/**层级 0 表示顶层   子科室依次加一*/
		private int level;

		/**
		 * Appends children in depth-first order and always adds each child itself. With isGetWhole
		 * true it walks the whole loaded subtree; otherwise it descends only into children whose
		 * isUnfold equals the flag. Example: A has unfolded child B, and B has child C;
		 * A.getDescendants(list, false, true) gives [B, C].
		 */
		public void getDescendants(List<Entity> descendants, boolean isGetWhole, boolean isUnfold) {
			if (children != null) {
				for (Entity child : children) {
					descendants.add(child);
					if ((isGetWhole || child.isUnfold == isUnfold)) {
						child.getDescendants(descendants, isGetWhole, isUnfold);
					}
				}
			}
		}

		/**
		 * Sets isSelect on every loaded descendant, recursively. Every caller passes the entity
		 * itself as the second argument.
		 */
		public void setChildrenSelect(boolean isSelect, Entity entity) {
			if (entity.children != null) {
				for (Entity chilEntity : children) {
					chilEntity.isSelect = isSelect;
					chilEntity.setChildrenSelect(isSelect, chilEntity);
				}
			}
		}
	}

	/**科室点击的回调接口*/
	public  interface ColleaguesItemOnCliclListener {
		/**
		 * Receives the tapped node each time a row that has data becomes unfolded.
		 */
		void setColleaguesClickListener(Organization organization);
	}
}
