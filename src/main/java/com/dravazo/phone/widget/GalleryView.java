package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 画廊控件
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
