/*
 * Shows a friends page: a fixed header with contact, search and manager rows sits above a
 * swipeable list of friends loaded through UserFriendController. setData asks the controller for
 * friends. FriendListDone builds the adapter from the parsed list and then asks for pending friend
 * requests, which VerifyFriendListDone puts at the front of the same list. The header takes list
 * position 0, so every list position maps to friendList index position minus one. currentShowIndex
 * remembers which row has its tool panel open, so sliding another row or starting a touch scroll
 * can close it.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.FriendListEntity;
import com.dravazo.phone.service.controller.UserFriendController;
import com.dravazo.phone.ui.adapter.UserFriendAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;

import java.util.List;

/**
 * 好友页面视图
 */
public class PageFriendView extends RelativeLayout implements View.OnClickListener,AbsListView.OnScrollListener {
	
	/*View引入定义*/
	private LayoutInflater mInflater;
	private ResolutionUtil resolution;
	private View friend_view,lv_top_view;
	private RelativeLayout rl_item_contact,rl_item_weixin;
	private SwipeListView lv_friend;
	private UserFriendAdapter friendAdapter;
	/*数据定义*/
	private List<FriendListEntity> friendList;
	/**
	 * List position (header counted) of the row whose tools are shown. -1 means none, and any
	 * value above zero maps to friendList index currentShowIndex - 1.
	 */
	protected int currentShowIndex = -1;
	
	/*控制器定义*/
	private UserFriendController controller;
	
	
	public PageFriendView(Context context) {
		super(context);
		init();
	}

	public PageFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageFriendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * mCallBack is an instance field initializer, so it is already set when any constructor
	 * reaches init and can be handed to the controller. The page must be inflated before initView
	 * looks up views in it, and initView must build the header before setListener attaches to its
	 * rows.
	 */
	private void init(){
		mInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		friend_view = mInflater.inflate(R.layout.user_friend_page, null);
		this.addView(friend_view);
		initView();
		setListener();
	}
	
	private void initView(){
		controller = new UserFriendController(getContext(), mCallBack);
		resolution = new ResolutionUtil(getContext());
		lv_friend = (SwipeListView) friend_view.findViewById(R.id.lv_user_friend);
		//设置ListView上面公共部分
		initLvItemTopView();
		// The header occupies position 0, which is why the sliding and click handlers subtract one
		// from positions.
		lv_friend.addHeaderView(lv_top_view);
	}
	
	/**
	 * Only starts the request. The list and adapter are created later, in FriendListDone.
	 */
	public void setData(){
		controller.getFriendListInfo();
	}
	
	/**
	 * 初始化好友页面通讯录和微信item部分
	 */
	private void initLvItemTopView(){
		lv_top_view = mInflater.inflate(R.layout.user_friend_page_item_top, null);
		RelativeLayout rl_top_view = (RelativeLayout) lv_top_view.findViewById(R.id.rl_top_user_friend);
		rl_item_contact = (RelativeLayout) lv_top_view.findViewById(R.id.friend_item_contact);
		rl_item_weixin = (RelativeLayout) lv_top_view.findViewById(R.id.friend_item_search);
		RelativeLayout rl_item_manager = (RelativeLayout) lv_top_view.findViewById(R.id.friend_item_manager);
		ImageView iv_contact = (ImageView) lv_top_view.findViewById(R.id.iv_contact);
		ImageView iv_search = (ImageView) lv_top_view.findViewById(R.id.iv_search);
		TextView tv_contact = (TextView) lv_top_view.findViewById(R.id.tv_contact);
		TextView tv_weixin = (TextView) lv_top_view.findViewById(R.id.tv_weixin);
		TextView tv_manager = (TextView) lv_top_view.findViewById(R.id.tv_friend_manager);
		// Text sizes here, and the heights and margins below, are design pixel values scaled
		// through ResolutionUtil.
		tv_contact.setTextSize(resolution.px2sp2px(26));
		tv_weixin.setTextSize(resolution.px2sp2px(26));
		tv_manager.setTextSize(resolution.px2sp2px(40));
		// These params objects are the views' own, so editing their fields in place takes effect
		// when the header is laid out. Only tv_weixin also calls setLayoutParams.
		RelativeLayout.LayoutParams topViewParams = (LayoutParams) rl_top_view.getLayoutParams();
		topViewParams.height = LayoutParams.WRAP_CONTENT;
		RelativeLayout.LayoutParams contactParams  = (LayoutParams) rl_item_contact.getLayoutParams();
		contactParams.height = resolution.px2dp2px(150,false);
		RelativeLayout.LayoutParams weixinParams  = (LayoutParams) rl_item_weixin.getLayoutParams();
		weixinParams.height  = resolution.px2dp2px(150,false) ;
		RelativeLayout.LayoutParams iv_contactParams = (LayoutParams) iv_contact.getLayoutParams();
		iv_contactParams.leftMargin = resolution.px2dp2px(34, true);
		iv_contactParams.topMargin = resolution.px2dp2px(30,false);
		RelativeLayout.LayoutParams iv_weixinParams = (LayoutParams) iv_search.getLayoutParams();
		iv_weixinParams.leftMargin = resolution.px2dp2px(34, true);
		iv_weixinParams.topMargin = resolution.px2dp2px(30,false);
		RelativeLayout.LayoutParams tv_contactParams = (LayoutParams) tv_contact.getLayoutParams();
		tv_contactParams.leftMargin = resolution.px2dp2px(28, true);
		RelativeLayout.LayoutParams tv_weixinParams = (LayoutParams) tv_weixin.getLayoutParams();
		tv_weixinParams.leftMargin = resolution.px2dp2px(28, true);
		tv_weixin.setLayoutParams(tv_weixinParams);
		RelativeLayout.LayoutParams tv_managerParams = (LayoutParams) tv_manager.getLayoutParams();
		tv_managerParams.leftMargin = resolution.px2dp2px(28, true);
		RelativeLayout.LayoutParams managerParams  = (LayoutParams) rl_item_manager.getLayoutParams();
		managerParams.height  = resolution.px2dp2px(67, false) ;
	}
	
