/*
 * A CustomViewPageAdapter for a banner whose page list can be emptied or swapped as a whole.
 */
package com.dravazo.phone.ui.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 轮播图适配器，页面列表可整体替换
 */
public class ViewPageAdapter extends CustomViewPageAdapter {

	public ViewPageAdapter(ArrayList<View> views) {
		super(views);
	}

	public void clearAllData() {
		// Empties the very list given to the constructor or to changeList, not a copy of it.
		views.clear();
	}

	public void changeList(ArrayList<View> views) {
		this.views = views;
	}

	/**
	 * The pages are new views after changeList, so every old page is dropped on notify.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
