/*
 * Adapter over a list of RecentVideosEntity that extends LvBaseAdapter. Its constructor forwards
 * the context and the list to the superclass.
 */
package com.dravazo.phone.service.parser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.ui.adapter.LvBaseAdapter;

import java.util.List;

public class GridViewAdapter extends LvBaseAdapter<RecentVideosEntity>{

	public GridViewAdapter(Context ct, List<RecentVideosEntity> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
