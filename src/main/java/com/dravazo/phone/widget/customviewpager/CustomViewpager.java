package com.dravazo.phone.widget.customviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户中心和功能面板的 ViewPager：按钮 setCurrentItem 或手指横滑翻页；页内列表行上的侧滑由列表自己处理。
 */
public class CustomViewpager extends LazyViewPager {

	public CustomViewpager(Context context) {
		super(context);
	}

	public CustomViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
