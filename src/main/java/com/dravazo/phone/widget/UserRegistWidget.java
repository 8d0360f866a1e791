/*
 * Presents the user registration form as a view that fills itself from the login_register_layout
 * layout and scales its text and margins through ResolutionUtil. It reads the device's line number
 * first. If a number is found, the phone field is hidden and that number is sent instead. Input is
 * checked with toasts when a field loses focus, and checked again in full when the register button
 * is tapped. A valid form is passed to LoginController with the password MD5-hashed, and
 * registCallBack reports the server code back. The userStr, pwdStr, emailStr and phoneStr fields
 * are the state shared by these steps, and every path casts the Context to LoginActivity.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.controller.LoginController;
import com.dravazo.phone.service.request.UserRegistArgumentRequest;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.util.ErrorCodeCheck;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.Md5Utils;
import com.dravazo.phone.util.RegexUtils;
import com.dravazo.phone.util.ResolutionUtil;

/**
 * <p>
 * 用户注册界面
 */
public class UserRegistWidget extends RelativeLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	private RelativeLayout view;
	private LoginController controller;
	private EditText et_user, et_pwd, et_email, et_phone;
	private ImageView iv_back;
	/**
	 * Filled by getPhoneNum during initView and may be null or blank; it decides the phone field's
	 * visibility and becomes phoneStr whenever that field is invisible.
	 */
	private String phoneNum = null;
	/**
	 * Snapshots of the trimmed field text, refreshed in full by initData and one at a time by
	 * onFocusChange; registDone reuses userStr and pwdStr, so they must still hold the values that
	 * were submitted.
	 */
	private String userStr, pwdStr, emailStr, phoneStr;
	private ImageButton btn_regist;
	private String userNameFormat = "[a-zA-Z](@?+\\w){5,17}+";
	private String emainFormat = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+";
	private ResolutionUtil resolutionUtil;
	private ImageView imageView_phoneStar;
	private CheckBox cb_confirm;
	private TextView tv_checkText;

	// 错误码N00000成功, E00001注册失败,
	// E00002登录用户已存在,
	// E00003无效的用户密码,
	// E00004非法的用户，在过滤词库中,
	// E00005用户不存在，
	// E00006 用户已经绑定设备
	public static String SUCCESS = "N00000", ERROR = "E00001",
			USER_EXIST = "E00002", INVALID_USER_PASSWORD = "E00003",
			USER_FILTER = "E00004", USER_NOEXIST = "E00005",
			USER_DEVICE = "E00006";

	/** 注册回调 */
	private LoginController.LoginCallback registCallBack = new LoginController.LoginCallback() {

		@Override
		public void LoginDataDone(ApiResult loginresult) {

		}

		@Override
		public void LostFoundDone(Boolean lostFoundresult) {

		}

		@Override
		public void registDone(String registResult) {
			// A null result is treated as a failed connection; every branch calls removeProgress
			// to close the indicator that registCheck opened.
			if (registResult == null) {
				Toast.makeText(getContext(), "连接服务器失败", Toast.LENGTH_LONG)
						.show();
				removeProgress();
			} else if (SUCCESS.equals(registResult)) {// 注册成功，直接登陆
				Toast.makeText(getContext(), "注册成功", Toast.LENGTH_LONG).show();
				// On success the page is removed first, then the new account is logged in with the
				// same MD5 hash of pwdStr that was sent at registration.
				removeProgress();
				((LoginActivity) getContext()).removeRegistPage();
				((LoginActivity) getContext()).loginUser(userStr,
						Md5Utils.MD5Encode(pwdStr));
			} else {
				// Any code other than SUCCESS is turned into a message by ErrorCodeCheck, so codes
				// such as USER_EXIST surface only as that text.
				Toast.makeText(getContext(), ErrorCodeCheck.check(registResult),
						Toast.LENGTH_LONG).show();
				removeProgress();
			}
		}

	};

	public UserRegistWidget(Context context) {
		super(context);
		init();
	}

	public UserRegistWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserRegistWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 初始化界面、数据、按钮监听 */
	private void init() {
		view = (RelativeLayout) ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.login_register_layout, null);
		// The inflated layout must be attached before initView, because findViewById searches this
		// widget's children and would return null for every id otherwise.
		addView(view);
		initView();
		// initData must follow initView: it needs the field references and reads the phone field's
		// visibility, which initView sets.
		initData();
		setListener();
	}

	/** 获取View数据到实体 */
	private void initData() {
		userStr = et_user.getText().toString().trim();
		pwdStr = et_pwd.getText().toString().trim();
		emailStr = et_email.getText().toString().trim();
		// When the device supplied a number the typed phone text is ignored, so phoneStr comes
		// from the SIM rather than the user.
		if (et_phone.getVisibility() == View.INVISIBLE) {
			phoneStr = phoneNum;
		} else {
			phoneStr = et_phone.getText().toString().trim();
		}
	}

	/** 获取View,设置控件大小 */
	private void initView() {
		// The number has to be known before the visibility choice further down in this method.
		getPhoneNum();
		controller = new LoginController(getContext(), registCallBack);
		resolutionUtil = new ResolutionUtil(getContext());

		TextView tv_regist = (TextView) findViewById(R.id.regist_str);
		iv_back = (ImageView) findViewById(R.id.regist_back);
		et_user = (EditText) findViewById(R.id.regist_user);
		et_pwd = (EditText) findViewById(R.id.regist_pwd);
		et_email = (EditText) findViewById(R.id.regist_email);
		et_phone = (EditText) findViewById(R.id.regist_phone);
		imageView_phoneStar = (ImageView) findViewById(R.id.imageView_phone_star);
		btn_regist = (ImageButton) findViewById(R.id.regist_btn);
		TextView tv_tips = (TextView) findViewById(R.id.regist_tips);
		RelativeLayout rl_confirm = (RelativeLayout) findViewById(R.id.rl_confirm);
		cb_confirm = (CheckBox) findViewById(R.id.check_confirm);
		tv_checkText = (TextView) findViewById(R.id.check_text);

		// Sizes are given as design pixels and converted by ResolutionUtil; below, left margins
		// pass true and top margins pass false to px2dp2px.
		et_user.setTextSize(resolutionUtil.px2sp2px(34.0f));
		et_pwd.setTextSize(resolutionUtil.px2sp2px(34.0f));
		et_email.setTextSize(resolutionUtil.px2sp2px(34.0f));
		tv_tips.setTextSize(resolutionUtil.px2sp2px(28.0f));
		tv_regist.setTextSize(resolutionUtil.px2sp2px(39.0f));

		RelativeLayout.LayoutParams tvRegistParams = (RelativeLayout.LayoutParams) tv_regist
				.getLayoutParams();
		tvRegistParams.topMargin = resolutionUtil.px2dp2px(38.0f, false);

		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) iv_back
				.getLayoutParams();
		backParams.leftMargin = resolutionUtil.px2dp2px(22.0f, true);
		backParams.topMargin = resolutionUtil.px2dp2px(20.0f, false);

		RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) et_user
				.getLayoutParams();
		userParams.topMargin = resolutionUtil.px2dp2px(244.0f, false);

		RelativeLayout.LayoutParams pwdParams = (RelativeLayout.LayoutParams) et_pwd
				.getLayoutParams();
		pwdParams.topMargin = resolutionUtil.px2dp2px(32.0f, false);

		RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) et_phone
				.getLayoutParams();
		phoneParams.topMargin = resolutionUtil.px2dp2px(32.0f, false);

		RelativeLayout.LayoutParams emailParams = (RelativeLayout.LayoutParams) et_email
				.getLayoutParams();
		emailParams.topMargin = resolutionUtil.px2dp2px(32.0f, false);

		RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) tv_tips
				.getLayoutParams();
		tipsParams.topMargin = resolutionUtil.px2dp2px(24.0f, false);

		// 系统能取到号码时隐藏手机号输入框
		if (phoneNum != null && !TextUtils.isEmpty(phoneNum.trim())) {
			et_phone.setVisibility(View.INVISIBLE);
			imageView_phoneStar.setVisibility(View.INVISIBLE);
			tipsParams.addRule(RelativeLayout.BELOW, R.id.regist_email);
		} else {
			et_phone.setVisibility(View.VISIBLE);
			imageView_phoneStar.setVisibility(View.VISIBLE);
			tipsParams.addRule(RelativeLayout.BELOW, R.id.regist_phone);
		}

		RelativeLayout.LayoutParams registParams = (RelativeLayout.LayoutParams) btn_regist
				.getLayoutParams();
		registParams.topMargin = resolutionUtil.px2dp2px(36.0f, false);

		RelativeLayout.LayoutParams rl_confirmParams = (RelativeLayout.LayoutParams) rl_confirm
				.getLayoutParams();
		rl_confirmParams.topMargin = resolutionUtil.px2dp2px(10.0f, false);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cb_confirm
				.getLayoutParams();

		RelativeLayout.LayoutParams tvcheckParams = (RelativeLayout.LayoutParams) tv_checkText
				.getLayoutParams();
		tvcheckParams.leftMargin = resolutionUtil.px2dp2px(10.0f, true);
	}

	/**
	 * 从系统中获取电话号码
	 * 
	 */
	private void getPhoneNum() {
		TelephonyManager teManager = (TelephonyManager) getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string on many devices; both cases leave the
		// phone field visible.
		phoneNum = teManager.getLine1Number();
		Logger.e("==", "look the phoneNum:" + phoneNum);
	}

	/** 注册界面按钮监听 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		et_email.setOnFocusChangeListener(this);
		et_phone.setOnFocusChangeListener(this);
		et_pwd.setOnFocusChangeListener(this);
		et_user.setOnFocusChangeListener(this);
		tv_checkText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id; back removes the page without clearing what was typed.
		switch (v.getId()) {
		case R.id.regist_back:
			((LoginActivity) getContext()).removeRegistPage();
			break;
		case R.id.check_text:
			toServiceArgumentWeb();
			break;
		case R.id.regist_btn:
			registCheck();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到服务条款网
	 */
	private void toServiceArgumentWeb() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		UserRegistArgumentRequest request = new UserRegistArgumentRequest();
		// The terms page address comes from UserRegistArgumentRequest.executeToREST and is opened
		// by whatever activity handles ACTION_VIEW for it.
		Uri content_url = Uri.parse(request.executeToREST());
		intent.setData(content_url);
		((LoginActivity) getContext()).startActivity(intent);
	}

	/** 用户注册 */
	private void registCheck() {
		// Re-reads every field so the checks see the current text, not the values saved at the
		// last focus change.
		initData();
		// Checks run in a fixed order and stop at the first failure with a single toast. For
		// example, an empty user name with a bad email reports only the user name.
		if (TextUtils.isEmpty(userStr)) {
			Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (RegexUtils.checkUserName(userStr) == false) {
			Toast.makeText(getContext(), "用户名格式错误,大小写字母开头，长度6-18位",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(pwdStr)) {
			Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (pwdStr.length() < 6 || pwdStr.length() > 18) {
			Toast.makeText(getContext(), "密码长度在6-18之间", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(emailStr)) {
			Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_LONG).show();
		} else if (!RegexUtils.checkEmail(emailStr)) {
			Toast.makeText(getContext(), "邮箱格式错误", Toast.LENGTH_SHORT).show();
		} else {
			// The phone is validated only when the field is shown; a number taken from the device
			// goes through without a format check.
			if (et_phone.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(phoneStr)) {
					Toast.makeText(getContext(), "手机号不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (!RegexUtils.checkPhone(phoneStr)) {
					Toast.makeText(getContext(), "请输入正确的电话号码",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The terms checkbox is checked last, so field errors are reported before the terms
			// notice.
			if (!cb_confirm.isChecked()) {
				Toast.makeText(getContext(), "请先同意新闻懒人包服务条款",
						Toast.LENGTH_LONG).show();
			} else {
				// The progress indicator opens before the asynchronous request, and only
				// registDone closes it.
				showProgress();
				// Only the MD5 of the password is sent; the plain pwdStr stays in memory so
				// registDone can hash it again for login.
				controller.getRegistInfo(userStr, Md5Utils.MD5Encode(pwdStr),
						phoneStr, emailStr);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch that reaches this widget, so taps on the form's
		// background never pass to the parent view.
		return true;
	}

	/** 输入框焦点监听 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// These focus-loss checks only warn and never block; registCheck repeats them before
		// submitting.
		switch (v.getId()) {
		case R.id.regist_user:
			if (!hasFocus) {
				userStr = et_user.getText().toString().trim();
				if (TextUtils.isEmpty(userStr)) {
					Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (RegexUtils.checkUserName(userStr) == false) {
					Toast.makeText(getContext(), "用户名格式错误,大小写字母开头，长度6-18位",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.regist_pwd:
			if (!hasFocus) {
				pwdStr = et_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(pwdStr)) {
					Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (pwdStr.length() < 6 || pwdStr.length() > 18) {
					Toast.makeText(getContext(), "密码长度在6-18之间",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.regist_phone:
			if (!hasFocus) {
				phoneStr = et_phone.getText().toString().trim();
				// An empty phone is not reported on blur even though registCheck requires it when
				// the field is visible.
				if (!TextUtils.isEmpty(phoneStr)) {
					if (!RegexUtils.checkPhone(phoneStr)) {
						Toast.makeText(getContext(), "请输入正确的电话号码",
								Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case R.id.regist_email:
			if (!hasFocus) {
				emailStr = et_email.getText().toString().trim();
				if (TextUtils.isEmpty(emailStr)) {
					Toast.makeText(getContext(), "邮箱不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (!RegexUtils.checkEmail(emailStr)) {
					Toast.makeText(getContext(), "邮箱格式错误", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	// 进度条相关
	public void showProgress() {
		((LoginActivity) getContext()).showProgress();
	}

	/**
	 * Both progress methods delegate to LoginActivity, so the Context must be that activity.
	 */
	public void removeProgress() {
		((LoginActivity) getContext()).removeProgress();
	};
}
