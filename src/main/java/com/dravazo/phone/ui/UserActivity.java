/*
 * Shows the signed-in user's name and head photo above a three-page pager of friends, messages and
 * comments, with one tool button per page. onCreate flags the login, builds and sizes the views,
 * fills the header, wires the clicks and then opens the page named by the seletorFlag extra. A
 * page change reported to onPageSelected resets all three buttons, highlights the chosen one and
 * reloads only that page. Coming back to the screen runs onRestart, which queues a message whose
 * handler reloads all three pages.
 */
package com.dravazo.phone.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.ui.adapter.CustomViewPageAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.widget.CircleImageView;
import com.dravazo.phone.widget.PageCommentView;
import com.dravazo.phone.widget.PageFriendView;
import com.dravazo.phone.widget.PageMessageView;
import com.dravazo.phone.widget.customviewpager.CustomViewpager;
import com.dravazo.phone.widget.customviewpager.LazyViewPager;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener,LazyViewPager.OnPageChangeListener{

	private RelativeLayout rl_photo_bg;
	private TextView tv_username;
	private CircleImageView iv_photo;
	private CustomViewpager mViewPager;
	private ImageView iv_back;
	private LinearLayout rg_tools;
	private Button btn_comment, btn_msg, btn_friend;
	/**
	 * Scales design pixel sizes to this screen. In this class its boolean argument is true for
	 * horizontal values, such as left and right margins and widths, and false for vertical ones,
	 * such as top margins and heights.
	 */
	private ResolutionUtil resolutionUtil;
	// ViewPager 页面
	private static final int VIEWPAGE_FRIEND = 0;
	private static final int VIEWPAGE_MESSAGE = 1;
	private static final int VIEWPAGE_COMMENT = 2;
	
	/**
	 * Built in initViewPager and added to the pager in this order, so each page's index equals its
	 * VIEWPAGE_ constant; onPageSelected and onClick rely on that match.
	 */
	private PageFriendView pageFriendView;
	private PageMessageView pageMessageView;
	private PageCommentView pageCommentView;
	
	/**
	 * Created when the activity is constructed on the main thread, so it runs on the main looper.
	 * It ignores what the message holds and reloads all three pages, which initViewPager must
	 * already have created.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pageFriendView.setData();
			pageMessageView.setData();
			pageCommentView.setData();
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// May be null; each comparison below calls equals on the literal, so a missing or unknown
		// flag falls through to the friend page.
		String seletorFlag = getIntent().getStringExtra("seletorFlag");
		// Marks the session as logged in and sends the com.dravazo.isLogin broadcast every time
		// this screen is created, before any view is built.
		DravaZoApplication.setLogin(true);
		Intent first_login = new Intent("com.dravazo.isLogin");// 发送登录广播
		sendBroadcast(first_login);
		// initView must run first, because it looks up every view and creates the pages that
		// initData, setListener and the selection below use.
		initView();
		initData();
		setListener();
		if("friendPage".equals(seletorFlag)){
			mViewPager.setCurrentItem(VIEWPAGE_FRIEND);
		}else if("messagePage".equals(seletorFlag)){
			mViewPager.setCurrentItem(VIEWPAGE_MESSAGE);

		}else if("commentPage".equals(seletorFlag)){
			mViewPager.setCurrentItem(VIEWPAGE_COMMENT);

		}else{
			mViewPager.setCurrentItem(VIEWPAGE_FRIEND);

		}
	}

	// 从私信、通讯录等页面返回时刷新三个页面
	@Override
	protected void onRestart() {
		super.onRestart();
		// Sending a message instead of calling setData here puts the reload on the main thread's
		// queue, so it runs after onRestart returns.
		mHandler.sendEmptyMessage(0);
	}

	private void initView() {
		// 初始化控件
		resolutionUtil = new ResolutionUtil(this);
		RelativeLayout rl_user_head = (RelativeLayout) findViewById(R.id.rl_user_head);
		rl_photo_bg = (RelativeLayout) findViewById(R.id.rl_photo_bg);
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		iv_back = (ImageView) findViewById(R.id.user_back);
		rg_tools = (LinearLayout) findViewById(R.id.rg_tools);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_msg = (Button) findViewById(R.id.btn_msg);
		btn_friend = (Button) findViewById(R.id.btn_friend);
		mViewPager = (CustomViewpager) findViewById(R.id.user_viewpager);
		
		tv_username.setTextSize(resolutionUtil.px2sp2px(40));
		LayoutParams lp_user_head = (LayoutParams) rl_user_head.getLayoutParams();
		lp_user_head.height = LayoutParams.WRAP_CONTENT;
		
		LayoutParams lp_back = (LayoutParams) iv_back.getLayoutParams();
		lp_back.leftMargin = resolutionUtil.px2dp2px(22, true);
		lp_back.topMargin = resolutionUtil.px2dp2px(20, false);
		
		LayoutParams lp_photo_bg = (LayoutParams) rl_photo_bg.getLayoutParams();
		lp_photo_bg.topMargin = resolutionUtil.px2dp2px(76, false);
		lp_photo_bg.leftMargin = resolutionUtil.px2dp2px(22, true);
		
		LayoutParams lp_photo = (LayoutParams) iv_photo.getLayoutParams();
		lp_photo.topMargin = resolutionUtil.px2dp2px(10, false);
		lp_photo.leftMargin = resolutionUtil.px2dp2px(10, true);
		lp_photo.width = resolutionUtil.px2dp2px(140, true);
		lp_photo.height = resolutionUtil.px2dp2px(150, false);
		// Only the photo's params are handed back through setLayoutParams; the others are changed
		// on the objects the views already hold, before the screen's first layout.
		iv_photo.setLayoutParams(lp_photo);
		
		LayoutParams lp_username = (LayoutParams) tv_username.getLayoutParams();
		lp_username.bottomMargin = resolution.px2dp2px(20, false);
		lp_username.leftMargin = resolution.px2dp2px(12, true);
		
		LayoutParams lp_tools = (LayoutParams) rg_tools.getLayoutParams();
		lp_tools.topMargin = resolutionUtil.px2dp2px(22, false);
		lp_tools.height = resolutionUtil.px2dp2px(100, false);
		lp_tools.leftMargin = resolutionUtil.px2dp2px(10, true);
		lp_tools.rightMargin = resolutionUtil.px2dp2px(10, true);
		
		LayoutParams lp_page = (LayoutParams) mViewPager.getLayoutParams();
		lp_page.leftMargin = resolutionUtil.px2dp2px(10, true);
		lp_page.rightMargin = resolutionUtil.px2dp2px(10, true);
		
		initViewPager();
	}

	private void initViewPager() {
		List<View> views = new ArrayList<View>();
		pageFriendView = new PageFriendView(this);
		pageMessageView = new PageMessageView(this);
		pageCommentView = new PageCommentView(this);
		views.add(pageFriendView);
		views.add(pageMessageView);
		views.add(pageCommentView);
		CustomViewPageAdapter adapter = new CustomViewPageAdapter(views);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		// Called directly so that the friend button is highlighted and the friend page loaded
		// during setup, before onCreate's own setCurrentItem.
		this.onPageSelected(VIEWPAGE_FRIEND);
	}

	private void initData() {
		tv_username.setText(SharedPreferencesUtils.getString(this, "username", null));
		btn_comment.setText("评论");
		btn_msg.setText("私信");
		btn_friend.setText("懒友");
		// Loads the headpic address with rl_photo_bg as the load's target view. Both callbacks
		// write to iv_photo instead: the loaded bitmap on success, or the menu_photo drawable on
		// failure. A missing key passes an empty address.
		bitmapUtils.display(rl_photo_bg, SharedPreferencesUtils.getString(UserActivity.this, "headpic", ""), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View arg0, String arg1,
					Bitmap arg2, BitmapDisplayConfig arg3,
					BitmapLoadFrom arg4) {
				iv_photo.setImageBitmap(arg2);
			}

			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				iv_photo.setImageResource(R.drawable.menu_photo);
			}
		});
	}
	
	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_friend.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and photo both end this screen, and the photo first opens the user info screen; the
		// three tool buttons only move the pager.
		switch(v.getId()){
		case R.id.user_back:
			if (DravaZoApplication.getIntextCtx() != null) {
				DravaZoApplication.setIntextCtx(null);
			}
			finish();
			break;
		case R.id.iv_photo:
			IntentUtil.UserToUserInfo(this);
			finish();
			break;
		case R.id.btn_friend:
			mViewPager.setCurrentItem(VIEWPAGE_FRIEND);
			break;
		case R.id.btn_msg:
			mViewPager.setCurrentItem(VIEWPAGE_MESSAGE);
			break;
		case R.id.btn_comment:
			mViewPager.setCurrentItem(VIEWPAGE_COMMENT);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Resetting all three buttons first leaves only the selected one highlighted. Going from
		// messages to comments, btn_msg returns to user_msg with white text, and btn_comment gets
		// user_comment_focus with color_cut_seekbar. A position outside 0 to 2 leaves all three
		// reset and loads nothing.
		initIcon();
		switch (position) {
		case VIEWPAGE_FRIEND:
			btn_friend.setBackgroundResource(R.drawable.user_friend_focus);
			btn_friend.setTextColor(getResources().getColor(R.color.color_cut_seekbar));
			pageFriendView.setData();
			break;
		case VIEWPAGE_MESSAGE:
			btn_msg.setBackgroundResource(R.drawable.user_msg_focus);
			btn_msg.setTextColor(getResources().getColor(R.color.color_cut_seekbar));
			pageMessageView.setData();
			break;
		case VIEWPAGE_COMMENT:
			btn_comment.setBackgroundResource(R.drawable.user_comment_focus);
			btn_comment.setTextColor(getResources().getColor(R.color.color_cut_seekbar));
			pageCommentView.setData();
			break;
		}
	}
	
	private void initIcon() {
		btn_friend.setTextColor(getResources().getColor(R.color.color_white));
		btn_msg.setTextColor(getResources().getColor(R.color.color_white));
		btn_comment.setTextColor(getResources().getColor(R.color.color_white));
		btn_friend.setBackgroundResource(R.drawable.user_friend);
		btn_msg.setBackgroundResource(R.drawable.user_msg);
		btn_comment.setBackgroundResource(R.drawable.user_comment);
	}	
	
	// 好友列表刷新
	public void notifyFriendListRefresh() {
		pageFriendView.setData();
	}

	/**
	 * Passes the position unchanged to the friend page; the other two pages are not touched.
	 */
	public void removeToolsView(int position){
		pageFriendView.removeToolsView(position);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DravaZoApplication.getIntextCtx() != null) {
				DravaZoApplication.setIntextCtx(null);
			}
			finish();
		}
		// The key is still handed to the base class after finish, and its result is returned for
		// every key.
		return super.onKeyDown(keyCode, event);
	}

}
