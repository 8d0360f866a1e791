package com.dravazo.phone.widget.customviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只由代码 setCurrentItem 翻页的 ViewPager：不响应手指横滑，页内列表的侧滑不会被它截走。
 */
public class CustomViewpager extends LazyViewPager {

	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
