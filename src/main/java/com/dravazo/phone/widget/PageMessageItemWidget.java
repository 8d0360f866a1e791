/*
 * Builds one row of a message list: it inflates the user_message_item layout into itself, scales
 * text sizes and margins through ResolutionUtil, and then fills the row from a MessageListEntity.
 * The constructor path through init and initView runs once per instance. setInfo, setLineVisible
 * and setReadFlag can be called again on a reused row to rebind it. The avatar is fetched
 * asynchronously by BitmapUtils and pushed into iv_photo from the load callback.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.MessageListEntity;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 消息列表界面item 
 *
 */
public class PageMessageItemWidget extends RelativeLayout{

	private CircleImageView iv_photo; 
	private TextView tv_username;
	private TextView tv_time;
	private TextView tv_msg;

	private ResolutionUtil resolution;
	private ImageView line;
	private RelativeLayout rl_photo;
	private RelativeLayout rl_flag;
	/**
	 * One BitmapUtils per row, created in initView and used only by setInfo to fetch the avatar.
	 */
	private BitmapUtils bitmapUtils;
	
	
	public PageMessageItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageMessageItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageMessageItemWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(
				R.layout.user_message_item, null);
		addView(view);
		initView(view);
		setListener();
	}


	private void setListener() {

	}

	private void initView(View view) {
		resolution = new ResolutionUtil(getContext());
		bitmapUtils = new BitmapUtils(getContext());
		rl_flag = (RelativeLayout) view.findViewById(R.id.user_msg_flag);
		iv_photo = (CircleImageView) view.findViewById(R.id.user_msg_photo);
		rl_photo = (RelativeLayout) view.findViewById(R.id.userinfo_photo_bg);
		tv_username = (TextView) view.findViewById(R.id.user_msg_username);
		tv_time = (TextView) view.findViewById(R.id.user_msg_time);
		tv_msg = (TextView) view.findViewById(R.id.user_msg_content);
		line = (ImageView) view.findViewById(R.id.user_msg_line);

		tv_username.setTextSize(resolution.px2sp2px(30));
		tv_time.setTextSize(resolution.px2sp2px(20));
		tv_msg.setTextSize(resolution.px2sp2px(28));
		// Moves the flag to the top of its parent's drawing order so the photo and other siblings
		// do not cover it.
		rl_flag.bringToFront();
		
		// All params here are edited in place without calling setLayoutParams; this works because
		// it happens in the constructor, before the first layout pass.
		RelativeLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		
		RelativeLayout.LayoutParams lp_photo = (LayoutParams) iv_photo.getLayoutParams();
		// Throughout this method the boolean argument is true for horizontal margins and false for
		// vertical ones and heights.
		lp_photo.leftMargin = resolution.px2dp2px(30, true);
		lp_photo.topMargin = resolution.px2dp2px(18, false);
		
		RelativeLayout.LayoutParams lp_flag = (LayoutParams) rl_flag.getLayoutParams();
		lp_flag.leftMargin = resolution.px2dp2px(32, true);
		lp_flag.topMargin = resolution.px2dp2px(14, false);

		RelativeLayout.LayoutParams lp_username = (LayoutParams) tv_username.getLayoutParams();
		lp_username.topMargin = resolution.px2dp2px(32, false);
		lp_username.leftMargin = resolution.px2dp2px(18, true);

		RelativeLayout.LayoutParams lp_time = (LayoutParams) tv_time.getLayoutParams();
		lp_time.topMargin  = resolution.px2dp2px(38, false);
		lp_time.rightMargin = resolution.px2dp2px(30, true);

		RelativeLayout.LayoutParams lp_comment = (LayoutParams) tv_msg.getLayoutParams();
		lp_comment.topMargin = resolution.px2dp2px(16, false);
		tv_msg.setMinHeight(resolution.px2dp2px(50, false));
		lp_comment.leftMargin = resolution.px2dp2px(18, true);

		RelativeLayout.LayoutParams lp_line = (LayoutParams) line.getLayoutParams();
		lp_line.topMargin =  resolution.px2dp2px(20, false);
		lp_line.height =  resolution.px2dp2px(2, false);

	}

	public void setInfo(MessageListEntity info) {
		String chat_message = info.getChat_message();
		String head_pic = info.getHead_pic();
		String username = info.getUsername();
		String chat_time = info.getCreate_time();

		tv_msg.setText(chat_message);
		// A missing time arrives either empty or as the literal text "null"; both show a blank
		// label instead of being formatted.
		if(!TextUtils.isEmpty(chat_time)&&!"null".equals(chat_time)){
			tv_time.setText(StringUtils.LongDateFormateStr(chat_time));
		}else{
			tv_time.setText("");
		}
		tv_username.setText(username);
		// Cleared before loading so a reused row does not keep showing the previous user's picture
		// while the new one loads, or when head_pic is null or the load fails.
		iv_photo.setImageDrawable(null);
		if(head_pic != null){
			// rl_photo is passed only as the container; the loaded bitmap is set on iv_photo by
			// hand in onLoadCompleted, and a failed load leaves it empty.
			bitmapUtils.display(rl_photo, head_pic, new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri,Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					iv_photo.setImageBitmap(bitmap);
				}
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}

			});
		}
	}

	/**
	 * 控制底端线条
	 * @param isVisible
	 */
	public void setLineVisible(boolean isVisible){
		if(isVisible){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 清除未读信息
	 * @param num
	 */
	public void setReadFlag(String num){
		// Any non-empty value other than "0" hides the flag; null, empty or "0" shows it.
		if(!TextUtils.isEmpty(num)&&!"0".equals(num)){
			rl_flag.setVisibility(View.GONE);
		}else{
			rl_flag.setVisibility(View.VISIBLE);
		}
	}
	
}
