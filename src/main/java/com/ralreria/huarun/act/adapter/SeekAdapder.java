/*
 * Lists search-history entries, one TextView per row, and passes the tapped row's text to the
 * registered onSeekItemClick.
 */
package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.SeekBean;

import java.util.List;

/**
 * 搜索历史记录adapder，点击一条记录回调其文字
 */
public class SeekAdapder extends MyBaseAdapter<SeekBean> {
	private onSeekItemClick click;

	public SeekAdapder(List<SeekBean> list, Context context) {
		super(context);
		// Keeps the caller's list object itself, so the caller's later edits show after
		// notifyDataSetChanged.
		this.list = list;
	}

	public void setClick(onSeekItemClick click) {
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as it is; a new row is inflated without a parent.
			convertView = inflater.inflate(R.layout.item_seek_adapder, null);
		}
		final String text = list.get(position).getText();
		TextView tv = (TextView) convertView.findViewById(R.id.tv_seek_adapder_item);
		tv.setText(text);
		// The listener is set again on every bind so that a recycled row reports its current text,
		// not the text it was built with.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before setClick are ignored.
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
