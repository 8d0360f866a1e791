/*
 * Builds one list row for a video. It inflates player_page_item and rescales its margins and text
 * sizes from design pixel values through ResolutionUtil. Setters then fill in the date, the
 * description and the thumbnail. The video URL is only stored and handed back by getVideoUrl, and
 * nothing in the row displays it. Every constructor runs init before any setter can be used,
 * because the setters rely on the views and the BitmapUtils that init creates.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

public class PlayerItemWidget extends RelativeLayout{
	
	private TextView tv_text_date;
	private TextView tv_text_desc;
	private ImageView il_item_img;
	/**
	 * Set by the two-argument constructor or by setVideoUrl, and null otherwise.
	 */
	private String video_url;
	
	private RelativeLayout view;
	private BitmapUtils bitmapUtils;
	public PlayerItemWidget(Context context) {
		super(context);
		init();
	}
	
	public PlayerItemWidget(Context context, String videoUrl) {
		super(context);
		this.video_url = videoUrl;
		init();
	}

	public PlayerItemWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		view = (RelativeLayout) ((LayoutInflater) this
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.player_page_item, null);
		// The layout is inflated with no parent, so it has no layout params until addView gives it
		// the default RelativeLayout.LayoutParams that initView casts and edits. That is why
		// initView must run after this call.
		addView(view);
		
		initView();
		
		setListener();
	}

	private void initView(){
		ResolutionUtil resolutionUtil = new ResolutionUtil(getContext());
		bitmapUtils = new BitmapUtils(getContext());
		
		LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
		// In every ResolutionUtil call here the flag is true for widths and horizontal margins and
		// false for heights and vertical margins.
		viewParams.leftMargin = resolutionUtil.px2dp2px(34, true);
		viewParams.rightMargin = resolutionUtil.px2dp2px(34, true);
		viewParams.topMargin = resolutionUtil.px2dp2px(40, false);
		viewParams.height = resolutionUtil.px2dp2px(200, false);
		viewParams.width = resolutionUtil.px2dp2px(652, true);
		
		LinearLayout ll_text = (LinearLayout) view.findViewById(R.id.player_item_text);
		tv_text_date = (TextView) view.findViewById(R.id.player_item_text_date);
		tv_text_desc = (TextView) view.findViewById(R.id.player_item_text_desc);
		ImageView iv_text_line = (ImageView) view.findViewById(R.id.player_item_text_line);
		
		
		il_item_img = (ImageView) view.findViewById(R.id.player_item_img);
		
		LayoutParams ll_textParams = (LayoutParams) ll_text.getLayoutParams();
		ll_textParams.leftMargin = resolutionUtil.px2dp2px(26, true);
		ll_textParams.rightMargin = resolutionUtil.px2dp2px(26, true);
		
		LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) tv_text_date.getLayoutParams();
		tv_text_date.setTextSize(resolutionUtil.px2sp2px(26));
		dateParams.topMargin = resolutionUtil.px2dp2px(15, false);
		
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) iv_text_line.getLayoutParams();
		lineParams.topMargin = resolutionUtil.px2dp2px(11, false);
		lineParams.height = resolutionUtil.px2dp2px(2, false);
		lineParams.width = LayoutParams.MATCH_PARENT;
		
		LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) tv_text_desc.getLayoutParams();
		descParams.topMargin = resolutionUtil.px2dp2px(16, false);
		tv_text_desc.setTextSize(resolutionUtil.px2sp2px(26));
		
		// Adds the scaled 20 as extra space between lines and keeps the line-height multiplier at
		// 1.
		tv_text_desc.setLineSpacing(resolutionUtil.px2dp2px(20, false),1f);
	}
	
	private void setListener(){
		
	}
	
	public void setVideoDate(String video_date){
		tv_text_date.setText(StringUtils.dateFormate(video_date));
	}
	
	public void setImageView(String video_img_url){
		bitmapUtils.display(il_item_img, video_img_url);
	}
	
	
	public void setVideoDesc(String video_name){
		// The pattern matches a backslash followed by the letter n, so a description that holds
		// that two-character sequence gets a real line break in its place. A null name throws
		// NullPointerException here.
		String input = StringUtils.ToDBC(video_name.replaceAll("\\\\n", "\n"));
		tv_text_desc.setText(input);
	}
	
	public void setVideoUrl(String url){
		this.video_url = url;
	}

	public String getVideoUrl() {
		return video_url;
	}
	
}
