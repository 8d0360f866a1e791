package com.dravazo.phone.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 轮播图适配器，页面列表可整体替换
 */
public class ViewPageAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewPageAdapter(ArrayList<View> views) {
		this.views = views;
	}

	public void clearAllData() {
		views.clear();
	}

	public void changeList(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The pages are new views after changeList, so every old page is dropped on notify.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}
}
