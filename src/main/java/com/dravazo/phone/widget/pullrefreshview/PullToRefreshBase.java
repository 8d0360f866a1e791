package com.dravazo.phone.widget.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：顶部提示 + 可刷新的视图 T + 底部提示。
 * 在顶部下拉并松手超过阈值 → onPullDownToRefresh；在底部上拉（setPullLoadEnabled）或滚到底（setScrollLoadEnabled）
 * → onPullUpToRefresh。加载完后调用方调 onPullDownRefreshComplete / onPullUpRefreshComplete 复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

	private T refreshableView;
	private TextView header, footer;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
	private int state = IDLE;
	private float downY;
	private int touchSlop, threshold;
	private CharSequence lastUpdatedLabel;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = createHint(context);
		footer = createHint(context);
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		return hint;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		refreshListener = l;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	public void onPullDownRefreshComplete() {
		if (state == REFRESHING) {
			state = IDLE;
		}
		showHint(header, 0, null);
	}

	public void onPullUpRefreshComplete() {
		if (state == LOADING) {
			state = IDLE;
		}
		showHint(footer, 0, null);
	}

	/** 可刷新视图滚动后调用：开启滚动加载且已到底时开始加载 */
	protected void onRefreshableViewScrolled() {
		if (scrollLoadEnabled && state == IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}

	private void showHint(TextView hint, int height, String text) {
		if (text != null) {
			hint.setText(hint == header && lastUpdatedLabel != null ? text + "\n最后更新：" + lastUpdatedLabel : text);
		}
		hint.getLayoutParams().height = height;
		hint.requestLayout();
	}

	private void startRefreshing() {
		state = REFRESHING;
		showHint(header, threshold, "正在刷新...");
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		state = LOADING;
		showHint(footer, threshold, "正在加载...");
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (state != IDLE || Math.abs(dy) <= touchSlop) {
				break;
			}
			if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
				state = PULL_DOWN;
			} else if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
				state = PULL_UP;
			} else {
				break;
			}
			downY = ev.getY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != PULL_DOWN && state != PULL_UP) {
			return false;
		}
		int distance = (int) Math.max(0, (state == PULL_DOWN ? 1 : -1) * (ev.getY() - downY) / 2);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (state == PULL_DOWN) {
				showHint(header, distance, distance >= threshold ? "松开立即刷新" : "下拉可以刷新");
			} else {
				showHint(footer, distance, distance >= threshold ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold;
			if (state == PULL_DOWN) {
				state = IDLE;
				if (release) {
					startRefreshing();
				} else {
					showHint(header, 0, null);
				}
			} else {
				state = IDLE;
				if (release) {
					startLoading();
				} else {
					showHint(footer, 0, null);
				}
			}
			break;
		}
		return true;
	}
}
