/*
 * Feedback screen with three buttons. The mail button opens a chooser for a plain-text mail
 * intent. The official button opens a dialog whose text is POSTed to the feedback API through the
 * shared Volley queue. Button labels, text sizes, padding and the layout's top margin are set in
 * code through the inherited resolution helper. The server reply is parsed as JSON and its code is
 * shown as a toast through ErrorCodeCheck, while a request failure shows a retry toast.
 */
package com.dravazo.phone.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.share.WXShare;
import com.dravazo.phone.util.ErrorCodeCheck;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.widget.manager.TitleManager;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private Button iv_qq;
	private Button iv_qqmail;
	private Button iv_official;
	private TitleManager titleManager;
	private AlertDialog.Builder builder;
	/**
	 * initView must run before setListener, which attaches listeners to the buttons that initView
	 * finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		initDialog();
		setListener();
	}

	private void initDialog(){
	}
	@Override
	protected void onResume() {
		// The shared TitleManager is rebound on each resume so the title bar belongs to this
		// activity.
		titleManager = TitleManager.getInstance();
		titleManager.init(FeedbackActivity.this);
		titleManager.showFeedbackTitle();
		super.onResume();
	}

	private void setListener() {
		iv_qq.setOnClickListener(this);
		iv_qqmail.setOnClickListener(this);
		iv_official.setOnClickListener(this);
	}
	private void initView() {
		LinearLayout ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
		iv_qq = (Button) findViewById(R.id.iv_qq);
		iv_qqmail = (Button) findViewById(R.id.iv_qqmail);
		iv_official = (Button) findViewById(R.id.iv_official);
		iv_qq.setText("腾讯QQ");
		iv_qqmail.setText("QQ邮箱");
		iv_official.setText("官方反馈");
		// Sizes and paddings are converted by the resolution helper rather than used as fixed
		// values.
		iv_qq.setTextSize(resolution.px2sp2px(34));
		iv_qqmail.setTextSize(resolution.px2sp2px(34));
		iv_official.setTextSize(resolution.px2sp2px(34));
		iv_qq.setPadding(resolution.px2dp2px(36, true),resolution.px2dp2px(32, false), 0, 0);
		iv_qqmail.setPadding(resolution.px2dp2px(36, true),resolution.px2dp2px(32, false), 0, 0);
		iv_official.setPadding(resolution.px2dp2px(36, true),resolution.px2dp2px(32, false), 0, 0);
		// The cast requires ll_feedback's parent to be a RelativeLayout. The margin is changed
		// before the first layout pass, so editing the existing params takes effect without
		// calling setLayoutParams.
		RelativeLayout.LayoutParams feedbackParams = (RelativeLayout.LayoutParams) ll_feedback.getLayoutParams();
		feedbackParams.topMargin = resolution.px2dp2px(50, false);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id, and ids other than the three buttons are ignored.
		switch (v.getId()) {
		case R.id.iv_qq:
			qqFeedback();
			break;
		case R.id.iv_qqmail:
			qqmailFeedback();
			break;
		case R.id.iv_official:
			officialFeedback();
			break;
		default:
			break;
		}
	}
	private void officialFeedback(){
		builder = new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_alertdialog, null);
		// Declared final so the positive-button listener can read the field when the dialog is
		// confirmed.
		final EditText feedbakcInput = (EditText) dialogView.findViewById(R.id.editText_feedback);
		builder.setTitle("留言给小懒：");
		builder.setIcon(R.drawable.logo);
		builder.setView(dialogView);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is trimmed, so input of only spaces counts as empty and shows the
				// prompt toast instead of sending.
				String feedBackContent = feedbakcInput.getText().toString().trim();
				if("".equals(feedBackContent) || feedBackContent == null){
					Toast.makeText(FeedbackActivity.this, "请输入要反馈的内容", Toast.LENGTH_LONG).show();
				}else{
					Logger.e("==", "feedbakc content in listener:" + feedBackContent);
					sendFeedBackContent(feedBackContent);			
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
	private void sendFeedBackContent(String feedBackContent){
		Logger.e("==", "feedbakc content in method:" + feedBackContent);
		// The application's API key forms the last path segment of the POST URL.
		String url = String.format("http://api.feedback-service.example:80/user/feedback/%s", 
				((DravaZoApplication) getApplication()).getApiKey());
		Logger.e("==", "feedbakc url:" + url);
		final Map<String, String> map = new HashMap<String, String>();
		map.put("feedbackContent", feedBackContent);
		// Volley delivers both listeners on the main thread, so they can show toasts directly.
		StringRequest request = new StringRequest(Request.Method.POST, url, 
				new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						Logger.e("==", "look the feedback response" + response);
						try {
							// A reply that is not JSON or has no code field is only printed, and
							// no toast is shown.
							JSONObject jsonObject = new JSONObject(response);
							Toast.makeText(FeedbackActivity.this, "发送:" +
							ErrorCodeCheck.check(jsonObject.getString("code")), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(FeedbackActivity.this, "请求服务器失败，请稍候重试", Toast.LENGTH_SHORT).show();
			}
		}){

			// Volley calls getParams for a POST to build the form body, which here is the single
			// feedbackContent field.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return map;
			}
			
		};
		// The request runs asynchronously on the application-wide queue, so sendFeedBackContent
		// returns at once.
		DravaZoApplication.getQueue().add(request);
	}
	private void weixinFeedback(){
		// Asks the WeChat SDK to open an account profile page by its original id.
		IWXAPI wxapi = WXShare.getIWXAPI(this);
		JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = "gh_placeholder"; // 公众号原始ID
        req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_PROFILE;
        req.extMsg = null;
        wxapi.sendReq(req);
	}
	private void qqFeedback(){
	}
	private void qqmailFeedback(){
		Uri uri=Uri.parse("mailto:feedback@mail.example");
		String[] emailReciver = {"feedback@mail.example"};  
	    String emailSubject = "新闻懒人包Android客户端邮件反馈";  
	    String emailBody = "";  
	    
	    // ACTION_SEND with text/plain and a chooser lets the user pick any app that sends text.
	    // The recipient and subject come from extras, and the body is empty.
	    Intent email = new Intent(android.content.Intent.ACTION_SEND,uri);
		//邮件发送类型：纯文本
        email.setType("text/plain"); 
        //邮件收件人 （数组，可多个收件人）
        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
        //邮件主题
        email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        //邮件内容
        email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
        //调用系统的邮件系统
        startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
	}
	private void sinaFeedback(){
		// Opens the account page URL in whichever app handles the VIEW action.
		Intent intent = new Intent(); 
		intent.setAction("android.intent.action.VIEW"); 
		Uri content_url = Uri.parse("http://weibo.com/example_account");
		intent.setData(content_url);
		startActivity(intent);
	}
	
	public void finishView() {
		finish();
	}
}
