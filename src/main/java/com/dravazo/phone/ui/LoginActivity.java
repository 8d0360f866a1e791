/*
 * Login screen that signs a user in with a typed account and password or through the QQLogin,
 * WXLogin and WBLogin helpers, and shows the register and forgot-password widgets as overlays.
 * Typed credentials are checked for emptiness and the password is MD5-hashed before
 * LoginController sends the request. The controller's callback stores the returned profile in
 * shared preferences and opens the user center. Both overlays share one container, rl_container,
 * and its visibility tells onKeyDown whether Back closes an overlay or the whole screen.
 * Third-party flows register this activity with DravaZoApplication.setIntextCtx before handing
 * off, and the Weibo flow answers through the WeiboAuthListener methods.
 */
package com.dravazo.phone.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.LoginInfoEntity;
import com.dravazo.phone.entity.ThirdLoginEntity;
import com.dravazo.phone.login.LoginReq;
import com.dravazo.phone.login.QQLogin;
import com.dravazo.phone.login.WBLogin;
import com.dravazo.phone.login.WXLogin;
import com.dravazo.phone.service.controller.LoginController;
import com.dravazo.phone.share.AccessTokenKeeper;
import com.dravazo.phone.util.ErrorCodeCheck;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.Md5Utils;
import com.dravazo.phone.util.RegexUtils;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.widget.UserForgetWidget;
import com.dravazo.phone.widget.UserRegistWidget;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.reflect.Field;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, WeiboAuthListener {
	/**
	 * What codes for handleMessage, each mapped there to a short toast.
	 */
	private static final int MSG_USERID_FOUND = 0x01;
	private static final int MSG_LOGIN = 0x02;
	private static final int MSG_AUTH_CANCEL = 0x03;
	private static final int MSG_AUTH_ERROR = 0x04;
	private static final int MSG_AUTH_COMPLETE = 0x05;
	private static final int MSG_ONFAILURE = 0x06;
	private static final int MSG_REGISTE_RESULT = 0x07;
	
	private static final int LOGIN = 0x08;
	private static final int ERRORMSG = 0x09;
	
	private ImageView iv_back;
	/**
	 * Overlay container shared by the register and forgot-password widgets; onKeyDown checks its
	 * visibility to decide what Back does.
	 */
	private RelativeLayout rl_container;
	private EditText et_user, et_pwd;
	private ImageButton btn_qq, btn_weixin, btn_weibo, btn_login;
	private SsoHandler ssoHandler = null; // 新浪微博 Sso 授权
	private TextView tv_forgetPwd,tv_register;
	/**
	 * Set when the page is shown and cleared to null only after its exit animation ends, so
	 * onKeyDown checks it for null before removing.
	 */
	private UserRegistWidget registPage = null;
	private UserForgetWidget forgetPage = null;
	private LoginController controller = null;
	private ResolutionUtil resolutionUtil;
	/**
	 * Account name of the last login attempt; the success callback saves it under the username
	 * preference.
	 */
	private String  userStr;
	
	/**
	 * Weibo token, either read from storage when the button is pressed or parsed from the
	 * authorize result in onComplete.
	 */
	private Oauth2AccessToken accessToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_login);
	    initView();
	    setListener();
	    
	}
	
	private void initView() {
		// The callBack field initializer has already run when onCreate calls this, so the
		// controller gets a non-null callback.
		controller = new LoginController(this, callBack);
		resolutionUtil = new ResolutionUtil(this);
		rl_container =(RelativeLayout)this.findViewById(R.id.container);
		iv_back = (ImageView) this.findViewById(R.id.login_back);
		et_user = (EditText) this.findViewById(R.id.login_user);
		et_pwd = (EditText) this.findViewById(R.id.login_pwd);
		btn_login = (ImageButton) this.findViewById(R.id.login_btn);
		btn_qq = (ImageButton) this.findViewById(R.id.login_qq);
		btn_weixin = (ImageButton) this.findViewById(R.id.login_weixin);
		btn_weibo = (ImageButton) this.findViewById(R.id.login_weibo);

		RelativeLayout rl_login_tools = (RelativeLayout) this.findViewById(R.id.login_tools);
		RelativeLayout rl_login_sanfang = (RelativeLayout) this.findViewById(R.id.login_sanfang);
		View divider = this.findViewById(R.id.login_divider);
		tv_forgetPwd = (TextView) this.findViewById(R.id.login_forget);
		tv_register = (TextView) this.findViewById(R.id.login_register);

		//decide view's location
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_back.getLayoutParams();
		// The boolean passed to px2dp2px is true for left margins and widths and false for top
		// margins and heights. The params are changed in place without setLayoutParams, which
		// takes effect because the first layout pass has not run yet during onCreate.
		layoutParams.leftMargin= resolutionUtil.px2dp2px(22, true);
		layoutParams.topMargin= resolutionUtil.px2dp2px(20, false);
		
		layoutParams = (RelativeLayout.LayoutParams)et_user.getLayoutParams();
		layoutParams.topMargin=resolutionUtil.px2dp2px(350, false);
		layoutParams.leftMargin = resolutionUtil.px2dp2px(94, true);
		
		layoutParams = (RelativeLayout.LayoutParams)et_pwd.getLayoutParams();
		layoutParams.topMargin=resolutionUtil.px2dp2px(32, false);
		layoutParams.leftMargin = resolution.px2dp2px(94, true);

		layoutParams = (RelativeLayout.LayoutParams)btn_login.getLayoutParams();
		layoutParams.topMargin=resolution.px2dp2px(32, false);
		layoutParams.leftMargin = resolution.px2dp2px(94, true);

		layoutParams = (RelativeLayout.LayoutParams)divider.getLayoutParams();
		layoutParams.width = resolutionUtil.px2dp2px(3, true);
		layoutParams.height = resolutionUtil.px2dp2px(40, false);
		layoutParams.leftMargin = resolutionUtil.px2dp2px(30, true);

		layoutParams = (RelativeLayout.LayoutParams)tv_register.getLayoutParams();
		layoutParams.leftMargin = resolutionUtil.px2dp2px(38, true);
		tv_register.setTextSize(resolutionUtil.px2sp2px(30));
		
		
		layoutParams = (RelativeLayout.LayoutParams)rl_login_tools.getLayoutParams();
		layoutParams.topMargin=resolutionUtil.px2dp2px(32, false);
		layoutParams.leftMargin = resolutionUtil.px2dp2px(208, true);

		layoutParams = (RelativeLayout.LayoutParams)rl_login_sanfang.getLayoutParams();
		layoutParams.topMargin=resolutionUtil.px2dp2px(64, false);
		layoutParams.leftMargin = resolutionUtil.px2dp2px(132, true);
		
		layoutParams = (RelativeLayout.LayoutParams)btn_weibo.getLayoutParams();
		layoutParams.leftMargin=resolutionUtil.px2dp2px(87, true);

		layoutParams = (RelativeLayout.LayoutParams)btn_weixin.getLayoutParams();
		layoutParams.leftMargin=resolutionUtil.px2dp2px(87, true);
		
		initDialog();
	}	
	private void initDialog() {
		
		
	}
	private void initData() {
		
		
	}
	/**
	 * Public so code holding this activity can show or hide the progress dialog kept by the base
	 * class.
	 */
	public void showProgress(){
		super.showProgressDialog();
	}
	public void  removeProgress(){
		super.removeProgressDialog();
	}
	/**
	 * 设置点击事件
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_weibo.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
		    finish();
		    break;		
		case R.id.login_btn:
		    loginCheck();
		    break;
		case R.id.login_forget:
		    disPlayForgetPage();
		    break;
		case R.id.login_register:
		    disPlayRegistPage();
		    break;
		case R.id.login_qq:
			// Each third-party branch starts its flow and then registers this activity with the
			// application; the QQ and WX branches also show progress, which removeProgress hides
			// again, for example in onRestart.
			QQLogin.loginQQ(this,this);		
			DravaZoApplication.setIntextCtx(this);
			this.showProgress();
		    break;
		case R.id.login_weixin:		
			  WXLogin.requestCode(this.getApplicationContext());
			  DravaZoApplication.setIntextCtx(this);
			  this.showProgress();
		    break;
		case R.id.login_weibo:	
			Logger.e("==", "is the btn click");
			// The third argument is the redirect address and the fourth the list of requested
			// permission scopes.
			WeiboAuth weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");			
			// A stored token whose uid and token are both non-empty skips authorization and
			// fetches the profile at once; otherwise anthorize starts authorization, which answers
			// through onComplete, onCancel or onWeiboException.
			accessToken = AccessTokenKeeper.readWeiBoAccessToken(this.getApplicationContext());
	        if(!"".equals(accessToken.getUid()) && !"".equals(accessToken.getToken())){
	        	Logger.e("==", " if this is display  ,token on sp is not null");
	        	WBLogin.getUserInfoForWb(this,accessToken);
	        }else{
	        	Logger.e("==", " if this is display  ,token on sp is  null need to regist");
	        	weiboAuth.anthorize(this);
	        }
			new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
			DravaZoApplication.setIntextCtx(this);
		    break;
		}
	}
	/**
	 * 对账号和密码进行非空判断 并进行网络请求
	 */
	private void loginCheck() {
		// Both fields are trimmed, so "  " counts as empty and " bob " is sent as "bob"; the user
		// name is checked first, and the else-if chain shows at most one toast.
		userStr = et_user.getText().toString().trim();
		String pwdStr = et_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(userStr)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(pwdStr)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			// The password leaves this method only as its Md5Utils.MD5Encode hash.
			loginUser(userStr,  Md5Utils.MD5Encode(pwdStr));
		}
	}
	/**
	 * 根据账号和密码去服务器登录用户
	 * @param userStr
	 * @param pwdStr
	 */
	public void loginUser( String userStr,String pwdStr) {
		// Progress is shown before the request and removed in both branches of LoginDataDone;
		// userStr is stored again because this public method can be called without loginCheck.
		this.showProgress();
		this.userStr = userStr;
		this.controller.getLoginInfo(userStr, pwdStr);
	}
	/**
	 *设置callback对象，得到异步回调之后所执行的操作
	 */
	private LoginController.LoginCallback callBack = new LoginController.LoginCallback() {

		
		@Override
		public void LoginDataDone(ApiResult result) {
		
			// Success means exactly the error code N00000; anything else hides progress and stays
			// on this screen, with a toast only when the result is non-null.
			if (result != null && "N00000".equals(result.getErrorCode())) {
	
				// Expects at least one parsed entry and stores only the first.
				List<LoginInfoEntity> lists = ResultParserUtils.parserResultList(result, new LoginInfoEntity());	
				SaveUserInfoToLocal(lists.get(0));	
			    removeProgress();
			    // Runs after SaveUserInfoToLocal, so the typed account name overwrites the
			    // server's username under the same username key.
			    SharedPreferencesUtils.saveString(LoginActivity.this, "username", userStr);
			    toUserCenter();
			}else{
				if (result != null) {
					Toast.makeText(LoginActivity.this, ErrorCodeCheck.check(result.getErrorCode()), Toast.LENGTH_SHORT).show();
				}
				removeProgress();
			}
	
		}

		@Override
		public void LostFoundDone(Boolean result) {

		}

		@Override
		public void registDone(String result) {

		}

	};
	/**
	 * 显示注册页
	 */
	private void disPlayRegistPage(){
		Logger.e("==","anima reg in" +LoginActivity.class.hashCode());
        rl_container.setVisibility(View.VISIBLE);
        // Each call builds a fresh widget and adds it to the container; a page is removed only by
        // removeRegistPage once its exit animation ends.
        registPage = new UserRegistWidget(this);
        rl_container.addView(registPage);
        rl_container.bringToFront();//将其处于顶层
    	rl_container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_anim));
    
	}
	/**
	 * 显示忘记密码页面
	 */
	private void disPlayForgetPage(){ 
		Logger.e("==","anima for in" +LoginActivity.class.hashCode());
        rl_container.setVisibility(View.VISIBLE);
        // Same steps as disPlayRegistPage, with the forgot-password widget held in forgetPage.
        forgetPage = new UserForgetWidget(this);
        rl_container.addView(forgetPage);
        rl_container.bringToFront();//将其处于顶层
        rl_container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_anim));
	}
	/**
	 * 
	 * 移除注册页
	 */
	public void removeRegistPage(){
		Logger.e("==","anima reg out" +LoginActivity.class.hashCode());
		// The widget is removed, nulled and the container hidden only when the exit animation
		// ends, so the page stays on screen while it animates out.
		Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
		exitAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					rl_container.removeView(registPage);
					registPage=null;
					rl_container.setVisibility(View.GONE);
					Logger.e("==","anima reg out" +rl_container.getVisibility());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
		});
		rl_container.startAnimation(exitAnimation);

	}
	/**
	 * Mirrors removeRegistPage for the forgot-password widget held in forgetPage.
	 */
	public void removeForgetPage(){
		Logger.e("==","anima for out" +LoginActivity.class.hashCode());
		Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
		exitAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
					rl_container.removeView(forgetPage);
					forgetPage=null;
					rl_container.setVisibility(View.GONE);
					Logger.e("==","anima for out" +rl_container.getVisibility());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
		});
		rl_container.startAnimation(exitAnimation);

	}
	/**
	 * 消息监听方法
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		// Returning false lets the Handler run its own handleMessage after the toast; codes
		// without a case show nothing.
		switch (msg.what) {
		
			case MSG_USERID_FOUND:
			Toast.makeText(this, "用户信息已存在，正在跳转登录操作…",Toast.LENGTH_SHORT).show();
			break;
			
			case MSG_AUTH_CANCEL:
			Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
			break;
			
			case MSG_AUTH_ERROR:
			Toast.makeText(this, "授权操作遇到错误", Toast.LENGTH_SHORT).show();
			break;
			
			case MSG_AUTH_COMPLETE:
			Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
			break;
			case LOGIN:
			Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
			break;
			case ERRORMSG:
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			break;

		}
		return false;
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it closes any visible overlay, or else finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rl_container.getVisibility() == View.VISIBLE) {
				if (forgetPage != null && forgetPage.getVisibility() == View.VISIBLE) {
					Logger.e("==","anima for out not null");
					removeForgetPage();
				}
				if (registPage != null && registPage.getVisibility() == View.VISIBLE) {
					Logger.e("==","anima reg out not null");
					removeRegistPage();
				}
				// The container is hidden right away, before the exit animations end; their end
				// listeners then remove the widgets and set it to GONE again.
				rl_container.setVisibility(View.GONE);
			} else {
				Logger.e("==","anima fnish activity" +LoginActivity.class.hashCode());
				this.finish();
			}
			return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 跳转到个人中心
	 */
	public void toUserCenter(){
		IntentUtil.LoginToUserCenter(this);
		finish();
	}
	/**
	 * 保存用户信息
	 */
	protected void SaveUserInfoToLocal(LoginInfoEntity info) {
		// Each profile field is written under its own key; the username written here is
		// overwritten right after by LoginDataDone.
		SharedPreferencesUtils.saveString(this, "username", info.getUsername());// 用户名
		SharedPreferencesUtils.saveString(this, "userid", info.getUser_id());// 用户id
		SharedPreferencesUtils.saveString(this, "email", info.getEmail());// 邮箱
		SharedPreferencesUtils.saveString(this, "mobile", info.getMobile());// 电话
		SharedPreferencesUtils.saveString(this, "headpic", info.getHead_pic());// 头像
		SharedPreferencesUtils.saveString(this, "user_is_effective", info.getUser_is_effective());// 登录状态	
		SharedPreferencesUtils.saveString(this, "sex", info.getSex());// 性别	
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Registers this activity again as the application's current context each time it returns
		// to the foreground.
		DravaZoApplication.setIntextCtx(this);
		
	}
	@Override
	protected void onRestart() {
		
		super.onRestart();
		// When the application context has been cleared, a restart closes the progress dialog and
		// the screen instead of resuming it.
		if(DravaZoApplication.getIntextCtx()==null){
		this.removeProgress();
		this.finish();
		}
	}
	/**
	 * 处理微博登录
	 */
	   @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        // SSO 授权回调
	        if (ssoHandler != null) {
	            // Passes activity results to the SSO handler only when one has been set.
	            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
	    }

	@Override
    public void onCancel() {
        Logger.e("==", "wb login resp cancel :");
    }
	@Override
	public void onComplete(Bundle values) {
		Logger.e("==", "wb login resp :" + values.toString());
        // The token is saved only when its session is valid, but the profile request below runs
        // either way.
        accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            AccessTokenKeeper.writeWeiBoAccessToken(getApplicationContext(), accessToken);
        }
        WBLogin.getUserInfoForWb(this, accessToken);
    }

    @Override
	public void onWeiboException(WeiboException e) {
    	Logger.e("==", "wb login resp exception :" + e.toString());
	}
    	
    /**
     * Static so it can run with any Context. It asks for a new nickname, checks it with
     * RegexUtils.checkUserName, then sets it on entity and sends entity and code again through
     * LoginReq.getUserInfoFromServer.
     */
    public static void reNickNameDialog(final Context context,final ThirdLoginEntity entity,final int code){
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
    	dialogBuilder.setTitle("提示：");
    	dialogBuilder.setIcon(R.drawable.logo);
    	dialogBuilder.setMessage("昵称重复，请输入昵称");
    	View v = LayoutInflater.from(context).inflate(R.layout.layout_alertdialog_rename, null);//加载自定义的布局文件
    	final EditText edit_remane = (EditText) v.findViewById(R.id.editText_rename);
    	dialogBuilder.setView(v);    	
    	dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = edit_remane.getText().toString().trim();
				
				if(name!=null&&!"".equals(name)){
					if(!RegexUtils.checkUserName(name)){
						Toast.makeText(context, "用户名不符合规则", Toast.LENGTH_LONG).show();
						try {
			        		// AlertDialog dismisses itself after this click handler; with mShowing
			        		// false that dismiss treats the dialog as already closed, so it stays
			        		// open for another try.
			        		Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				            field.setAccessible(true);
				            // 将mShowing变量设为false，表示对话框已关闭
				            field.set(dialog, false);
				          } catch (Exception e) {
				            e.printStackTrace();
				          }
						return;
					}
					try {
		        		// A valid name sets mShowing back so the normal dismiss closes the dialog,
		        		// which matters when an earlier invalid try set it false.
		        		Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			            field.setAccessible(true);
			            // 将mShowing变量恢复为true，确定之后对话框照常关闭
			            field.set(dialog, true);
			          } catch (Exception e) {
			            e.printStackTrace();
			          }
					entity.setNickName(name);
					LoginReq.getUserInfoFromServer(entity,context,code);		
				}else{
					// An empty entry keeps the dialog open the same way as an invalid name.
					Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
					try {
		        		Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			            field.setAccessible(true);
			            // 将mShowing变量设为false，表示对话框已关闭
			            field.set(dialog, false);
			          } catch (Exception e) {
			            e.printStackTrace();
			          }
				}
			}
		});
    	dialogBuilder.show();

    }


}
