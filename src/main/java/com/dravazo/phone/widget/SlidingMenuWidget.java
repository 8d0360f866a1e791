/*
 * Builds the side menu. It inflates sliding_menu_layout, scales its sizes from design pixels,
 * shows the stored user name and sends taps on the avatar and the function icons to their screens
 * through IntentUtil. An avatar tap checks the user name saved under the "username" preference
 * key: if a name is present the user center opens, otherwise the login screen opens. Callers
 * refresh the header through setUserPhoto and setUsername. initView must run before setListener,
 * because setListener uses the image views that initView finds.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.lidroid.xutils.BitmapUtils;

public class SlidingMenuWidget extends RelativeLayout implements
		View.OnClickListener {

	private ImageView iv_photo;
	private ImageView iv_comment;
	private ImageView iv_msg;
	private ImageView iv_friend;
	private ImageView iv_newslan;
	private ImageView iv_watch;
	private ImageView iv_cache;
	private TextView tv_username;

	private RelativeLayout view;
	private BitmapUtils bitmapUtils;
	private ResolutionUtil resolutionUtil;

	public SlidingMenuWidget(Context context) {
		super(context);
		init();
	}

	public SlidingMenuWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlidingMenuWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		view = (RelativeLayout) ((LayoutInflater) this
				.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.sliding_menu_layout, null);
		// addView supplies the RelativeLayout.LayoutParams that initView casts and changes; the
		// inflated root has no params before this call.
		addView(view);

		initView();

		setListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		resolutionUtil = new ResolutionUtil(getContext());
		// Kept as a field because setUserPhoto reuses it to load the avatar.
		bitmapUtils = new BitmapUtils(getContext());

		RelativeLayout rl_slidingMenu = (RelativeLayout) view
				.findViewById(R.id.sliding_menu);
		RelativeLayout rl_menu_photo = (RelativeLayout) view
				.findViewById(R.id.rl_menu_photo);
		RelativeLayout rl_photo_bg = (RelativeLayout) view
				.findViewById(R.id.rl_photo_bg);
		RelativeLayout rl_menu_func = (RelativeLayout) view
				.findViewById(R.id.rl_menu_function);
		ScrollView sv_menu_func = (ScrollView) view
				.findViewById(R.id.sv_menu_func);

		iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		iv_comment = (ImageView) view.findViewById(R.id.iv_comment);
		iv_msg = (ImageView) view.findViewById(R.id.iv_msg);
		iv_friend = (ImageView) view.findViewById(R.id.iv_friend);
		iv_watch = (ImageView) view.findViewById(R.id.iv_watch);
		iv_cache = (ImageView) view.findViewById(R.id.iv_cache);
		iv_newslan = (ImageView) view.findViewById(R.id.iv_newslan);
		ImageView iv_inflate = (ImageView) view.findViewById(R.id.iv_inflate);
		tv_username = (TextView) view.findViewById(R.id.tv_username);

		tv_username.setTextSize(resolutionUtil.px2sp2px(30));

		// Shows the name saved at login. A missing key yields null, which TextView displays as
		// empty text.
		tv_username.setText(SharedPreferencesUtils.getString(getContext(),
				"username", null));

		LayoutParams sv_funcParams = (LayoutParams) sv_menu_func
				.getLayoutParams();
		sv_funcParams.height = LayoutParams.MATCH_PARENT;
		// The scroll view, the menu root, the header and the function panel all use the same
		// scaled 278 width. Change them together, or the panels will no longer line up.
		sv_funcParams.width = resolutionUtil.px2dp2px(278, true);

		LayoutParams rl_sm_Params = (LayoutParams) rl_slidingMenu
				.getLayoutParams();
		rl_sm_Params.height = LayoutParams.MATCH_PARENT;
		rl_sm_Params.width = resolutionUtil.px2dp2px(278, true);

		LayoutParams rl_menu_head_Params = (LayoutParams) rl_menu_photo
				.getLayoutParams();
		rl_menu_head_Params.height = resolutionUtil.px2dp2px(254, false);
		rl_menu_head_Params.width = resolutionUtil.px2dp2px(278, true);

		LayoutParams photobgParams = (LayoutParams) rl_photo_bg
				.getLayoutParams();
		photobgParams.topMargin = resolutionUtil.px2dp2px(10, false);

		LayoutParams photoParams = (LayoutParams) iv_photo.getLayoutParams();
		photoParams.topMargin = resolutionUtil.px2dp2px(10, false);

		// This panel's parent is a FrameLayout, so its params are cast to
		// FrameLayout.LayoutParams; a cast to RelativeLayout.LayoutParams would throw
		// ClassCastException.
		FrameLayout.LayoutParams funcParams = (FrameLayout.LayoutParams) rl_menu_func
				.getLayoutParams();
		funcParams.height = LayoutParams.MATCH_PARENT;
		funcParams.width = resolutionUtil.px2dp2px(278, true);

		LayoutParams commentParams = (LayoutParams) iv_comment
				.getLayoutParams();
		commentParams.topMargin = resolutionUtil.px2dp2px(28, false);

		LayoutParams msgParams = (LayoutParams) iv_msg.getLayoutParams();
		// The message, friend, watch and cache icons share a top margin of 45, while the comment
		// icon uses 28.
		msgParams.topMargin = resolutionUtil.px2dp2px(45, false);

		LayoutParams friendParams = (LayoutParams) iv_friend.getLayoutParams();
		friendParams.topMargin = resolutionUtil.px2dp2px(45, false);

		LayoutParams watchParams = (LayoutParams) iv_watch.getLayoutParams();
		watchParams.topMargin = resolutionUtil.px2dp2px(45, false);

		LayoutParams cacheParams = (LayoutParams) iv_cache.getLayoutParams();
		cacheParams.topMargin = resolutionUtil.px2dp2px(45, false);

		LayoutParams inflateParams = (LayoutParams) iv_inflate
				.getLayoutParams();
		inflateParams.height = resolutionUtil.px2dp2px(300, false);
		inflateParams.width = LayoutParams.MATCH_PARENT;
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// All seven icons send their taps to onClick. The user name text and iv_inflate get no
		// listener.
		iv_photo.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		iv_msg.setOnClickListener(this);
		iv_friend.setOnClickListener(this);
		iv_newslan.setOnClickListener(this);
		iv_watch.setOnClickListener(this);
		iv_cache.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			// A non-null saved name is treated as a logged-in user; initView reads the same key.
			if (SharedPreferencesUtils.getString(getContext(),
					"username", null) != null) {
				toUserCenter();
			} else {
				IntentUtil.HomeToUserLogin(getContext());
			}
			break;
		case R.id.iv_comment:
			// Each function case shows a short toast with its label and then starts its screen.
			Toast.makeText(getContext(), "评论", Toast.LENGTH_SHORT).show();
			 IntentUtil.HomeToUserComment(getContext());
			break;
		case R.id.iv_msg:
			Toast.makeText(getContext(), "私信", Toast.LENGTH_SHORT).show();
			IntentUtil.HomeToUserMessage(getContext());
			break;
		case R.id.iv_friend:
			Toast.makeText(getContext(), "懒友", Toast.LENGTH_SHORT).show();
			IntentUtil.HomeToUserFriend(getContext());
			break;
		case R.id.iv_watch:
			Toast.makeText(getContext(), "最近观看", Toast.LENGTH_SHORT).show();
			 IntentUtil.HomeToPlayHisotry(getContext());
			break;
		case R.id.iv_cache:
			Toast.makeText(getContext(), "cache", Toast.LENGTH_SHORT).show();
			IntentUtil.HomeToCacheList(getContext());
			break;
		// This case only shows a toast and opens no screen.
		case R.id.iv_newslan:
			Toast.makeText(getContext(), "newsLan", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void toUserCenter() {
		IntentUtil.HomeToUserCenter(getContext());
	}

	// 设置用户头像
	public void setUserPhoto(String url) {
		if (url != null) {
			// The placeholder is set before display, so it shows while the image loads. A null URL
			// leaves the current picture in place.
			bitmapUtils.configDefaultLoadingImage(R.drawable.menu_photo);
			bitmapUtils.display(iv_photo, url);
		}
	}

	// 设置用户名
	public void setUsername(String username) {
		// A null name clears the label rather than being passed through.
		if (username != null) {
			tv_username.setText(username);
		} else {
			tv_username.setText("");
		}
	}
}
