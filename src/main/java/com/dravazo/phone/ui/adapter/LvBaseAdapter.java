/*
 * Base for the list adapters. The two-argument constructor stores the context and the data list,
 * and builds an inflater, a ResolutionUtil and a BitmapUtils from the context for subclasses to
 * use in getView.
 */
package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.dravazo.phone.util.ResolutionUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 列表适配器基类：保存上下文、数据和行布局常用的工具，子类只实现 getView。
 */
public abstract class LvBaseAdapter<T> extends BaseAdapter {
	protected Context ct;
	protected List<T> lists;
	protected LayoutInflater mInflater;
	protected ResolutionUtil resolution;
	protected BitmapUtils bitmapUtils;

	/**
	 * Leaves every field null, so a subclass using this constructor must set ct and lists itself.
	 */
	public LvBaseAdapter() {
	}

	public LvBaseAdapter(Context ct, List<T> lists) {
		this.ct = ct;
		this.lists = lists;
		mInflater = LayoutInflater.from(ct);
		resolution = new ResolutionUtil(ct);
		bitmapUtils = new BitmapUtils(ct);
	}

	/**
	 * 替换数据，调用者随后 notifyDataSetChanged。
	 */
	public void changeAdapterData(List<T> lists) {
		// Replaces the reference only; the list does not redraw until notifyDataSetChanged.
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem still reads lists directly.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when rows move.
		return position;
	}
}
