/*
 * Serves a list of ready-made views as ViewPager pages. instantiateItem adds the list's view to
 * the container and returns that same view as the page key, and destroyItem removes it again.
 */
package com.dravazo.phone.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面本身就是视图的 ViewPager 适配器
 */
public class CustomViewPageAdapter extends PagerAdapter {
	protected List<View> views;

	public CustomViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// Changes to the list reach the pager only after notifyDataSetChanged.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the key returned by instantiateItem is the view
		// itself.
		return view == object;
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
