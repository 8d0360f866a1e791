/*
 * Runs the account settings screen, showing the saved profile values and letting the user change
 * the avatar, phone, email, password and sex, or log out. onCreate inflates the main layout and
 * adds two overlays to it: a photo source menu and an edit panel shared by the phone, email and
 * password edits. Phone and email changes go through UserInfoController and come back through
 * mCallBack, while sex, password and logout send Volley requests directly. Avatar changes run as a
 * chain of activity results (pick or capture, then crop, then save and upload). The currentModify
 * flag and the modifyStr field carry state between the tap that opens the edit panel, the save,
 * and the async reply.
 */
package com.dravazo.phone.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.constants.ApiConstant;
import com.dravazo.phone.login.LoginReq;
import com.dravazo.phone.service.controller.UserInfoController;
import com.dravazo.phone.service.request.UserPhotoUploadRequest;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.Md5Utils;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.SysUtils;
import com.dravazo.phone.util.UploadUtil;
import com.dravazo.phone.widget.UserInfoItemWidget;
import com.dravazo.phone.widget.manager.TitleManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click and touch listener for its own rows, the menu overlay, the edit panel's
 * clear icons and the sex dialog's buttons, so one switch in onClick handles all of them.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/** view */
	private RelativeLayout view;
	/** 手机设置 */
	private UserInfoItemWidget phone_setting;
	/** 照片设置 */
	private UserInfoItemWidget photo_setting;
	/** 名字设置 */
	private UserInfoItemWidget name_setting;
	/** 邮箱设置 */
	private UserInfoItemWidget email_setting;
	/** 密码设置 */
	private UserInfoItemWidget pwd_setting;
	/** 性别设置 */
	private UserInfoItemWidget sex_setting;
	/** 退出登录 */
	private ImageView loginout;
	/** 选择菜单 */
	private View menuView;
	/**
	 * Rows of the photo source menu; they are looked up in initMenuView and wired in setListener,
	 * so initMenuView must run first.
	 */
	private RelativeLayout rl_photo;
	private RelativeLayout rl_album;
	private ImageView iv_cancel;
	/** 绑定手机和邮箱的view */
	private RelativeLayout modifyView;
	/** 新密码输入区域 */
	private RelativeLayout modifyView_pwd;
	/** 重复新密码输入区域 */
	private RelativeLayout modifyView_pwd_re;
	/** 输入框清空按钮 */
	private ImageView iv_delete;
	/** 密码输入框清空按钮 */
	private ImageView iv_delete_pwd;
	/** 密码重复输入框清空按钮 */
	private ImageView iv_delete_pwd_re;
	/** 针对某一项数据修改 */
	private String currentModify;
	/** 输入手机或邮箱或者密码框 */
	private EditText et_modify;
	/** 输入新密码框 */
	private EditText et_modify_pwd;
	/** 重复输入新密码框 */
	private EditText et_modify_pwd_re;
	/**
	 * Dimmed area around the menu; a touch on it closes the menu through onTouch.
	 */
	private RelativeLayout rl_menu_bg;

	/**
	 * Set to "1" or "0" by the sex dialog buttons in onClick, then used both in the request URL
	 * and when the success reply picks the label to show.
	 */
	public String sexStr;
	/** 手机标志 */
	private static final String PHONE_FLAG = "1";
	/** 邮箱标志 */
	private static final String EMAIL_FLAG = "2";
	/** 修改密码标志 */
	private static final String PASSWORD_FLAG = "3";
	/**
	 * Replaced with a new Dialog on every showSexView call; the modifySex reply dismisses
	 * whichever dialog is current at that moment.
	 */
	private Dialog sexDialog;
	/**
	 * Fetched and bound to this activity in onResume, so methods that use it, such as
	 * showModifyView, depend on onResume having run.
	 */
	private TitleManager titleManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView needs the inflated root, and the two overlays are added to
		// that root before setListener wires their children.
		view = (RelativeLayout) mInflater.inflate(R.layout.userinfo_layout,
				null);
		setContentView(view);
		initView();
		initMenuView();
		initModifyView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		// The title is rebuilt on every resume; if the edit panel was left open, the edit title is
		// shown again rather than the profile title.
		titleManager = TitleManager.getInstance();
		titleManager.init(this);
		if (modifyView.getVisibility() == View.VISIBLE) {
			titleManager.showModifyTitle();
		} else {
			titleManager.showUserInfoTitle();
		}
		super.onResume();
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		phone_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_phone_manager);
		photo_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_photo_manager);
		email_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_email_manager);
		name_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_name_manager);
		sex_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_sex_manager);
		pwd_setting = (UserInfoItemWidget) view
				.findViewById(R.id.userinfo_password_manager);
		// Accounts signed in through one of the three third-party logins have no password row.
		// INVISIBLE keeps its space in the layout, so the rows below it do not shift.
		int tag = DravaZoApplication.getThirdLoginIcon();
		if (tag == LoginReq.WX_CODE || tag == LoginReq.QQ_CODE || tag == LoginReq.WB_CODE) {
			pwd_setting.setVisibility(View.INVISIBLE);
		} else {
			pwd_setting.setVisibility(View.VISIBLE);
		}
		loginout = (ImageView) view.findViewById(R.id.userinfo_loginout);

		// 设置px2dp2px（dp）
		RelativeLayout.LayoutParams paramsphoto = (RelativeLayout.LayoutParams) photo_setting
				.getLayoutParams();
		// Margins are given in design pixels and converted by the shared resolution helper, so
		// spacing scales with the screen.
		paramsphoto.topMargin = resolution.px2dp2px(44.0f, false);
		RelativeLayout.LayoutParams paramsphone = (RelativeLayout.LayoutParams) phone_setting
				.getLayoutParams();
		paramsphone.topMargin = resolution.px2dp2px(46.0f, false);
		RelativeLayout.LayoutParams paramspwd = (RelativeLayout.LayoutParams) pwd_setting.getLayoutParams();
		paramspwd.topMargin = resolution.px2dp2px(46.0f, false);
		RelativeLayout.LayoutParams paramsout = (RelativeLayout.LayoutParams) loginout.getLayoutParams();
		paramsout.bottomMargin = resolution.px2dp2px(100.0f, false);

	}

	/**
	 * The menu is inflated once, added to the root and hidden; showMenuView and removeMenuView
	 * only switch its visibility.
	 */
	private void initMenuView() {
		menuView = mInflater.inflate(R.layout.userinfo_menu_view, null);
		view.addView(menuView);
		menuView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) menuView.getLayoutParams();
		// The overlay is placed below the title bar, so the title stays visible while the menu is
		// open.
		layout.addRule(RelativeLayout.BELOW, R.id.userinfo_title);
		RelativeLayout rl_menu = (RelativeLayout) menuView
				.findViewById(R.id.rl_menu);
		rl_menu_bg = (RelativeLayout) menuView.findViewById(R.id.rl_menu_bg);
		rl_photo = (RelativeLayout) menuView.findViewById(R.id.rl_menu_photo);
		rl_album = (RelativeLayout) menuView.findViewById(R.id.rl_menu_album);
		TextView tv_photo = (TextView) menuView
				.findViewById(R.id.userinfo_menu_photo);
		TextView tv_album = (TextView) menuView
				.findViewById(R.id.userinfo_menu_album);
		iv_cancel = (ImageView) menuView.findViewById(R.id.userinfo_menu_cancel);

		tv_photo.setTextSize(resolution.px2sp2px(36.0f));
		tv_album.setTextSize(resolution.px2sp2px(36.0f));
		RelativeLayout.LayoutParams layoutMenu = (RelativeLayout.LayoutParams) rl_menu.getLayoutParams();
		layoutMenu.height = resolution.px2dp2px(450.0f, false);
		RelativeLayout.LayoutParams layoutPhoto = (RelativeLayout.LayoutParams) rl_photo.getLayoutParams();
		layoutPhoto.topMargin = resolution.px2dp2px(50.0f, false);
		RelativeLayout.LayoutParams layoutAblum = (RelativeLayout.LayoutParams) rl_album.getLayoutParams();
		layoutAblum.topMargin = resolution.px2dp2px(20.0f, false);
		RelativeLayout.LayoutParams layoutCancel = (RelativeLayout.LayoutParams) iv_cancel.getLayoutParams();
		layoutCancel.topMargin = resolution.px2dp2px(50.0f, false);
	}

	/**
	 * Builds the edit panel used for the phone, email and password edits; the two new-password
	 * rows are shown only for a password edit.
	 */
	private void initModifyView() {
		modifyView = (RelativeLayout) mInflater.inflate(
				R.layout.userinfo_modify_view, null);
		view.addView(modifyView);
		// The panel starts hidden; onResume and onKeyDown read this visibility to decide which
		// title to show and what Back does.
		modifyView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) modifyView.getLayoutParams();
		layout.topMargin = resolution.px2dp2px(34.0f, false);
		layout.addRule(RelativeLayout.BELOW, R.id.userinfo_title);
		et_modify = (EditText) modifyView.findViewById(R.id.et_modify);
		iv_delete = (ImageView) modifyView.findViewById(R.id.userinfo_modify_delete);
		et_modify_pwd = (EditText) modifyView
				.findViewById(R.id.et_modify_newpwd);
		iv_delete_pwd = (ImageView) modifyView.findViewById(R.id.userinfo_modify_delete_newpwd);
		et_modify_pwd_re = (EditText) modifyView
				.findViewById(R.id.et_modify_newpwd_re);
		iv_delete_pwd_re = (ImageView) modifyView.findViewById(R.id.userinfo_modify_delete_newpwd_re);
		modifyView_pwd = (RelativeLayout) modifyView
				.findViewById(R.id.rl_userinfo_modify_newpwd);
		modifyView_pwd_re = (RelativeLayout) modifyView
				.findViewById(R.id.rl_userinfo_modify_newpwd_re);
		et_modify.setPadding(resolution.px2dp2px(40.0f, true), 0, 0, 0);
		et_modify_pwd.setPadding(resolution.px2dp2px(40.0f, true), 0, 0, 0);
		et_modify_pwd_re
				.setPadding(resolution.px2dp2px(40.0f, true), 0, 0, 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_delete.getLayoutParams();
		params.rightMargin = resolution.px2dp2px(36.0f, true);
		params.topMargin = resolution.px2dp2px(34.0f, false);
		// The same LayoutParams object is passed to both password clear icons, so all three clear
		// icons share one margin object and a change to it moves all of them.
		iv_delete_pwd.setLayoutParams(params);
		iv_delete_pwd_re.setLayoutParams(params);
		initProgressBar();
		// Consumes every touch on the edit panel so taps cannot fall through to the profile rows
		// behind it.
		modifyView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initProgressBar() {
	}

	/**
	 * Fills the rows from shared preferences and uses a default label where no phone, email or sex
	 * is stored. It is also called from removeModifyView to refresh the rows after an edit, and
	 * each call builds a new controller.
	 */
	private void initData() {
		controller = new UserInfoController(this, mCallBack);
		email_setting.setItemDesc(SharedPreferencesUtils.getString(this,
				"email", "未绑定"));
		phone_setting.setItemDesc(SharedPreferencesUtils.getString(this,
				"mobile", "未绑定"));
		name_setting.setItemDesc(SharedPreferencesUtils.getString(this,
				"username", null));
		photo_setting.setHeadPic(SharedPreferencesUtils.getString(this,
				"headpic", null));
		sex_setting.setItemDesc(SharedPreferencesUtils.getString(this, "sex",
				"未绑定"));
		photo_setting.setItemName("头像");
		name_setting.setItemName("昵称");
		email_setting.setItemName("绑定邮箱");
		phone_setting.setItemName("绑定手机");
		sex_setting.setItemName("性别");
		pwd_setting.setItemName("密码修改");
		pwd_setting.setItemDesc("");
		photo_setting.setItemHeight(resolution.px2dp2px(200.0f, false));
		photo_setting.removeTextView();
		photo_setting.showPhotoView();
	}

	private void setListener() {
		phone_setting.setOnClickListener(this);
		photo_setting.setOnClickListener(this);
		pwd_setting.setOnClickListener(this);
		sex_setting.setOnClickListener(this);
		email_setting.setOnClickListener(this);
		name_setting.setOnClickListener(this);
		loginout.setOnClickListener(this);
		rl_album.setOnClickListener(this);
		rl_photo.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		iv_delete_pwd.setOnClickListener(this);
		iv_delete_pwd_re.setOnClickListener(this);
		rl_menu_bg.setOnTouchListener(this);
	}

	public void showProgress() {
		super.showProgressDialog();
	}

	public void removeProgress() {
		super.removeProgressDialog();
	}

	/**
	 * Created when the field is initialized, which happens before onCreate, so it is ready when
	 * initData passes it to the controller.
	 */
	private UserInfoController.UserInfoCallBack mCallBack = new UserInfoController.UserInfoCallBack() {

		@Override
		public void UserPhoneDone(String result) {
			// The new phone is saved only when the result text matches the success string;
			// otherwise the panel stays open, and in both cases the progress dialog is closed and
			// the result is shown as a toast.
			if ("成功".equals(result)) {
				// Saves modifyStr, which is the value that saveModify sent, so the saved phone
				// matches what was submitted.
				SharedPreferencesUtils.saveString(UserInfoActivity.this,
						"mobile", modifyStr);
				removeModifyView();
			}
			removeProgress();
			Toast.makeText(UserInfoActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void UserEmailDone(String result) {
			if ("成功".equals(result)) {
				SharedPreferencesUtils.saveString(UserInfoActivity.this,
						"email", modifyStr);
				removeModifyView();
			}
			removeProgress();
			Toast.makeText(UserInfoActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void UserPasswordDone(String result) {
			if ("成功".equals(result)) {
				removeModifyView();
			}
			removeProgress();
			Toast.makeText(UserInfoActivity.this, result, Toast.LENGTH_SHORT)
					.show();
		}

	};
	/** 实现类，数据处理反馈程序 */
	private UserInfoController controller;

	/**
	 * Request codes: 0 is the gallery pick, 1 is the camera, 2 is the crop. A pick or a capture
	 * starts a crop, and the crop result is saved and uploaded. Results other than RESULT_OK are
	 * dropped, and super is not called for them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The gallery hands back the chosen image as a content Uri in the result Intent.
				resizeImage(data.getData());
				break;
			case 1:
				if (SysUtils.hasSDCard()) {
					// The camera wrote to the file named in EXTRA_OUTPUT, so the crop reads that
					// same file rather than the result Intent.
					resizeImage(getImageUri());
				} else {
					Toast.makeText(UserInfoActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// A crop that returns no Intent is ignored, so the avatar stays as it was.
				if (data != null) {
					showResizeImage(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Read later by the controller callbacks when they save the phone or email, so it must still
	 * hold the submitted value when the reply arrives.
	 */
	private String modifyStr;
	private String newPwdStr;
	private String newPwdStrRe;

	@Override
	public void onClick(View v) {
		// For example, a tap on the email row sets currentModify to EMAIL_FLAG, and the save
		// button later sends the text to getUserModifyEmail.
		switch (v.getId()) {
		case R.id.userinfo_photo_manager:// 照片处理逻辑：点击后弹出两个按钮（拍照或者相册选取），进行相应处理
			showMenuView();
			break;
		case R.id.userinfo_phone_manager:// 手机处理逻辑：点击后弹出一个TextView，可以修改文字，保存时进行判断，给出提示
			currentModify = PHONE_FLAG;// 标志位，用于辨识正在修改的信息
			showModifyView();
			break;
		case R.id.userinfo_sex_manager:// 性别处理逻辑：弹出男女选择对话框
			showSexView();
			break;
		case R.id.userinfo_email_manager:// 邮箱处理逻辑：点击后弹出一个TextView，可以修改文字，保存时进行判断，给出提示
			currentModify = EMAIL_FLAG;// 标志位，用于辨识正在修改的信息
			showModifyView();
			break;
		case R.id.userinfo_password_manager:// 密码处理逻辑：点击后弹出两个TextView，可以修改文字，保存时进行判断，给出提示
			currentModify = PASSWORD_FLAG;// 标志位，用于辨识正在修改的信息
			showModifyView();
			break;
		case R.id.userinfo_loginout:// 退出登录处理：清除数据的同时返回登录界面
			// Clears the cached profile and resets the third-party login icon to -1 before the
			// server logout. Because finish runs at once, the login screen is opened later from
			// the logout reply.
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "username");
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "headpic");
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "code");
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "mobile");
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "email");
			SharedPreferencesUtils.removeStr(UserInfoActivity.this, "sex");
			DravaZoApplication.setThirdLoginIcon(-1);
			logout();
			finish();
			break;
		case R.id.rl_menu_album:// 相册选取
			pickPicture();
			break;
		case R.id.rl_menu_photo:// 照相
			takePhoto();
			break;
		case R.id.userinfo_menu_cancel:// 取消
			removeMenuView();
			break;
		case R.id.userinfo_modify_delete:// 清空输入框
			clearEditText();
			break;
		case R.id.userinfo_modify_delete_newpwd:// 清空输入的密码，重新输入
			et_modify_pwd.setText("");
			break;
		case R.id.userinfo_modify_delete_newpwd_re:// 清空重新输入的密码，重新输入
			et_modify_pwd_re.setText("");
			break;
		case R.id.sex_male:// 性别修改：选择男
			Logger.e("==", "if this display means the male is click");
			sexStr = "1";
			modifySex();
			break;
		case R.id.sex_famale:// 性别修改：选择女
			sexStr = "0";
			modifySex();
			break;
		default:
			break;
		}
	}

	/**
	 * The API key and sexStr are formatted into the ALERT_SEX URL. Only the reply code checked
	 * here updates the row and the saved label; any other code shows the raw reply. In both cases
	 * the dialog is dismissed.
	 */
	private void modifySex() {
		String url = String.format(ApiConstant.ALERT_SEX,
				((DravaZoApplication) getApplication()).getApiKey(), sexStr);
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							String code = new JSONObject(response).optString("code");
							if ("N00000".equals(code)) {
								Toast.makeText(UserInfoActivity.this, "修改成功",
										Toast.LENGTH_LONG).show();
								if ("0".equals(sexStr)) {
									sex_setting.setItemDesc("女");
									SharedPreferencesUtils.saveString(
											UserInfoActivity.this, "sex", "女");
								} else {
									sex_setting.setItemDesc("男");
									SharedPreferencesUtils.saveString(
											UserInfoActivity.this, "sex", "男");
								}
								sexDialog.dismiss();
							} else {
								Toast.makeText(UserInfoActivity.this,
										"修改fail" + response, Toast.LENGTH_LONG)
										.show();
								sexDialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		DravaZoApplication.getQueue().add(request);
	}

	private void showSexView() {
		// The dialog is shown before its content is set, because its window is then used to
		// replace the content with a sized layout.
		sexDialog = new Dialog(this);
		sexDialog.setTitle("选择性别");
		sexDialog.setCancelable(true);
		sexDialog.setCanceledOnTouchOutside(true);
		sexDialog.show();
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.modifysexlayout, null);
		TextView male = (TextView) dialogView.findViewById(R.id.sex_male);
		TextView famale = (TextView) dialogView.findViewById(R.id.sex_famale);
		// The dialog's buttons report to this activity's onClick, where their ids set sexStr.
		male.setOnClickListener(this);
		famale.setOnClickListener(this);
		sexDialog.getWindow().setContentView(dialogView,
				new RelativeLayout.LayoutParams(resolution.px2dp2px(200.0f, true),
						resolution.px2dp2px(150.0f, false)));
	}

	/**
	 * Asks the server to end the session for the current API key; only a successful reply clears
	 * the uid and the user data and opens the login screen.
	 */
	private void logout() {
		DravaZoApplication app = ((DravaZoApplication) getApplication());
		String url = String.format("http://api.tvservice.example:80/user/logout/%s", app.getApiKey());
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("==", "logout:" + response);
						if (DravaZoApplication.getUid() != null
								|| !"".equals(DravaZoApplication.getUid())) {
							DravaZoApplication.setUid("");
						}
						DravaZoApplication.getPuView().removeUserData();
						IntentUtil.HomeToUserLogin(UserInfoActivity.this);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		DravaZoApplication.getQueue().add(request);
	}

	/**
	 * Uses request code 0, so the chosen image goes on to the crop step.
	 */
	private void pickPicture() {// 选择照片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 0);
	}

	/**
	 * Uses request code 1. The camera is told to write its output to getImageUri, which the result
	 * handler then passes to the crop.
	 */
	private void takePhoto() {// 拍照
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (SysUtils.hasSDCard()) {
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					getImageUri());
			intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intentFromCapture, 1);
		} else {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_SHORT).show();
		}
	}

	/** 显示选择菜单 */
	public void showMenuView() {
		menuView.setVisibility(View.VISIBLE);
		menuView.bringToFront();
	}

	/** 去掉选择菜单 */
	public void removeMenuView() {
		menuView.setVisibility(View.GONE);
	}

	/** 显示修改视图 */
	public void showModifyView() {
		// Each branch clears the input before it fills it, so an edit never starts with text left
		// over from the previous one. The password branch leaves the field empty and sets a hint
		// instead.
		titleManager.showModifyTitle();
		if (PHONE_FLAG.equals(currentModify)) {
			modifyView_pwd.setVisibility(View.GONE);
			modifyView_pwd_re.setVisibility(View.GONE);
			titleManager.setModifyContent("绑定手机");
			clearEditText();
			et_modify.setText(SharedPreferencesUtils.getString(this, "mobile",
					""));
		} else if (EMAIL_FLAG.equals(currentModify)) {
			modifyView_pwd.setVisibility(View.GONE);
			modifyView_pwd_re.setVisibility(View.GONE);
			titleManager.setModifyContent("绑定邮箱");
			clearEditText();
			et_modify.setText(SharedPreferencesUtils
					.getString(this, "email", ""));
		} else if (PASSWORD_FLAG.equals(currentModify)) {
			clearEditText();
			titleManager.setModifyContent("密码修改");
			et_modify.setHint("请输入原始密码");
			modifyView_pwd.setVisibility(View.VISIBLE);
			modifyView_pwd_re.setVisibility(View.VISIBLE);
			et_modify_pwd.setHint("请输入新密码");
			et_modify_pwd_re.setHint("请再次输入新密码");
		}
		modifyView.setVisibility(View.VISIBLE);
		modifyView.bringToFront();
	}

	/** 去掉修改视图 */
	public void removeModifyView() {
		titleManager.showUserInfoTitle();
		initData();// 修改视图去除时，刷新界面
		modifyView.setVisibility(View.GONE);
	}

	/**
	 * 裁剪图片
	 * 
	 */
	public void resizeImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "circle");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * The camera output, the saved crop and the upload all use this same file in external storage,
	 * so each step overwrites the one before.
	 */
	private Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"/faceImage.jpg"));
	}

	/**
	 * Shows the cropped bitmap right away, writes it to the shared file as JPEG at quality 100,
	 * then starts the upload.
	 */
	private void showResizeImage(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			photo_setting.setPhotoImage(photo);
			File file;
			FileOutputStream fos = null;
			try {
				file = new File(Environment.getExternalStorageDirectory()
						+ "/faceImage.jpg");
				// Any existing file is deleted before the stream is opened, so the new JPEG fully
				// replaces the earlier capture.
				if (file.isFile()) {
					if (file.exists()) {
						file.delete();
					}
				}
				fos = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The upload is started even if the write failed, and in that case it sends whatever
			// the file then holds.
			upLoadImage();
		}
	}

	/**
	 * 上传文件
	 */
	private void upLoadImage() {
		// The upload runs on a plain background thread, and whatever the upload returns is saved
		// as the head picture.
		new Thread() {
			@Override
			public void run() {
				File file = new File(Environment.getExternalStorageDirectory(),
						"/faceImage.jpg");
				if (file != null) {
					String data = UploadUtil
							.uploadFile(file,
									new UserPhotoUploadRequest(
											UserInfoActivity.this)
											.executeToREST());
					Logger.e("msg", "uploadPhoto" + data);
					SharedPreferencesUtils.saveString(UserInfoActivity.this,
							"headpic", data);
				}
			}
		}.start();
	}

	public void finishView() {
		finish();
	}

	/**
	 * The keyboard is toggled only when the window's soft input mode is unspecified; in every case
	 * the edit panel is closed.
	 */
	public void cancelModify() {
		int softInputMode = getWindow().getAttributes().softInputMode;
		if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		removeModifyView();
	}

	public void saveModify() {
		// An empty or all-space entry returns at once, with no request and no progress dialog.
		modifyStr = et_modify.getText().toString().trim();
		if (modifyStr.isEmpty()) {
			return;
		} else if (PHONE_FLAG.equals(currentModify)) {
			controller.getUserModifyPhone(modifyStr);
		} else if (EMAIL_FLAG.equals(currentModify)) {
			controller.getUserModifyEmail(modifyStr);
		} else if (PASSWORD_FLAG.equals(currentModify)) {
			// In a password edit, et_modify holds the old password and the other two fields hold
			// the new one twice.
			newPwdStr = et_modify_pwd.getText().toString().trim();
			newPwdStrRe = et_modify_pwd_re.getText().toString().trim();
			if (newPwdStr.equals(newPwdStrRe)) {
				// For example, "abc12" has length 5 and is rejected, a 17-character password
				// passes, and an 18-character one is rejected.
				if (newPwdStr.length() < 6 || newPwdStr.length() >= 18) {
					Toast.makeText(this, "为保证您的帐号安全，密码须为6-18位",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Declared final so the anonymous request subclass can return it from getParams as
				// the POST form fields.
				final Map<String, String> map = new HashMap<String, String>();
				map.put("username", SharedPreferencesUtils.getString(this,
						"username", null));
				// Both the old and the new password are sent as MD5 hashes, never as plain text.
				map.put("oldpass", Md5Utils.MD5Encode(modifyStr));
				map.put("alterpass", Md5Utils.MD5Encode(newPwdStr));
				String url = String.format("http://api.tvservice.example:80/user/alterpass/%s",
						((DravaZoApplication) getApplication()).getApiKey());
				StringRequest request = new StringRequest(Request.Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Logger.e("==", "look re pwd call back :" + response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									String code = jsonObject.getString("code");
									// One reply code shows a wrong old password message, another
									// closes the panel, and any other code shows a failure toast.
									if ("E00003".equals(code)) {
										Toast.makeText(UserInfoActivity.this,
												"您输入的原始密码有误",
												Toast.LENGTH_LONG).show();
									} else if ("N00000".equals(code)) {
										removeModifyView();
									} else {
										Toast.makeText(UserInfoActivity.this,
												"失败", Toast.LENGTH_LONG).show();
									}
									removeProgress();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(UserInfoActivity.this,
										"失败", Toast.LENGTH_LONG).show();
								removeProgress();
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						return map;
					}
				};
				DravaZoApplication.getQueue().add(request);
			} else {
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_LONG).show();
				removeProgress();
				return;
			}
		}
		// Reached only after a request has been sent; the early returns for bad input skip it, so
		// no progress dialog is left open.
		showProgress();
	}

	/** 清除文本 */
	private void clearEditText() {
		// 清除EditText内容
		if (!et_modify.getText().toString().isEmpty()) {
			et_modify.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open edit panel and consumes the key. Otherwise it opens
		// UserActivity and finishes this screen, and the key is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modifyView != null && modifyView.getVisibility() == View.VISIBLE) {
				removeModifyView();
				return true;
			} else {
				Intent intent = new Intent(this, UserActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a touch on the dim background closes the menu. Every touch is consumed, so none
		// reach the views behind it.
		if (v == rl_menu_bg) {
			removeMenuView();
		}
		return true;
	}
}
