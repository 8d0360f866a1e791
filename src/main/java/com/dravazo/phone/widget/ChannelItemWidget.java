/*
 * One row of the channel settings list: it inflates channel_item_layout into itself and exposes
 * show and hide methods for its name label, check mark, switch and whole content. Construction
 * inflates first, then looks up the child views in that inflated view and sets their margins, text
 * size and divider height from fixed values passed through ResolutionUtil. The show and hide
 * methods switch visibility between VISIBLE and GONE, so hidden parts take no room in the layout.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;

/**
 * 频道设置单项选择Widget
 */

public class ChannelItemWidget extends RelativeLayout{

	private LayoutInflater mInflater;
	private View view;
	private ResolutionUtil resolution;
	
	private TextView tv_channelName;
	private ImageView iv_check;
	private ImageView iv_line;
	private SwitchWidget sw_switch;

	public ChannelItemWidget(Context context) {
		super(context);
		init();
	}
	
	public ChannelItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChannelItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	private void init(){
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout attributes from XML are dropped and
		// addView gives it default params.
		view = mInflater.inflate(R.layout.channel_item_layout, null);
		addView(view);
		// Must follow the inflate call, since initView finds every child through view.
		initView();
		setListener();
	}

	private void initView(){	
		resolution = new ResolutionUtil(getContext());
		tv_channelName = (TextView) view.findViewById(R.id.channel_item_text);
		// The params object is changed in place during construction, before the first layout, so
		// no setLayoutParams call is needed; the cast holds only while the label sits directly in
		// a RelativeLayout.
		RelativeLayout.LayoutParams channelNameParams = (LayoutParams) tv_channelName.getLayoutParams();
		// In every px2dp2px call here, the boolean is true for horizontal values (margins left or
		// right, widths) and false for vertical ones (top margins, heights).
		channelNameParams.leftMargin = resolution.px2dp2px(73, true);
		channelNameParams.topMargin = resolution.px2dp2px(62, false);
		// setTextSize with a single argument reads the value as sp.
		tv_channelName.setTextSize(resolution.px2sp2px(36));
		
		sw_switch = (SwitchWidget) view.findViewById(R.id.channel_item_switch);
		RelativeLayout.LayoutParams sw_switchParams = (LayoutParams) sw_switch.getLayoutParams();
		sw_switchParams.rightMargin = resolution.px2dp2px(40, true);
		
		iv_check = (ImageView) view.findViewById(R.id.channel_item_check);
		RelativeLayout.LayoutParams checkParams = (LayoutParams) iv_check.getLayoutParams();
		checkParams.rightMargin = resolution.px2dp2px(55, true);
		
		iv_line = (ImageView) view.findViewById(R.id.channel_item_line);
		RelativeLayout.LayoutParams lineParams = (LayoutParams) iv_line.getLayoutParams();
		lineParams.height = resolution.px2dp2px(1, false);
	}
	
	private void setListener(){}

	/**
	* @Title: showCheck
	* @Description: 显示选中图标.
	*/
	public void showCheck(){
		iv_check.setVisibility(View.VISIBLE);
	}
	
	/**
	* @Title: removeCheck
	* @Description: 隐藏选中图标.
	*/
	public void removeCheck(){
		iv_check.setVisibility(View.GONE);
	}
	
	/**
	* @Title: showSwitch
	* @Description: 显示Switch开关.
	*/
	public void showSwitch(){
		sw_switch.setVisibility(View.VISIBLE);
	}
	
	/**
	* @Title: removeSwitch
	* @Description: 隐藏Switch开关.
	*/
	public void removeSwitch(){
		sw_switch.setVisibility(View.GONE);
	}
	
	/**
	* @Title: showChannelName
	* @Description: 显示频道标题.
	*/
	public void showChannelName(){
		tv_channelName.setVisibility(View.VISIBLE);
	}
	
	/**
	* @Title: removeChannelName
	* @Description: 隐藏频道标题.
	*/
	public void removeChannelName(){
		tv_channelName.setVisibility(View.GONE);
	}
	
	/**
	* @Title: setSwitchState
	* @Description: 设置Switch当前状态 .
	* @param flag 开或关
	*/
	public void setSwitchState(boolean flag){
		sw_switch.setSwitchState(flag);
	}
	
	/**
	* @Title: setChannelName
	* @Description: 设置频道标题 .
	* @param chn_name 频道标题
	*/
	public void setChannelName(String chn_name){
		tv_channelName.setText(chn_name);
	}
	
	/**
	* @Title: showChannelItem
	* @Description: 显示整个ChannelItem .
	*/
	public void showChannelItem(){
		// Acts on the inflated content, not on this widget, so the widget's own visibility is left
		// unchanged.
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	* @Title: removeChannelItem
	* @Description: 隐藏整个ChannelItem .
	*/
	public void removeChannelItem(){
		view.setVisibility(View.GONE);
	}
}
