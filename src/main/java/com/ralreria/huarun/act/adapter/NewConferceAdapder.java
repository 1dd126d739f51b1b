/*
 * Shows a list of Conference records as rows inflated from new_frag_confer_item, and decides which
 * texts, icons and click handlers each row gets from an integer tag set by the caller. getView
 * reads the current user's name from the login response in KvListPreference, looked up through the
 * activity given to setActivity, and compares it with each conference's accountName to decide
 * whether the control icon is active. update replaces the list and refreshes the view, while
 * clear, addDataList and removeDataList only change the list. Taps on the join and control icons
 * pass that row's Conference to whichever listener was registered through its setter.
 */
package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.utils.BaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewConferceAdapder extends BaseAdapter {
	private LayoutInflater m_infl = null;

	private BaseActivity activity;
	private List<Conference> list = new ArrayList<Conference>();

	private OnClickStartActivity onClickStartActivity;

	private OnClickJoinConferce onClickJoinConferce;

	/**
	 * Row mode: 1 shows start and end clock times with the join and control icons, 2 shows the
	 * review state icon, and any other value shows the raw start time with the join icon hidden.
	 */
	private int newTag;

    private Context context;
    private String fromes;
    private KvListPreference pref;
    /**
     * Reloaded from the login response on every getView call, and read again inside the control
     * icon's click listener.
     */
    private String userName;

	public NewConferceAdapder(Context context) {
		m_infl = LayoutInflater.from(context);
        this.context = context;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * None of clear, addDataList and removeDataList calls notifyDataSetChanged, so the caller must
	 * refresh the view after using them.
	 */
	public void clear() {
		list.clear();
	}

	public void addDataList(List<Conference> t) {
		list.addAll(t);
	}

	/**
	 * Conference does not override equals, so only the same object references are removed, not
	 * records with equal fields.
	 */
	public void removeDataList(List<Conference> t) {
		list.removeAll(t);
	}

	/**
	 * The given list itself becomes the backing list, so later addDataList or clear calls change
	 * the caller's list; a null argument gives an empty list instead.
	 */
	public void update(List<Conference> t) {
		if (t != null) {
			list = t;
		} else {
			list = new ArrayList<Conference>();
		}
		notifyDataSetChanged();
	}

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
		// The row position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row already holds its ViewHolder in its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (v == null) {
            vh = new ViewHolder();
            v = m_infl.inflate(R.layout.new_frag_confer_item, null);
            vh.conferTitleTv = (TextView) v.findViewById(R.id.new_conferce_item_title);
            vh.conferNumberTv = (TextView) v.findViewById(R.id.new_conferce_item_number);
            vh.conferTimeTv = (TextView) v.findViewById(R.id.new_conferce_item_time);
            vh.conferApplyTv = (TextView) v.findViewById(R.id.new_conferce_item_apply);
            vh.conferTypeTv = (TextView) v.findViewById(R.id.new_conferce_item_type);
            vh.conferStateIv = (ImageView) v.findViewById(R.id.new_conferce_item_state);
            vh.conferJoinIv = (ImageView) v.findViewById(R.id.join_confer_iv);
            vh.conferControlIv = (ImageView) v.findViewById(R.id.control_confer_iv);
            vh.conferTitleTimeTv = (TextView) v.findViewById(R.id.confer_time_title_tv);
            vh.conferTitleApplyTv = (TextView) v.findViewById(R.id.confer_apply_title_tv);

            v.setTag(vh);
        }
        vh = (ViewHolder) v.getTag();
        final Conference confer = list.get(position);
        // The preference lookup runs for every bound row, so userName always reflects the current
        // login response.
        pref = KvListPreference.getInstance(getActivity());
        LoginResponse loginResponse = pref.getLoginResponse();
        userName = loginResponse.userName;
        String title = confer.conferName;
        String room = confer.conferNumber;
        String person = confer.accountName;
        int reviewType = confer.status;
        // Each of title, number and applicant falls back to the hint_temporarily_no_data string
        // when it is null or empty.
        if (title != null && !title.isEmpty()) {
            vh.conferTitleTv.setText(title);
        } else {
            vh.conferTitleTv.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
        }
        if (room != null && !TextUtils.isEmpty(room)) {
            vh.conferNumberTv.setText(room);
        } else {
            vh.conferNumberTv.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
        }
        if (person != null && !person.isEmpty()) {
            vh.conferApplyTv.setText(person);
        } else {
            vh.conferApplyTv.setText(context.getResources().getString(R.string.hint_temporarily_no_data));
        }

        // The time label text depends on the tag: act_modify_info_time in mode 1 and
        // act_modify_start_time_no otherwise.
        String timeTitle = getNewTag() == 1 ? context.getResources().getString(R.string.act_modify_info_time) : context.getResources().getString(R.string.act_modify_start_time_no);
        vh.conferTitleTimeTv.setText(timeTitle);

        // In mode 1, a start of "yyyy-MM-dd 09:30" and an end of "yyyy-MM-dd 10:15" are reduced to
        // " 09:30 - 10:15".
        DateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat formatHM = new SimpleDateFormat("HH:mm");
        String time = "";

        // Text is appended to time only after both parses succeed, so a ParseException on either
        // date leaves time empty and the placeholder is shown.
        try {//设置会议时间
            if (getNewTag() == 1) {
                Date start = formatYMD.parse(confer.startTime);
                String startStr = formatHM.format(start);
                Date end = formatYMD.parse(confer.endTime);
                String endStr = formatHM.format(end);
                time += " " + startStr + " - " + endStr;
            } else {
                time += " " + confer.startTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // time is never null here; it is empty only after a parse failure in mode 1.
        if (time != null && !time.isEmpty()) {
            vh.conferTimeTv.setText(time);
        } else {
            vh.conferTimeTv.setText(time + context.getResources().getString(R.string.hint_temporarily_no_data));
        }
        //加入跟管理 预约 中不显示，
        vh.conferJoinIv.setVisibility(getNewTag() != 1 ? View.GONE : View.VISIBLE);
        // This tag-based visibility can still be overridden by the canControl check further down.
        vh.conferControlIv.setVisibility(getNewTag() != 1 ? View.GONE : View.VISIBLE);
        //只有 newTag 为 2 时显示状态标示
        if (getNewTag() == 2) {
            vh.conferStateIv.setVisibility(View.VISIBLE);
            switch (reviewType) {
                case 0:
                    vh.conferStateIv.setImageResource(R.drawable.confer_review_not);
                    vh.conferNumberTv.setText("");
                    break;
                case 1:
                    vh.conferStateIv.setImageResource(R.drawable.new_booked);
                    break;
                case 2:
                    vh.conferStateIv.setImageResource(R.drawable.confer_review_stay);
                    vh.conferNumberTv.setText("");
                    break;
                case 3:
                    vh.conferStateIv.setImageResource(R.drawable.confer_review_not);
                    vh.conferNumberTv.setText("");
                    break;
            }
        } else {
            vh.conferStateIv.setVisibility(View.GONE);
        }

        vh.conferJoinIv.setImageResource(R.drawable.join_conferce);
        String confFromType = confer.confFromType;
        //我创建的会议 （from 2）根据返回 canControl 显示设置
        if (userName.equals(confer.accountName)) {
            if ("2".equals(confer.confFromType)) {
                vh.conferControlIv.setImageResource(R.drawable.control_conferce);
                vh.conferControlIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userName.equals(confer.accountName) && onClickStartActivity != null) {
                            Log.e("--4321--", "" + String.valueOf(confer));
                            onClickStartActivity.onClickStartActivity(confer);
                        }
                    }
                });
            } else {
                vh.conferControlIv.setImageResource(R.drawable.control_confer_no);
                // Rows are recycled, so clearing the listener stops a handler left over from an
                // earlier row from firing on this one.
                vh.conferControlIv.setOnClickListener(null);
            }
        } else {
            //不是我创建的会议显示不可控制图标
            vh.conferControlIv.setImageResource(R.drawable.control_confer_no);
            vh.conferControlIv.setOnClickListener(null);
        }

        // This runs after the creator check and wins over it: "false" shows a disabled icon, null
        // or empty hides the icon, and any other value keeps the earlier choice.
        String canControl = "";
        if (confer != null) {
            canControl = confer.canControl;
        }
        if (!TextUtils.isEmpty(canControl)) {
            if (canControl.equals("false")) {
                vh.conferControlIv.setVisibility(View.VISIBLE);
                vh.conferControlIv.setImageResource(R.drawable.control_confer_no);
                vh.conferControlIv.setOnClickListener(null);
            }
        } else {
            vh.conferControlIv.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so that it captures this row's confer and not
        // one from a recycled row.
        vh.conferJoinIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickJoinConferce != null) {
                    onClickJoinConferce.onClickJoinConferce(confer);
                }
            }
        });
        return v;
    }

	public void setOnClickJoinConferce(OnClickJoinConferce onClickJoinConferce) {
		this.onClickJoinConferce = onClickJoinConferce;
	}

	public void setOnClickStartActivity(OnClickStartActivity onClickStartActivity) {
		this.onClickStartActivity = onClickStartActivity;
	}

	/**
	 * Caches the child views of one row; it is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView conferTitleTv;
		TextView conferNumberTv;
		TextView conferTimeTv;
		TextView conferApplyTv;
		TextView conferTypeTv;
		TextView conferTitleTimeTv;
		TextView conferTitleApplyTv;
		ImageView conferStateIv;
		ImageView conferJoinIv;
		ImageView conferControlIv;
	}

	/**
	 * Receives the conference whose join icon was tapped.
	 */
	public interface OnClickJoinConferce {
		public void onClickJoinConferce(Conference conference);
	}

	/**
	 * Receives the conference whose active control icon was tapped by its creator.
	 */
	public interface OnClickStartActivity {
		public void onClickStartActivity(Conference conference);
	}

}
