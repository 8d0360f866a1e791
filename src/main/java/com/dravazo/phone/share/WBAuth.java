/*
 * Handles Weibo authorization and posting. It builds a shared WeiboAuth, runs SSO or web
 * authorization, and stores the token through AccessTokenKeeper. It then either uploads text plus
 * an image through StatusesAPI or hands a message to the installed Weibo app. The activity, SSO
 * handler, share API, token and WeiboAuth are static, so getWBAuth must run first to set act and
 * mWeiboAuth, and all instances share them. The class is itself the auth and request listener:
 * authorization started by share completes in onComplete(Bundle), which uploads the content kept
 * on the instance, and upload results end in toasts.
 */
package com.dravazo.phone.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.util.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class WBAuth
implements WeiboAuthListener,RequestListener
{

	/**
	 * Set by getWBAuth and used for toasts, preferences and SSO handlers; because it is static,
	 * the latest caller's activity wins.
	 */
	private static Activity act;

	/**
	 * Must be the same handler that started SSO, so that onActResult delivers the result to it.
	 */
	private static  SsoHandler mHandler;

    private static IWeiboShareAPI  mWBApi;
	
	private  static Oauth2AccessToken mAccessToken;

    private static WeiboAuth mWeiboAuth;
	
    private String content;
    
    private Bitmap  bitmap;
    
    private StatusesAPI statusesAPI;

    protected static final String KEY_ACCESS_TOKEN = "access_token";

    
    /**
     * Shared result listener that turns success and failure into long toasts; the outer
     * onWeiboException delegates here.
     */
    RequestListener requlist = new RequestListener()
    {
  		@Override
  			  public void onComplete(String response) {
  			    Toast.makeText(act, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
  			  }

  			  @Override
  			  public void onWeiboException(WeiboException exception) {
  			    Toast.makeText(act, 
  			    		act.getString(R.string.weibosdk_demo_toast_share_failed)
  			    		+ "Error Message: " + exception.getMessage(),
  			      Toast.LENGTH_LONG).show();
  			  }
  		
			} ;

	public static WeiboAuth getWBAuth(Activity activity)
	{
		act = activity;
		// Created once, so later calls with another activity only update act, and the WeiboAuth
		// stays bound to the first activity.
		if(mWeiboAuth==null)
		{
			mWeiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
		}
		return mWeiboAuth;
		
	}
	
	public void share(String content,Bitmap bitmap)
	{
		
		// Content and bitmap are kept on the instance because, when authorization is needed,
		// onComplete(Bundle) uploads them after login finishes.
		this.content = content;
		
		this.bitmap = bitmap;
		
	    mAccessToken = AccessTokenKeeper.readWeiBoAccessToken(act);
		 
		// Empty strings are the read defaults, so either field being empty means no saved login
		// and sends the flow to authorization.
		if(!"".equals(mAccessToken.getUid())&&!"".equals(mAccessToken.getToken()))
		{
			Logger.e("==", " if this is display  ,token on sp is not null");

			statusesAPI = new StatusesAPI(mAccessToken);
			
		    // Latitude and longitude are sent as "0.0"; the result arrives in this object's
		    // onComplete(String) or onWeiboException.
		    statusesAPI.upload(content, bitmap, "0.0", "0.0",this);
		}else
		{
			Logger.e("==", " if this is display  ,token on sp is  null need to regist");
			// Web authorization reports back to onComplete(Bundle), which saves the token and
			// uploads the stored content.
			mWeiboAuth.anthorize(this);
			
		}


		
		
	}
	
	/**
	 * The API object is created once and published to DravaZoApplication, but registerApp runs on
	 * every call.
	 */
	public static IWeiboShareAPI getWBApi(Context cont)
	{
		if(mWBApi==null)
		{

			mWBApi = WeiboShareSDK.createWeiboAPI(cont, "YOUR_WEIBO_APP_KEY");
			DravaZoApplication.setWBApi(mWBApi);
		}
		    mWBApi.registerApp();
		
		return mWBApi;
	}
	
	public SsoHandler SSOAuth()
	{
		 // Kept so onActResult can forward the SSO result; onClick reuses it once it is set.
		 mHandler = new SsoHandler(act, mWeiboAuth);
		 mHandler.authorize(this);
		 return mHandler;
	}
	
	/**
	 * Call this from the hosting activity's onActivityResult; nothing happens unless an SSO
	 * handler exists.
	 */
	public static void onActResult(int requestCode, int resultCode, Intent data)
	{
		if (mHandler != null) {
            mHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	
	
	public void share(IWeiboShareAPI mWeiboShareAPI,String shareText,String shareTitle,Bitmap bitMap)
	{
		// Passes a null activity, so a successful login does not finish any screen.
		share(null,mWeiboShareAPI,shareText, shareTitle, bitMap);
	}
	
	
	
	public void share(final Activity activity,IWeiboShareAPI mWeiboShareAPI,String shareText,String shareTitle,Bitmap bitMap)
	{
		// Without the Weibo app, posting goes through the HTTP API with the in-memory token,
		// logging in first if that token is absent or invalid; the share is not repeated after
		// that login.
		if(!mWeiboShareAPI.isWeiboAppInstalled())
		{
			// Only the in-memory token is checked here, not the one saved by AccessTokenKeeper.
			if (mAccessToken != null && mAccessToken.isSessionValid()) 
			{
					share(shareText,shareTitle,bitMap,requlist);
			}else
			{
				// Because onClick receives a callback, its own listener handles the token instead
				// of onComplete(Bundle), which would upload.
				onClick(null,new CallBack() {
					
					@Override
					public void onSuccess(Object obj) {
						if(activity!=null)
						{
							activity.finish();
						}
					}
					
					@Override
					public void onFailure(Object obj) {
						String msg = "失败";
						if(obj!=null && (obj instanceof WeiboException ))
						{
					    WeiboException e = (WeiboException)obj;
						msg=	e.getMessage();
						}
						Toast.makeText(activity, "登陆失败:"+msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		else
		{
			// Apps whose getWeiboAppSupportAPI is at least 10351 get a multi message that carries
			// text and image together; the others get a single media object.
			if(mWeiboShareAPI.getWeiboAppSupportAPI() >= 10351)
			{
			    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
		        if(shareText!=null)
		         {
		             TextObject textObject = new TextObject();
		             textObject.text = shareText;
		             textObject.description = shareTitle;
					weiboMessage.textObject = textObject;
		         }
		         if(bitMap!=null)
		         {
		        	 ImageObject imageObject = getImageObj(bitMap);
					weiboMessage.imageObject = imageObject;
		         }
		         SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  
				// The current time in milliseconds serves as the transaction id.
				request.transaction = String.valueOf(System.currentTimeMillis());  
		         request.multiMessage = weiboMessage; 
				mWeiboShareAPI.sendRequest(request);
			}else
			{
				WeiboMessage message = new WeiboMessage();
				if(bitMap!=null)
				{
				ImageObject imageObj = getImageObj(bitMap);
					imageObj.title = shareText;
					imageObj.description = shareTitle;
				message.mediaObject = imageObj;
				}
				// When both text and bitmap are given, the text object assigned here replaces the
				// image as the single media object.
				if(shareText!=null)
				{
					TextObject textObject = new TextObject();
					textObject.text = shareText;
					textObject.description = shareTitle;
				message.mediaObject= textObject;
				}
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = message;
				mWeiboShareAPI.sendRequest(request);
			}
		}
			
	}
	
	
	
	/**
	 * With a null callback the class itself listens, and onComplete(Bundle) uploads the stored
	 * content; otherwise an anonymous listener only saves a valid token and reports to the
	 * callback.
	 */
	public  void onClick(final View v,final CallBack call)
	{
			WeiboAuthListener listener = this;
			if(call!=null)
		     {
		    	listener = new WeiboAuthListener() {
					
					@Override
					public void onWeiboException(WeiboException arg0) {
						if(call!=null)
						{
							call.onFailure(arg0);
						}
					}
					
					@Override
					public void onComplete(Bundle arg0) {
						// An invalid token is passed to onFailure, so the callback can see what
						// came back.
						mAccessToken = Oauth2AccessToken.parseAccessToken(arg0);
										
						if (mAccessToken != null && mAccessToken.isSessionValid()) {
							AccessTokenKeeper.writeWeiBoAccessToken(act, mAccessToken);
							if(call!=null)
							{
								call.onSuccess(mAccessToken);		
							}
							
						} else {
							if(call!=null)
							{
								call.onFailure(mAccessToken);	
							}
						}
					}
					
					@Override
					public void onCancel() {
						if(call!=null)
						{
							call.onFailure("");		
						}
					}
				};
		     }
			// SSOAuth creates mHandler; without it, one is made here the same way.
			if(mHandler==null)
			{
				mHandler = new SsoHandler(act, mWeiboAuth);
			}
			// Reusing a handler made by SSOAuth keeps the one that onActResult forwards to.
			mHandler.authorize(listener);
		
	}

	/**
	 * Cancelling authorization started by share or onClick(null) does nothing and shows no toast.
	 */
	@Override
	public void onCancel() {
		
	}
    
    private TextObject getTextObj(String shareText)
    {
	TextObject textObject = new TextObject();
	textObject.text = shareText;
	return textObject;
	}
    
    private ImageObject getImageObj(Bitmap bitmap)
    {
    	ImageObject imageObject = new ImageObject();
    	imageObject.setImageObject(bitmap);
    	return imageObject;
    }


	@SuppressLint("NewApi")
	@Override
	public void onComplete(Bundle values) {

		        mAccessToken = Oauth2AccessToken.parseAccessToken(values);
		       
				// A valid token is saved and then used to upload the stored content and bitmap;
				// otherwise the returned code is shown.
				if (mAccessToken.isSessionValid()) {
					

		            AccessTokenKeeper.writeWeiBoAccessToken(act, mAccessToken);

					  statusesAPI = new StatusesAPI(mAccessToken);
						
					  statusesAPI.upload(content, bitmap, "0.0", "0.0",this);
				
				} else {
					// The NewApi suppression on this method covers this two-argument getString,
					// which Bundle added in API 12; a missing code shows as an empty string.
					String code = values.getString("code", "");
					Toast.makeText(act, "code is :"+code, Toast.LENGTH_SHORT).show();
				}
	}



	
	  protected static final String API_SERVER = "https://api.weibo.com/2";

	  /**
	   * 请求的HTTP METHOD
	   */
	  protected static final String HTTPMETHOD_POST = "POST";
	  protected static final String HTTPMETHOD_GET = "GET";

	  /**
	   * Built from API_SERVER once per instance; this is the endpoint used by the four-argument
	   * share.
	   */
	  private String uploadUrl = API_SERVER + "/statuses/upload.json";

	@Override
	public void onWeiboException(WeiboException arg0) {
		// Upload failures from StatusesAPI reuse requlist's long failure toast, while successes
		// get a short toast in onComplete(String).
		requlist.onWeiboException(arg0);
	}




	@Override
	public void onComplete(String response) {
		 Toast.makeText(act, "分享成功！", Toast.LENGTH_SHORT).show();
	}
    
    /**
     * Precondition: mAccessToken must be non-null, since buildParamsBase reads its token before
     * requestAsync checks anything.
     */
    public  void share(final String status,final String name, final Bitmap image,RequestListener listener) {

        WeiboParameters params = buildParamsBase();
        params.put("status", status);
        params.put("pic", image);

        requestAsync(uploadUrl, params, HTTPMETHOD_POST, listener);
        
        
        
    }
    
    private  WeiboParameters buildParamsBase() {
        WeiboParameters params = new WeiboParameters();
        params.put(KEY_ACCESS_TOKEN, this.mAccessToken.getToken());
        params.put("visible", 0);
        return params;
    }

    protected  void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If any argument or the token is missing, the request is not sent and the listener is
        // never called.
        if (this.mAccessToken != null && !TextUtils.isEmpty(url) && params != null && !TextUtils.isEmpty(httpMethod) && listener != null) {
            params.put(KEY_ACCESS_TOKEN, this.mAccessToken.getToken());
            AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
        }
    }
}
