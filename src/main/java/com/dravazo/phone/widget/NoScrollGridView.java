/*
 * Shows a two-column grid with no spacing that measures itself tall enough for every row, so it
 * can sit inside a scrolling parent.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.widget.GridView;

import com.dravazo.phone.util.ResolutionUtil;

public class NoScrollGridView extends GridView{
	private ResolutionUtil resolutionUtil;
	public NoScrollGridView(Context context) {
		super(context);
		init();
	}
	
	
	private void init() {
		resolutionUtil=new ResolutionUtil(getContext());
		setColumnWidth(resolutionUtil.px2dp2px(1280.0f, true));
		
		setNumColumns(2);
		setHorizontalSpacing(0);
		setVerticalSpacing(0);
		setPadding(-resolutionUtil.px2dp2px(10.0f, true), -resolutionUtil.px2dp2px(10.0f, false), -resolutionUtil.px2dp2px(10.0f, true),  -resolutionUtil.px2dp2px(10.0f, true));
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// fit: Integer.MAX_VALUE >> 2 is 536870911. AT_MOST with that bound lets the grid measure
		// all its rows instead of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

}
