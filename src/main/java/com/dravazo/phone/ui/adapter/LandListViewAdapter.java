package com.dravazo.phone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.widget.NoScrollGridView;

import java.util.List;

/**
 * Always exactly one row. That row is a NoScrollGridView that lays out the whole data list through
 * a HomeNewsAdapter.
 */
public class LandListViewAdapter extends LvBaseAdapter<RecentVideosEntity> {
	
	private NoScrollGridView gv_news;
	private static final int TYPE_GRIDVIEW = 0;
	private static final int TYPE_HIDDENVIEW = 1;
	private HomeNewsAdapter homeNewsAdapter;
	private List<RecentVideosEntity> data;
	public LandListViewAdapter(Context ct, List<RecentVideosEntity> data) {
		super(ct, data);
		// This is the same list object handed to the superclass.
		this.data = data;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = new NoScrollGridView(ct);
		}
		// The inner adapter is created once and attached to the first grid. Later calls only push
		// the current data (the list last given to changeAdapterData) into it and refresh it.
		if (homeNewsAdapter == null) {
			homeNewsAdapter = new HomeNewsAdapter(ct, lists);
			((NoScrollGridView)convertView).setAdapter(homeNewsAdapter);
		} else {
			homeNewsAdapter.changeAdapterData(lists);
			homeNewsAdapter.notifyDataSetChanged();
		}
		
		return convertView;
	}
	
}
