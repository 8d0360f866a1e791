package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.FriendListEntity;
import com.dravazo.phone.service.controller.UserFriendController;
import com.dravazo.phone.ui.UserActivity;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResolutionUtil;
import com.lidroid.xutils.BitmapUtils;

/**
 * 好友列表项：好友请求可通过/拒绝；滑动后显示工具栏（私信、删除、取消）
 */
public class PageFriendItemWidget extends RelativeLayout implements View.OnClickListener {

	private CircleImageView iv_photo;
	private TextView tv_name, tv_status;
	private View btn_allow, btn_refuse, tools_friend;
	private View btn_chat, btn_delete, btn_cancel;
	private ResolutionUtil resolution;
	private BitmapUtils bitmapUtils;
	private UserFriendController controller;

	private FriendListEntity info;
	private int position;

	public PageFriendItemWidget(Context context) {
		super(context);
		init();
	}

	public PageFriendItemWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PageFriendItemWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.user_friend_page_item, null);
		this.addView(v);
		initView(v);
		setListener();
	}

	private void initView(View v) {
		resolution = new ResolutionUtil(getContext());
		bitmapUtils = new BitmapUtils(getContext());
		controller = new UserFriendController(getContext(), mCallBack);
		iv_photo = (CircleImageView) v.findViewById(R.id.friend_item_photo);
		tv_name = (TextView) v.findViewById(R.id.friend_item_name);
		tv_status = (TextView) v.findViewById(R.id.friend_item_status);
		btn_allow = v.findViewById(R.id.friend_item_allow);
		btn_refuse = v.findViewById(R.id.friend_item_refuse);
		tools_friend = v.findViewById(R.id.tools_friend);
		btn_chat = v.findViewById(R.id.btn_friend_chat);
		btn_delete = v.findViewById(R.id.btn_friend_delete);
		btn_cancel = v.findViewById(R.id.btn_friend_cancel);

		tv_name.setTextSize(resolution.px2sp2px(30));
		tv_status.setTextSize(resolution.px2sp2px(24));
	}

	private void setListener() {
		btn_allow.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		btn_chat.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * 填充数据；verifyFlag 为 "1" 的是待验证的好友请求
	 */
	public void setInfo(FriendListEntity info) {
		this.info = info;
		tv_name.setText(info.getUsername());
		if ("1".equals(info.getVerifyFlag())) {
			tv_status.setText("请求添加您为好友");
			tv_status.setVisibility(View.VISIBLE);
			btn_allow.setVisibility(View.VISIBLE);
			btn_refuse.setVisibility(View.VISIBLE);
		} else {
			tv_status.setVisibility(View.GONE);
			btn_allow.setVisibility(View.GONE);
			btn_refuse.setVisibility(View.GONE);
		}
		tools_friend.setVisibility(info.isShowTools() ? View.VISIBLE : View.GONE);
		iv_photo.setImageResource(R.drawable.menu_photo);
		if (info.getHead_pic() != null && info.getHead_pic().length() > 0) {
			bitmapUtils.display(iv_photo, info.getHead_pic());
		}
	}

	/**
	 * 在好友列表中的位置（不含列表头）
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_item_allow:
			controller.getFriendAllowInfo(info.getUser_id());
			break;
		case R.id.friend_item_refuse:
			controller.getFriendRefuseInfo(info.getUser_id());
			break;
		case R.id.btn_friend_chat:
			((UserActivity) getContext()).removeToolsView(position);
			IntentUtil.UserToMessage(getContext(), info.getUser_id(), info.getUsername());
			break;
		case R.id.btn_friend_delete:
			controller.getFriendDeleteInfo(info.getUser_id());
			break;
		case R.id.btn_friend_cancel:
			((UserActivity) getContext()).removeToolsView(position);
			break;
		default:
			break;
		}
	}

	/**
	 * 操作成功后重新加载好友列表，失败时提示
	 */
	private void onFriendActionDone(String result) {
		if ("成功".equals(result)) {
			((UserActivity) getContext()).notifyFriendListRefresh();
		} else {
			Toast.makeText(getContext(), result == null || result.length() == 0 ? "操作失败" : result,
					Toast.LENGTH_SHORT).show();
		}
	}

	private UserFriendController.FriendCallBack mCallBack = new UserFriendController.FriendCallBack() {

		@Override
		public void FriendAllowDone(String result) {
			onFriendActionDone(result);
		}

		@Override
		public void FriendRefuseDone(String result) {
			onFriendActionDone(result);
		}

		@Override
		public void FriendDeleteDone(String result) {
			onFriendActionDone(result);
		}

		@Override
		public void ContactDone(ApiResult result) {
		}

		@Override
		public void ContactAddDone(String result) {
		}

		@Override
		public void VerifyFriendListDone(ApiResult result) {
		}

		@Override
		public void FriendListDone(ApiResult result) {
		}
	};
}
