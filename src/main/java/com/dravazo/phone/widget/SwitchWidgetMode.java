/*
 * A two-position toggle between a video mode and a text mode. Each tap on rl_switch flips
 * switchMode, swaps which of the four images are shown and reports the new mode to the registered
 * listener. switchMode is the only record of the mode, and every assignment to it is paired with
 * showTextMode or showVideoMode so the images match. The widget starts in video mode.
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

public class SwitchWidgetMode extends RelativeLayout implements
		View.OnClickListener {

	public static final int VIDEO_MODE = 1;
	public static final int TEXT_MODE = 0;

	private RelativeLayout rl_switch;
	private ImageView iv_bg_left;
	private ImageView iv_bg_right;
	private ImageView iv_left;
	private ImageView iv_right;

	private int switchMode;

	private SwitchModeClickListener listener;

	private View view;

	public SwitchWidgetMode(Context context) {
		super(context);
		init();
	}

	public SwitchWidgetMode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwitchWidgetMode(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.switch_mode_layout, null);
		addView(view);

		initView();

		setListener();
	}

	private void initView() {
		ResolutionUtil resolution = new ResolutionUtil(getContext());

		rl_switch = (RelativeLayout) view.findViewById(R.id.rl_switch);

		iv_bg_left = (ImageView) view.findViewById(R.id.switch_bg_left);
		iv_bg_right = (ImageView) view.findViewById(R.id.switch_bg_right);

		iv_left = (ImageView) view.findViewById(R.id.switch_left);
		iv_right = (ImageView) view.findViewById(R.id.switch_right);

		LayoutParams ivbgrightParams = (LayoutParams) iv_bg_right
				.getLayoutParams();
		// Both right-hand images get the scaled 10 as a negated left margin, which shifts each of
		// them left by that amount.
		ivbgrightParams.leftMargin = -resolution.px2dp2px(10, true);

		LayoutParams ivrightParams = (LayoutParams) iv_right.getLayoutParams();
		ivrightParams.leftMargin = -resolution.px2dp2px(10, true);

		// Sets the images and the field together, so getCurrentMode reports VIDEO_MODE until the
		// first tap.
		showVideoMode();
		switchMode = VIDEO_MODE;
	}

	private void setListener() {
		rl_switch.setOnClickListener(this);
	}

	public void setOnSwitchClickListener(SwitchModeClickListener listener) {
		this.listener = listener;
	}

	public interface SwitchModeClickListener {
		public void onSwitchClick(int mode);
	}

	@Override
	public void onClick(View v) {
		// The listener receives the mode just switched to. For example, a tap in video mode shows
		// the text images and passes TEXT_MODE, which is 0.
		if (switchMode == VIDEO_MODE) {
			showTextMode();
			switchMode = TEXT_MODE;
			if (listener != null) {
				listener.onSwitchClick(switchMode);
			}
		} else {
			showVideoMode();
			switchMode = VIDEO_MODE;
			if (listener != null) {
				listener.onSwitchClick(switchMode);
			}
		}
	};

	private void showTextMode() {
		iv_bg_right.setVisibility(View.GONE);
		iv_left.setVisibility(View.GONE);
		iv_bg_left.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
	}

	private void showVideoMode() {
		iv_bg_left.setVisibility(View.GONE);
		iv_right.setVisibility(View.GONE);
		iv_bg_right.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.VISIBLE);
	}

	// flag 1 shows the text mode, flag 0 the video mode
	public void setSwitchStatus(int flag){
		// Any flag other than 1 or 0 changes nothing, and unlike a tap this never notifies the
		// listener.
		if(flag == 1){
			showTextMode();
			switchMode = TEXT_MODE;
		}else if(flag == 0){
			showVideoMode();
			switchMode = VIDEO_MODE;
		}
	}
	
	public int getCurrentMode(){
		return switchMode;
	}
}
