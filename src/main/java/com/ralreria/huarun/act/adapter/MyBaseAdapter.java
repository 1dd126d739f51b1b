/*
 * Base list adapter that answers count, item and id queries from one list and leaves getView to
 * subclasses. Subclasses inflate their rows with the inflater, which is built once from the
 * constructor's context.
 */
package com.ralreria.huarun.act.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表adapder基类：持有数据list，子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts empty and non-null; subclasses may put their own list here instead, as SeekAdapder
	 * does.
	 */
	protected List<T> list = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * clear and addDataList do not call notifyDataSetChanged, so the caller must do it.
	 */
	public void clear() {
		list.clear();
	}

	public void addDataList(List<T> t) {
		list.addAll(t);
	}

	@Override
	public int getCount() {
		// Answers 0 when a subclass has set list to null.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are added or removed.
		return position;
	}
}
