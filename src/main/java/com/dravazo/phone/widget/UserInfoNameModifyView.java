package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose three constructors all call init(), which adds no children and sets no
 * behaviour, so it shows only children added from XML or code.
 */
public class UserInfoNameModifyView extends RelativeLayout{

	public UserInfoNameModifyView(Context context) {
		super(context);
		init();
	}
	
	public UserInfoNameModifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public UserInfoNameModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	}
}
