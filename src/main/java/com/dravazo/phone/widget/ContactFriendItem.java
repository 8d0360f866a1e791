/*
 * Shows one contact in an add-friend list, with a button that sends a friend request.
 * setFriendInfo copies the entity's fields into this item and picks the button state from
 * friend_type. onClick sends the request for the stored user_id through UserFriendController and
 * disables the button. The controller reports back through mCallBack, where only the add-request
 * result is acted on.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.ContactFriendEntity;
import com.dravazo.phone.service.controller.UserFriendController;
import com.dravazo.phone.util.ResolutionUtil;

/**
 * 添加好友项
 */
public class ContactFriendItem extends RelativeLayout implements OnClickListener {
	private TextView tv_name;
	private ImageButton btn_adduser;
	private ResolutionUtil resolution;
	private UserFriendController controller;

	// ------------数据------------
	private String email = null;
	private String head_pic_url = null;
	private String user_id = null;
	private String username = null;
	private String friend_type = null;


	public ContactFriendItem(Context context) {
		super(context);
		init();
	}
	
	public ContactFriendItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ContactFriendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.contact_friend_item, null);
		this.addView(v);
		initView(v);
		setListener();
	}
	
	private void setListener() {
		btn_adduser.setOnClickListener(this);
	}

	/**
	 * This callback is handed to the controller in initView, so it must exist before initView
	 * runs. As a field initializer, it is assigned before the constructor body calls init.
	 */
	private UserFriendController.FriendCallBack mCallBack = new UserFriendController.FriendCallBack() {

		@Override
		public void FriendListDone(ApiResult result) {

		}

		@Override
		public void FriendAllowDone(String result) {

		}

		@Override
		public void FriendRefuseDone(String result) {

		}

		@Override
		public void FriendDeleteDone(String result) {

		}

		@Override
		public void VerifyFriendListDone(ApiResult result) {

		}

		@Override
		public void ContactDone(ApiResult result) {

		}

		@Override
		public void ContactAddDone(String result) {
			// A null result counts as failure and is reported. A non-null result stays silent,
			// because onClick already announced the request as sent.
			if(result == null){
				Toast.makeText(getContext(), "发送好友请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private void initView(View v){
		resolution = new ResolutionUtil(getContext());
		controller = new UserFriendController(getContext(), mCallBack);
		
		btn_adduser = (ImageButton)v.findViewById(R.id.contact_adduser);
		tv_name = (TextView) v.findViewById(R.id.contact_name);

		tv_name.setTextSize(resolution.px2sp2px(30));
		
		RelativeLayout.LayoutParams lp_tvname = (LayoutParams) tv_name
				.getLayoutParams();
		lp_tvname.leftMargin = resolution.px2dp2px(42, true);
		lp_tvname.topMargin = resolution.px2dp2px(45, false);
		lp_tvname.bottomMargin = resolution.px2dp2px(44, false);

		RelativeLayout.LayoutParams lp_adduser = (LayoutParams) btn_adduser
				.getLayoutParams();
		lp_adduser.rightMargin = resolution.px2dp2px(35, true);
		lp_adduser.topMargin = resolution.px2dp2px(45, false);
	}

	public void setFriendInfo(ContactFriendEntity info) {
		this.email = info.getEmail();
		this.head_pic_url = info.getHead_pic();
		this.user_id = info.getUser_id();
		this.username = info.getUsername();
		this.friend_type = info.getFriend_type();
		// String.valueOf turns a null type into the text "null", so a missing type falls to the
		// last branch and the button shows at full opacity. Type 1 hides the button; type 0 shows
		// it dimmed to alpha 100 of 255.
		if("1".equals(String.valueOf(friend_type))){
			btn_adduser.setVisibility(View.GONE);
		}else if("0".equals(String.valueOf(friend_type))){
			btn_adduser.setVisibility(View.VISIBLE);
			btn_adduser.getBackground().setAlpha(100);
		}else{
			btn_adduser.setVisibility(View.VISIBLE);
			btn_adduser.getBackground().setAlpha(255);
		}

		tv_name.setText(username);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_adduser:
			// The confirmation appears before the request is sent; a later failure brings up the
			// separate toast in mCallBack.
			Toast.makeText(getContext(), "已发送好友请求", Toast.LENGTH_SHORT).show();
			controller.getContactAddRequestInfo(user_id);
			// Dimming and disabling the button stops a second tap from sending a duplicate request
			// from this item.
			v.getBackground().setAlpha(100);
			v.setEnabled(false);
			break;

		default:
			break;
		}

	}
}
