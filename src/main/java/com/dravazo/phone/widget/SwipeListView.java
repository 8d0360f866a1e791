package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可侧滑的列表：在某一行上从右向左横滑时，把该行位置（含 header）报给 SlidingItemListener，
 * 由调用方显示该行的工具栏。横滑的这次触摸不再产生点击或滚动。
 */
public class SwipeListView extends ListView {

	public interface SlidingItemListener {
		void onSlidng(int index);
	}

	private SlidingItemListener slidingItemListener;
	private final int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiped;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSlidingItemListener(SlidingItemListener l) {
		slidingItemListener = l;
	}

	// 行上的左滑留给本列表（侧滑工具），外层 ViewPager 不拿去翻页
	@Override
	public boolean canScrollHorizontally(int direction) {
		return direction > 0 && slidingItemListener != null && downPosition != INVALID_POSITION;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = downX - ev.getX();
			if (!swiped && slidingItemListener != null && downPosition != INVALID_POSITION
					&& dx > 2 * touchSlop && dx > 2 * Math.abs(ev.getY() - downY)) {
				swiped = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				slidingItemListener.onSlidng(downPosition);
			}
			break;
		}
		return swiped || super.dispatchTouchEvent(ev);
	}
}
