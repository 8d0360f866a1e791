package com.dravazo.phone.widget.customviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 页面数据由使用方在 onPageSelected 里按需加载的 ViewPager，带自己的页面切换监听类型。
 */
public class LazyViewPager extends ViewPager {

	/** onPageScrolled / onPageSelected / onPageScrollStateChanged */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
