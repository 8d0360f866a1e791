/*
 * One chat message row, built from a layout that holds a left and a right variant. initView sizes
 * the avatars, message boxes and hidden name labels through the resolution helper. setInfo then
 * shows one side, hides the other and fills that side's time, text and name. The avatar is loaded
 * asynchronously through xUtils BitmapUtils, whose callback puts the bitmap into that side's
 * circular image view.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.MessageAcceptEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class MessageChatItemWidget extends RelativeLayout{
	private View view;
	private RelativeLayout rl_left_photo_bg,rl_right_photo_bg;
	private CircleImageView iv_left_photo,iv_right_photo;
	private TextView tv_left_msg,tv_left_time,tv_left_name;
	private TextView tv_right_msg,tv_right_time,tv_right_name;
	private RelativeLayout rl_item_left,rl_item_right;
	private ResolutionUtil resolution;
	private BitmapUtils bitmapUtils;
	
	public MessageChatItemWidget(Context context) {
		super(context);
		init();
	}

	public MessageChatItemWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MessageChatItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
    	LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	view = mInflater.inflate(R.layout.message_chat_item, null);
    	// Created before initView, which uses it for every size.
    	resolution = new ResolutionUtil(getContext());
    	addView(view);
    	initView();
    	setListener();
	}
	
	private void setListener() {
		
	}

	private void initView(){
		// Each row gets its own BitmapUtils instance.
		bitmapUtils = new BitmapUtils(getContext());
		rl_left_photo_bg = (RelativeLayout) findViewById(R.id.userinfo_photo_left_bg);
		rl_right_photo_bg = (RelativeLayout) findViewById(R.id.userinfo_photo_right_bg);
		rl_item_left = (RelativeLayout) findViewById(R.id.chat_item_left);
		iv_left_photo = (CircleImageView) findViewById(R.id.iv_left_userhead);
		tv_left_msg = (TextView) findViewById(R.id.tv_left_chatcontent);
		tv_left_time = (TextView) findViewById(R.id.tv_left_sendtime);
		tv_left_name = (TextView) findViewById(R.id.tv_left_username);
		
		rl_item_right = (RelativeLayout) findViewById(R.id.chat_item_right);
		iv_right_photo = (CircleImageView) findViewById(R.id.iv_right_userhead);
		tv_right_msg = (TextView) findViewById(R.id.tv_right_chatcontent);
		tv_right_time = (TextView) findViewById(R.id.tv_right_sendtime);
		tv_right_name = (TextView) findViewById(R.id.tv_right_username);
		
		tv_left_msg.setTextSize(resolution.px2sp2px(30));
		tv_right_msg.setTextSize(resolution.px2sp2px(30));
		// Both name labels stay GONE, since setInfo sets their text but never their visibility.
		tv_left_name.setVisibility(View.GONE);
		tv_right_name.setVisibility(View.GONE);
		
		// LayoutParams here is RelativeLayout's nested class, so each cast needs the view's parent
		// in the layout to be a RelativeLayout. The params are changed in place before the row is
		// first laid out and take effect at that layout.
		RelativeLayout.LayoutParams lphotoParams = (LayoutParams) iv_left_photo.getLayoutParams();
		lphotoParams.width = resolution.px2dp2px(120, true);
		lphotoParams.height = resolution.px2dp2px(120, false);
		lphotoParams.bottomMargin = resolution.px2dp2px(30, false);
		lphotoParams.leftMargin = resolution.px2dp2px(34, true);
		
		RelativeLayout.LayoutParams lmsgParams = (LayoutParams) tv_left_msg.getLayoutParams();
		lmsgParams.topMargin = resolution.px2dp2px(20, false);
		lmsgParams.leftMargin = resolution.px2dp2px(20, true);
		lmsgParams.rightMargin = resolution.px2dp2px(50, true);
		tv_left_msg.setPadding(resolution.px2dp2px(10, true), resolution.px2dp2px(10, false),
				resolution.px2dp2px(10, true), resolution.px2dp2px(10, false));
		
		RelativeLayout.LayoutParams lnameParams = (LayoutParams) tv_left_name.getLayoutParams();
		lnameParams.topMargin = resolution.px2dp2px(20, false);
		lnameParams.leftMargin = resolution.px2dp2px(40, true);
		
		// The right avatar uses 150 design units against 120 on the left, so the two sides differ
		// in size.
		RelativeLayout.LayoutParams rphotoParams = (LayoutParams) iv_right_photo.getLayoutParams();
		rphotoParams.width = resolution.px2dp2px(150, true);
		rphotoParams.height = resolution.px2dp2px(150, false);
		rphotoParams.bottomMargin = resolution.px2dp2px(30, false);
		rphotoParams.rightMargin = resolution.px2dp2px(34, true);
		
		RelativeLayout.LayoutParams rmsgParams = (LayoutParams) tv_right_msg.getLayoutParams();
		rmsgParams.topMargin = resolution.px2dp2px(20, false);
		rmsgParams.rightMargin = resolution.px2dp2px(20, true);
		rmsgParams.leftMargin = resolution.px2dp2px(50, true);
		// The right message box has uneven padding, 18 on the left and 15 on the right, while the
		// left box uses 10 on every side.
		tv_right_msg.setPadding(resolution.px2dp2px(18, true), resolution.px2dp2px(10, false),
				resolution.px2dp2px(15, true), resolution.px2dp2px(10, false));
		
		RelativeLayout.LayoutParams rnameParams = (LayoutParams) tv_right_name.getLayoutParams();
		rnameParams.topMargin = resolution.px2dp2px(20, false);
		rnameParams.rightMargin = resolution.px2dp2px(40, true);
	}
	
	public void showLeftLayout(){
		// Exactly one side is visible after either show method, and the hidden side is GONE, so it
		// takes no space.
		rl_item_right.setVisibility(RelativeLayout.GONE);
		rl_item_left.setVisibility(RelativeLayout.VISIBLE);
		
	}
	
	public void showRightLayout(){
		rl_item_left.setVisibility(RelativeLayout.GONE);
		rl_item_right.setVisibility(RelativeLayout.VISIBLE);
	}
	/**
	 * 设置要显示的消息条目信息
	 * @param info
	 * @param isLeft 显示在左侧或右侧
	 */
	public void setInfo(MessageAcceptEntity info,boolean isLeft){
		// All four values come straight from info, so a null info throws here.
		String time = info.getCreate_time();
		String name = info.getUsername();
		String msg = info.getChat_message();
		String head_pic = info.getHead_pic();
		
		
		// A missing time and the literal text "null" both give an empty label: null, "" and "null"
		// all become "", and anything else goes through StringUtils.LongDateFormateStr.
		if (!TextUtils.isEmpty(time) && !"null".equals(time)) {
			time = StringUtils.LongDateFormateStr(time);
		} else {
			time = "";
		}
		if(isLeft){
			showLeftLayout();
			tv_left_time.setText(time);
			// msg and name are set unchanged, even when null.
			tv_left_msg.setText(msg);
			tv_left_name.setText(name);
			// The avatar is cleared first, so with a null head_pic or a failed load a reused row
			// shows no picture rather than the one it showed before.
			iv_left_photo.setImageDrawable(null);
			if(head_pic!=null){
				// The background layout is passed as the container for the request, while the
				// completion callback puts the bitmap into the circular view inside it.
				bitmapUtils.display(rl_left_photo_bg, head_pic, new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						iv_left_photo.setImageBitmap(bitmap);
					}

					// On failure nothing is set, so the avatar stays cleared.
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
			}
		}else{
			// Mirrors the left branch, using the right-side views.
			showRightLayout();
			tv_right_time.setText(time);
			tv_right_msg.setText(msg);
			tv_right_name.setText(name);
			iv_right_photo.setImageDrawable(null);
			if(head_pic!=null){
				bitmapUtils.display(rl_right_photo_bg, head_pic, new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						iv_right_photo.setImageBitmap(bitmap);
					}
					
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
					});
			}
		}
		
	}

}
