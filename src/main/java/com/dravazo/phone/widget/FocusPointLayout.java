/*
 * Draws a row of page-indicator dots. setSource rebuilds one dot per page with the first one
 * highlighted, and setSelctPos moves the highlight to another index. Both work on this layout's
 * children, so setSelctPos expects only the ImageViews that setSource added.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;

public class FocusPointLayout extends LinearLayout {

	private Context context ;
	private ResolutionUtil resolutionUtil;

	public FocusPointLayout(Context context) {
		super(context);
		init(context);
	}

	public FocusPointLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		resolutionUtil = new ResolutionUtil(context);
	}

	public void setSource(int num) {
		removeAllViews();
		// A num of zero or less leaves the layout empty. Each dot is 15 by 15 design pixels with a
		// 12-pixel left gap, the first dot included.
		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(context);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.page_bg_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.page_bg_normal);
			}
			@SuppressWarnings("deprecation")
			LayoutParams lp = new LayoutParams(resolutionUtil.px2dp2px(15, true), resolutionUtil.px2dp2px(15, false));
			lp.leftMargin = resolutionUtil.px2dp2px(12, true);
			this.addView(imageView, lp);
		}
	}

	public void setSelctPos(int pos) {
		// An out-of-range position is ignored, so the current highlight stays where it is.
		if(pos>=getChildCount()||pos<0){
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			ImageView child = (ImageView) getChildAt(i);
			child.setBackgroundResource(R.drawable.page_bg_normal);
		}
		ImageView child = (ImageView) getChildAt(pos);
		child.setBackgroundResource(R.drawable.page_bg_selected);
	}

}
