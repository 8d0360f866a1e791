/*
 * Builds one settings-style row: a name label, a description text, an arrow and an optional
 * circular avatar, inflated from a layout and sized through ResolutionUtil. Callers fill the row
 * with the setters. showPhotoView makes the avatar frame visible, and removeTextView takes the
 * description out of the layout. setHeadPic loads an avatar from a URL with xUtils BitmapUtils and
 * puts the result into the circular image.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.util.ResolutionUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class UserInfoItemWidget extends RelativeLayout{
	
	private RelativeLayout view;
	private TextView tv_name;
	private TextView tv_desc;
	private RelativeLayout rl_photo;
	private CircleImageView iv_photo;
	//加载图片
	private BitmapUtils bitmapUtils;
	private ResolutionUtil resolution;
	private LayoutParams itemParams; 

	public UserInfoItemWidget(Context context) {
		super(context);
		init();
	}
	
	public UserInfoItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public UserInfoItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (RelativeLayout) inflater.inflate(R.layout.user_info_item_layout, null);
		this.addView(view);
		initView();
		setListener();
	}
	
	private void setListener(){
		
	}
	
	private void initView(){
		resolution = new ResolutionUtil(getContext());
		bitmapUtils = new BitmapUtils(getContext());

		tv_name = (TextView)view.findViewById(R.id.userinfo_name);
		tv_desc = (TextView)view.findViewById(R.id.userinfo_text);
		ImageView iv_arrow = (ImageView)view.findViewById(R.id.userinfo_arrow);
		rl_photo = (RelativeLayout)view.findViewById(R.id.userinfo_photo_bg);
		iv_photo = (CircleImageView)view.findViewById(R.id.userinfo_photo);
		RelativeLayout rl_change = (RelativeLayout)view.findViewById(R.id.rl_change);
		RelativeLayout rl_item_info = (RelativeLayout)view.findViewById(R.id.item_info);
		View line = view.findViewById(R.id.userinfo_line);
		
		tv_name.setTextSize(resolution.px2sp2px(34));
		tv_desc.setTextSize(resolution.px2sp2px(31));
		
		
		LayoutParams Params = (LayoutParams) tv_name.getLayoutParams();
		Params.leftMargin = resolution.px2dp2px(36, true);
		
		Params = (LayoutParams)rl_change.getLayoutParams();
		Params.rightMargin = resolution.px2dp2px(27, true);
		Params.topMargin = resolution.px2dp2px(33, false);
		
		Params = (LayoutParams)iv_arrow.getLayoutParams();
		Params.rightMargin = resolution.px2dp2px(36, true);
		
		Params = (LayoutParams)line.getLayoutParams();
		Params.topMargin = resolution.px2dp2px(30, true);
		
		//设置item高度
		itemParams = (LayoutParams)rl_item_info.getLayoutParams();
		itemParams.height = resolution.px2dp2px(98, true);
	}
	
	public void setItemHeight(int height){
		// The height is used as given, in pixels, with no ResolutionUtil scaling. It only changes
		// the params object and does not request a layout, so it shows on the row's next layout
		// pass.
		itemParams.height = height;
	}
	
	public void setItemName(String name){
		tv_name.setText(name);
	}
	
	public void setItemDesc(String desc){
		tv_desc.setText(desc);
	}
	
	public void showPhotoView(){//显示照片头像框
		rl_photo.setVisibility(View.VISIBLE);
	}
	
	public void removeTextView(){//移掉文字item
		tv_desc.setVisibility(View.GONE);
	}
	
	public void setPhotoImage(Bitmap image){
		// Sets the bitmap directly, with no loading, for a caller that already has the image.
		iv_photo.setImageBitmap(image);
	}
	
	public void setHeadPic(String url){
		// Because a callback is passed, the loaded bitmap comes to onLoadCompleted rather than
		// being set on rl_photo, and it is copied into iv_photo. A failed load leaves the current
		// image unchanged.
		bitmapUtils.display(rl_photo, url,new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				iv_photo.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				
			}
		});
	}

}