	private void setListener(){
		// Only the contact and search rows get click listeners. The manager row is sized but not
		// clickable here.
		rl_item_contact.setOnClickListener(this);
		rl_item_weixin.setOnClickListener(this);
		lv_friend.setOnScrollListener(this);
		lv_friend.setOnSlidingItemListener(new SwipeListView.SlidingItemListener() {
			@Override
			public void onSlidng(int index) {
				// index is a list position, so 0 is the header and is ignored. For example,
				// sliding position 3 while position 1 is open hides friendList[0], shows
				// friendList[2] and stores 3.
				if(index > 0){
					Logger.e("msg", "sliding :"+index);
					// The range check skips the reset when nothing is open (-1) or when the old
					// position no longer fits the list.
					if(currentShowIndex > 0 && currentShowIndex <= friendList.size()){
						friendList.get(currentShowIndex-1).setShowTools(false);
					}
					friendList.get(index-1).setShowTools(true);
					currentShowIndex = index;
					friendAdapter.notifyDataSetChanged();
				}
			}
		});
		
		lv_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so only friend rows open a message screen.
				if(position > 0){
					IntentUtil.UserToMessage(getContext(), friendList.get(position - 1).getUser_id(),friendList.get(position-1).getUsername());
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*好友页面跳转至手机联系人*/
		case R.id.friend_item_contact:
			IntentUtil.UserToContact(getContext());
			break;		
		/*好友页面跳转至搜索页面*/
		case R.id.friend_item_search:
			IntentUtil.userToSearchActivity(getContext());
			break;

		default:
			break;
		}
	}
	
	public void deleteFriend(int position){
		
	}
	
	/**
	 * Unlike the list callbacks, position here is a direct friendList index, not a list position.
	 */
	public void removeToolsView(int position){
		friendList.get(position).setShowTools(false);
		friendAdapter.notifyDataSetChanged();
	}
	
	/*好友列表回调*/
	private UserFriendController.FriendCallBack mCallBack = new UserFriendController.FriendCallBack() {

		/*获取最新的好友申请*/
		@Override
		public void VerifyFriendListDone(ApiResult result) {
			// Each parsed request is inserted at index 0 in turn, so requests end up in reverse
			// order ahead of the friends. For example, requests [a, b] over friends [f] give [b,
			// a, f]. A null parse leaves the list unchanged. This relies on friendList and
			// friendAdapter having been set by FriendListDone, which issues this request.
			List<FriendListEntity> verifyFriendList = ResultParserUtils.parserResultList(result, new FriendListEntity());
			if(verifyFriendList != null){
				for(FriendListEntity entity :verifyFriendList){
					friendList.add(0,entity);
				}
				friendAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void FriendListDone(ApiResult result) {
			// A null result leaves the list and adapter as they were, and no request lookup
			// follows.
			if(result != null){
				// Replaces the whole list and adapter each time, so a repeated setData discards
				// earlier state. The request lookup is chained only after the adapter exists,
				// because VerifyFriendListDone adds to this list.
				friendList =ResultParserUtils.parserResultList(result, new FriendListEntity());
				friendAdapter = new UserFriendAdapter(getContext(),friendList);
				lv_friend.setAdapter(friendAdapter);
				controller.getVerifyFriendListInfo();
			}
		}

		@Override
		public void ContactDone(ApiResult result) {
			
		}

		@Override
		public void ContactAddDone(String isSuccess) {
			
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
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.i("scroll", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
			// When a finger drag starts, the open tool panel, if any, is closed. currentShowIndex
			// keeps its value, so the next slide still checks that same row.
			if(currentShowIndex>0&&currentShowIndex<=friendList.size()){
				if(friendList.get(currentShowIndex-1).isShowTools()){
					friendList.get(currentShowIndex-1).setShowTools(false);
					friendAdapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}

	}

}
