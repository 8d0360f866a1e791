/*
 * A TextView with only the two standard constructors. It is the view type handed to
 * TagListView.OnTagClickListener along with its Tag.
 */
package com.dravazo.phone.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签列表中的一个标签。
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
