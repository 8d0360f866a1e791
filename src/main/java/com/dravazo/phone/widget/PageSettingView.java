/*
 * Settings page that inflates its layout into this RelativeLayout, then finds the settings list
 * and creates a ResolutionUtil; each constructor runs the same init.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;

public class PageSettingView extends RelativeLayout {

	private LayoutInflater mInflater;
	private View view;
	private ListView lv_setting;
	private ResolutionUtil resolution;

	public PageSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageSettingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then added, so layout params on the XML root are not
		// applied.
		view = mInflater.inflate(R.layout.window_page_setting, null);
		addView(view);
		initView();
	}

	private void initView() {
		lv_setting = (ListView) view.findViewById(R.id.setting_listView);
		resolution = new ResolutionUtil(getContext());
	}
}
