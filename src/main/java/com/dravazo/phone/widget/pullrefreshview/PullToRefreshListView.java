/*
 * Gives PullToRefreshBase a ListView and tells it when the list sits at its top or bottom edge, so
 * that a drag there can start a pull. The inner ListView reports every scroll change back through
 * onRefreshableViewScrolled.
 */
package com.dravazo.phone.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新 / 上拉加载的 ListView，列表本身由 getRefreshableView() 取得。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// This runs after super, so the base class is told about the scroll only once the
				// list's own scroll handling is done.
				onRefreshableViewScrolled();
			}
		};
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		// An empty list counts as being at the top. Otherwise the first row must be adapter
		// position 0 and must not have scrolled above the top padding. For example, top 0 with
		// paddingTop 0 passes, and top -5 does not.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		// Unlike pull-down, an empty list never allows a pull-up.
		if (list.getChildCount() == 0) {
			return false;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter item must be visible, and its bottom must not go below the inner bottom
		// edge. With height 800 and paddingBottom 10, the last child's bottom must be 790 or less.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
