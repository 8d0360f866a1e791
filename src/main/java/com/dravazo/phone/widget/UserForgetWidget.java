/*
 * Shows a password-recovery form, scales its text sizes and margins through ResolutionUtil, and
 * sends the trimmed username to LoginController.getLostFoundInfo when the submit button is tapped.
 * The host Context must be a LoginActivity, because showing progress, hiding progress and closing
 * the page are all done by casting to it. The controller reports back through callBack, whose
 * LostFoundDone shows a toast and hides the progress shown before the request.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.service.controller.LoginController;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.util.ResolutionUtil;

public class UserForgetWidget extends RelativeLayout implements View.OnClickListener{
	
	private RelativeLayout view;
	private ImageView iv_back;
	private EditText et_user;
	private ImageButton btn_forget;
	private ResolutionUtil resolutionUtil;
	private LoginController controller;

	
	public UserForgetWidget(Context context) {
		super(context);
		init();
	}
	
	public UserForgetWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public UserForgetWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (RelativeLayout) inflater.inflate(R.layout.login_forgetpwd_layout, null);
		this.addView(view);
		initView();
		setListener();
	}
	
	private void initView(){
		resolutionUtil = new ResolutionUtil(getContext());
		// callBack is set by a field initializer, which runs after super() but before init() in
		// the constructor body, so it is already non-null when passed here.
		controller = new LoginController(getContext(), callBack);
		TextView tv_forget = (TextView) findViewById(R.id.forget_str);
		iv_back = (ImageView) findViewById(R.id.forget_back);
		et_user = (EditText) findViewById(R.id.forget_user);
		btn_forget = (ImageButton) findViewById(R.id.forget_btn);
		
		tv_forget.setTextSize(resolutionUtil.px2sp2px(39));
		TextView tv_tips = (TextView) findViewById(R.id.forget_tips);
		tv_tips.setTextSize(resolutionUtil.px2sp2px(28));
		tv_tips.setLineSpacing(resolutionUtil.px2dp2px(15,false), 1);
		
		
		// Each cast assumes the view sits directly in a RelativeLayout in the inflated layout; the
		// margins are written into the existing params objects before the first layout pass.
		LayoutParams Params = (LayoutParams) tv_forget.getLayoutParams();
		Params.topMargin = resolutionUtil.px2dp2px(38,false);
		
		Params = (LayoutParams) iv_back.getLayoutParams();
		Params.leftMargin = resolutionUtil.px2dp2px(22,true);
		Params.topMargin = resolutionUtil.px2dp2px(20,false);
		
		Params = (LayoutParams) et_user.getLayoutParams();
		Params.topMargin = resolutionUtil.px2dp2px(244,false);
		
		Params = (LayoutParams) btn_forget.getLayoutParams();
		Params.topMargin = resolutionUtil.px2dp2px(34,false);
		
		Params = (LayoutParams) tv_tips.getLayoutParams();
		Params.topMargin = resolutionUtil.px2dp2px(24,false);
		
		initDialog();
	}
	
	private void initDialog(){

	}
	
	public void showProgress(){
		((LoginActivity) getContext()).showProgress();
	}
	
	public void removeProgress(){
		((LoginActivity) getContext()).removeProgress();
	}
	
	private void setListener(){
		iv_back.setOnClickListener(this);
		btn_forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_back:
			((LoginActivity) getContext()).removeForgetPage();
			break;
		case R.id.forget_btn:
			// Trimming means input of only spaces counts as empty, so it gets the toast and no
			// request is sent.
			String userStr = et_user.getText().toString().trim();
			if (TextUtils.isEmpty(userStr)) {
				Toast.makeText(getContext(), "用户名不能为空", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			// Every branch of LostFoundDone hides this progress again.
			showProgress();
			controller.getLostFoundInfo(userStr);
			break;

		default:
			break;
		}
	}
	
	private LoginController.LoginCallback callBack = new LoginController.LoginCallback() {
		
		@Override
		public void registDone(String result) {
			
		}
		
		@Override
		public void LostFoundDone(Boolean isSuccess) {
			// The result has three states: null is reported as a failure to reach the server, true
			// as success and false as a plain failure.
			if (isSuccess == null) {
				Toast.makeText(getContext(), "连接服务器失败", Toast.LENGTH_SHORT).show();
				removeProgress();
			}else if (isSuccess) {
				Toast.makeText(getContext(), "找回成功，已发送至注册邮箱", Toast.LENGTH_SHORT).show();
				removeProgress();
			}else {
				Toast.makeText(getContext(), "找回失败", Toast.LENGTH_SHORT).show();
				removeProgress();
			}
		}
		
		@Override
		public void LoginDataDone(ApiResult obj) {
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so taps on blank parts of the form never reach the
		// views behind it.
		return true;
	}

}
