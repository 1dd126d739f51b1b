package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.SeekBean;

import java.util.List;

/**
 * 搜索历史记录adapder，点击一条记录回调其文字
 */
public class SeekAdapder extends BaseAdapter {
	private List<SeekBean> list;
	private Context context;
	private onSeekItemClick click;

	public SeekAdapder(List<SeekBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setClick(onSeekItemClick click) {
		this.click = click;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seek_adapder, null);
		}
		final String text = list.get(position).getText();
		TextView tv = (TextView) convertView.findViewById(R.id.tv_seek_adapder_item);
		tv.setText(text);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.onSeekClick(text);
				}
			}
		});
		return convertView;
	}

	public interface onSeekItemClick {
		void onSeekClick(String text);
	}
}
