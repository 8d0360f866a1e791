/*
 * Draws an on/off switch from a background image and two knob images, and the knobs' visibility
 * holds the state: the on knob visible with the off knob invisible means on. The widget sets no
 * click listener of its own. A caller calls changeSwitch to flip it and learns the new state
 * through SwitchCallback, while setSwitchState changes the state without notifying anyone.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;

public class SwitchWidget extends RelativeLayout {

	private ImageView switch_widget_off;
	private ImageView switch_widget_on;
	private ImageView switch_bg;

	private SwitchCallback callback;
	
	public SwitchWidget(Context context) {
		super(context);
		init();
	}

	public SwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.widget_switch, null);
		addView(view);
		initView(view);
	}

	private void initView(View view) {
		ResolutionUtil resolution = new ResolutionUtil(getContext());
		switch_bg = (ImageView) view.findViewById(R.id.switch_bg);
		switch_widget_off = (ImageView) view.findViewById(R.id.switch_widget_off);
		switch_widget_on = (ImageView) view.findViewById(R.id.switch_widget_on);

		LayoutParams bgParams = (LayoutParams) switch_bg.getLayoutParams();
		LayoutParams offParams = (LayoutParams) switch_widget_off.getLayoutParams();
		LayoutParams onParams = (LayoutParams) switch_widget_on.getLayoutParams();
		bgParams.topMargin = resolution.px2dp2px(3, false);
		onParams.topMargin  = resolution.px2dp2px(3, false);
		// The on knob gets a left margin of -4 design pixels before scaling, while the off knob
		// gets 29.
		onParams.leftMargin = resolution.px2dp2px(-4, true);
		offParams.leftMargin = resolution.px2dp2px(29, true);
	}

	public void changeSwitch() {
		// Only this exact pairing counts as on. Any other pairing, including whatever the layout
		// shows before a setter runs, switches to on. For example, from on this sets
		// switch_off_bg, swaps the knobs and calls clickAction(false).
		if(switch_widget_on.getVisibility()==View.VISIBLE&&switch_widget_off.getVisibility()==View.INVISIBLE){
			switch_bg.setBackgroundResource(R.drawable.switch_off_bg);
			switch_widget_on.setVisibility(View.INVISIBLE);
			switch_widget_off.setVisibility(View.VISIBLE);
			if (callback!=null) {
				callback.clickAction(false);
			}
		}else{
			switch_bg.setBackgroundResource(R.drawable.switch_on_bg);
			switch_widget_on.setVisibility(View.VISIBLE);
			switch_widget_off.setVisibility(View.INVISIBLE);
			if (callback!=null) {
				callback.clickAction(true);
			}
		}
	}
	
	/**
	 * Unlike changeSwitch, this never calls the callback, so it can restore a saved state without
	 * side effects.
	 */
	public void setSwitchState(boolean state){
		if (state) {
			switch_bg.setBackgroundResource(R.drawable.switch_on_bg);
			switch_widget_on.setVisibility(View.VISIBLE);
			switch_widget_off.setVisibility(View.INVISIBLE);
		}else{
			switch_bg.setBackgroundResource(R.drawable.switch_off_bg);
			switch_widget_on.setVisibility(View.INVISIBLE);
			switch_widget_off.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Only one callback is kept. A later call replaces it, and passing null turns off
	 * notification.
	 */
	public void setClickCallback(SwitchCallback callback){
		this.callback = callback;
	}
	
	public interface SwitchCallback{
		public void clickAction(boolean flag);
	}

}
