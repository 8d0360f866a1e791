/*
 * Builds the user panel of the home page. It inflates the panel's layout, scales margins and sizes
 * through ResolutionUtil, and routes taps on the header and function icons to other screens.
 * setData decides what the header shows from the saved username and headpic preferences. When both
 * are missing but a uid exists, it fetches them from the user-info endpoint and caches the reply
 * back into preferences. setUserData draws the name, photo and third-party binding icon, and
 * removeUserData resets the header text and icon. onClick reads the needLogin flag that setData
 * sets, and uses it to send protected entries to the login screen instead.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.login.LoginReq;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import org.json.JSONException;
import org.json.JSONObject;

public class PageUserView extends RelativeLayout implements android.view.View.OnClickListener {
	private View view;

	private ResolutionUtil resolution;

	private RelativeLayout rl_user_head;

	private ImageView iv_message, iv_history, iv_feedback, iv_comment, iv_friend;

	private TextView tv_username, tv_desc;
	private ImageView imageView_thirdLogin_icon;
	private CircleImageView civ_user_photo;

	private BitmapUtils bitmapUtils;

	private boolean isLoginning = false; // 是否正在登录
	/**
	 * Stays false until setData finds no cached user and an empty uid; while it is true, the
	 * friend, message, comment and history taps open the login screen.
	 */
	private boolean needLogin = false; // 是否需要登录
	private String username = null;

	private String photoUrl = null;

	public PageUserView(Context context) {
		super(context);
		init();
	}

	public PageUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root's layout attributes are dropped.
		// addView then gives it default RelativeLayout params, which initView casts and edits, so
		// initView must run after addView.
		view = inflater.inflate(R.layout.window_page_user, null);
		this.addView(view);
		initView();
		setListener();

	}

	private void initView() {
		resolution = new ResolutionUtil(getContext());
		this.bitmapUtils = new BitmapUtils(getContext());

		this.rl_user_head = (RelativeLayout) view.findViewById(R.id.func_user_head);

		LinearLayout ll_func = (LinearLayout) view.findViewById(R.id.func_user_func);

		this.iv_friend = (ImageView) view.findViewById(R.id.func_user_friend);
		this.iv_comment = (ImageView) view.findViewById(R.id.func_user_comment);
		this.iv_history = (ImageView) view.findViewById(R.id.func_user_history);
		this.iv_message = (ImageView) view.findViewById(R.id.func_user_message);
		this.iv_feedback = (ImageView) view.findViewById(R.id.func_user_feedback);

		ImageView iv_logo = (ImageView) view.findViewById(R.id.func_user_logo);

		this.civ_user_photo = (CircleImageView) view.findViewById(R.id.func_user_photo);

		this.tv_username = (TextView) view.findViewById(R.id.func_user_name);
		this.tv_desc = (TextView) view.findViewById(R.id.func_user_desc);

		// This searches from this view rather than from the inflated child, which covers the same
		// subtree.
		imageView_thirdLogin_icon = (ImageView) findViewById(R.id.imageView_pageView_thirdLogin);

		// Each call takes a size in design pixels; the boolean is true for horizontal measures and
		// false for vertical ones throughout this class. The params edited here are the objects
		// the views already hold, so the changes apply at the first layout pass even without
		// setLayoutParams.
		LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
		viewParams.topMargin = resolution.px2dp2px(18f, false);
		viewParams.leftMargin = resolution.px2dp2px(11f, true);
		viewParams.rightMargin = resolution.px2dp2px(11f, true);

		LayoutParams funcParams = (LayoutParams) ll_func.getLayoutParams();
		funcParams.topMargin = resolution.px2dp2px(25f, false);

		LayoutParams feedParams = (LayoutParams) iv_feedback.getLayoutParams();
		feedParams.topMargin = resolution.px2dp2px(25f, false);

		LayoutParams logoParams = (LayoutParams) iv_logo.getLayoutParams();
		logoParams.bottomMargin = resolution.px2dp2px(150f, false);

		LayoutParams photoParams = (LayoutParams) civ_user_photo.getLayoutParams();
		photoParams.leftMargin = resolution.px2dp2px(26f, true);
		photoParams.topMargin = resolution.px2dp2px(22f, false);
		photoParams.width = resolution.px2dp2px(130f, true);
		photoParams.height = resolution.px2dp2px(130f, false);

		civ_user_photo.setLayoutParams(photoParams);

		LayoutParams nameParams = (LayoutParams) tv_username.getLayoutParams();
		nameParams.topMargin = resolution.px2dp2px(40f, false);
		nameParams.leftMargin = resolution.px2dp2px(26f, true);
		tv_username.setTextSize(resolution.px2sp2px(32f));

		LayoutParams descParams = (LayoutParams) tv_desc.getLayoutParams();
		descParams.topMargin = resolution.px2dp2px(18f, false);
		descParams.leftMargin = resolution.px2dp2px(26f, true);
		LayoutParams thirdIconParams = (LayoutParams) imageView_thirdLogin_icon.getLayoutParams();
		thirdIconParams.width = resolution.px2dp2px(40f, true);
		thirdIconParams.height = resolution.px2dp2px(40f, false);
		imageView_thirdLogin_icon.setLayoutParams(thirdIconParams);

		// This placeholder header text stays until setData or setUserData replaces it.
		tv_username.setText("新闻懒人包");
		tv_desc.setText("未绑定:");
	}

	private void setListener() {
		rl_user_head.setOnClickListener(this);
		iv_comment.setOnClickListener(this);
		iv_feedback.setOnClickListener(this);
		iv_history.setOnClickListener(this);
		iv_friend.setOnClickListener(this);
		iv_message.setOnClickListener(this);
	}

	/**
	 * Three separate checks run in order. If both preferences are present, they are drawn at once.
	 * If both are absent and the uid is non-empty, an asynchronous user-info request starts. If
	 * both are absent and the uid is empty, needLogin is set and the default state is drawn. When
	 * only one of the two preferences is saved, no branch applies and the header keeps what it
	 * shows.
	 */
	public void setData() {
		// needLogin follows the login state each time: cleared here, set again below while no
		// user is logged in, and left as it is by clicks.
		needLogin = false;
		username = SharedPreferencesUtils.getString(getContext(),
				"username", null);

		photoUrl = SharedPreferencesUtils.getString(getContext(),
				"headpic", null);
		Logger.e("==", "is these null? " + username + photoUrl);
		if (username != null && photoUrl != null) {
			setUserData(username, photoUrl);
		}

		if (username == null && photoUrl == null) {
			if (!"".equals(DravaZoApplication.getUid())) {
				Logger.e("==", "if this display means uid is exist");
				DravaZoApplication applicationContext = (DravaZoApplication) getContext()
						.getApplicationContext();
				String url = "http://api.newsbox.example:80/user/userInfo/%s";
				String apiKey = applicationContext.getApiKey();
				// The application's API key fills the %s slot in the request path.
				String urlLast = String.format(url, apiKey);
				Logger.e("==", "look the url for userinfo by apikey");
				StringRequest request = new StringRequest(urlLast,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Logger.e("==", "get userinfo by apikey:" + response);
								try {
									// The reply must hold a data object with username and headpic
									// strings. A missing key throws JSONException, which is only
									// printed, so the preferences and the header stay unchanged.
									JSONObject jsonObject = new JSONObject(response);
									JSONObject data = jsonObject.getJSONObject("data");
									username = data.getString("username");
									photoUrl = data.getString("headpic");
									// Saving both values lets the next setData call take the first
									// branch without a request.
									SharedPreferencesUtils.saveString(getContext(),
											"username", username);
									SharedPreferencesUtils.saveString(getContext(),
											"headpic", photoUrl);

									Logger.e("==", "is these null  loaded? " + username + photoUrl);
									setUserData(username, photoUrl);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							// A failed request changes nothing, and needLogin stays false because
							// the uid was non-empty.
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				// The request is queued and this method goes on at once, so the fields below are
				// still null. The final check is skipped anyway because the uid is non-empty.
				DravaZoApplication.getQueue().add(request);
			}
		}

		if (username == null && photoUrl == null && "".equals(DravaZoApplication.getUid())) {
			needLogin = true;
			setUserData(username, photoUrl);
		}
	};

	public void removeUserData() {
		Logger.e("==", "remove u d is running");
		tv_desc.setText("未绑定");
		imageView_thirdLogin_icon.setImageDrawable(null);
		tv_username.setText("新闻懒人包");
	}

	public void setUserData(String username, String photoUrl) {

		// The WeChat, QQ and Weibo codes each select their own bound icon. Any other value only changes the
		// text and leaves the previous icon in place.
		switch (DravaZoApplication.getThirdLoginIcon()) {
		case LoginReq.WX_CODE:
			tv_desc.setText("已绑定:");
			imageView_thirdLogin_icon.setImageResource(R.drawable.wx_userbind_icon);
			break;
		case LoginReq.QQ_CODE:
			tv_desc.setText("已绑定:");
			imageView_thirdLogin_icon.setImageResource(R.drawable.qq_userbind_icon);
			break;
		case LoginReq.WB_CODE:
			tv_desc.setText("已绑定:");
			imageView_thirdLogin_icon.setImageResource(R.drawable.wb_userbind_icon);
			break;
		default:
			tv_desc.setText("未绑定:");
			break;
		}

		// A null name keeps the current header text, such as the default set in initView or by
		// removeUserData.
		if (username != null) {
			tv_username.setText(username);
		}
		// With no URL the placeholder photo is set first, and the load below is still started.
		if (photoUrl == null) {
			civ_user_photo.setImageResource(R.drawable.menu_photo);
		}

		// The callback sets the bitmap itself. On failure nothing is changed, so the placeholder
		// or the previous photo stays.
		bitmapUtils.display(civ_user_photo, photoUrl, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				civ_user_photo.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}

		});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header checks the saved username directly instead of needLogin, so it follows the
		// preferences even before setData has run.
		case R.id.func_user_head:
			// 没登陆则直接登录
			if (SharedPreferencesUtils.getString(getContext(), "username", null) != null) {
				IntentUtil.HomeToUserCenter(getContext());
			} else {
				isLoginning = true;
				IntentUtil.HomeToUserLogin(getContext());
			}
			break;
		// needLogin starts false, so before setData runs these taps go straight to their target
		// screens.
		case R.id.func_user_friend:
			if (needLogin) {
				IntentUtil.HomeToUserLogin(getContext());
			} else {
				IntentUtil.HomeToUserFriend(getContext());
			}

			break;
		case R.id.func_user_message:
			if (needLogin) {
				IntentUtil.HomeToUserLogin(getContext());
			} else {
				IntentUtil.HomeToUserMessage(getContext());
			}

			break;
		case R.id.func_user_comment:
			if (needLogin) {
				IntentUtil.HomeToUserLogin(getContext());
			} else {
				IntentUtil.HomeToUserComment(getContext());
			}

			break;
		case R.id.func_user_history:
			if (needLogin) {
				IntentUtil.HomeToUserLogin(getContext());
			} else {
				IntentUtil.HomeToPlayHisotry(getContext());
			}
			break;
		// Feedback opens without checking needLogin.
		case R.id.func_user_feedback:
			IntentUtil.HomeToFeedBack(getContext());
			break;
		default:
			break;
		}
	}

}
