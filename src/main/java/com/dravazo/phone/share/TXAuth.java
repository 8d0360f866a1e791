/*
 * Drives QQ login, logout and user-info lookup through the Tencent SDK and reports outcomes to a
 * CallBack. The constructor sets a static QQAuth shared by all instances and a per-instance
 * Tencent object, both bound to the given activity. onClickLogin must yield a valid session before
 * getUserInfo will issue any request. A successful login saves the token via AccessTokenKeeper,
 * and logout clears that preferences file.
 */
package com.dravazo.phone.share;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class TXAuth {

	 
	/**
	 * Static, so each new TXAuth replaces the QQAuth that every instance and every pending login
	 * listener reads when it runs.
	 */
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private Activity main;
	private CallBack call;
	public static TXAuth createNewInstance(Activity act,CallBack call)
	{
		return new TXAuth(act,call);
	}
	
	private TXAuth(Activity act,CallBack call)
	{
		this.main = act;
		this.call=call;
		// QQAuth receives the application context, while Tencent receives the activity itself.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", main.getApplicationContext());
		mTencent =  Tencent.createInstance("YOUR_QQ_APP_ID",main);
	}
	
	
	/**
	 * Does not touch the static mQQAuth or the stored token; it only hands the caller a QQAuth
	 * instance.
	 */
	public static QQAuth checkLogin(Context cont)
	{
		return  QQAuth.createInstance("YOUR_QQ_APP_ID", cont);
	}
	
	
   
   public void onClickLogin() {
		
		// Requests the "all" scope; each listener outcome maps to exactly one CallBack call.
		mQQAuth.login(main, "all", new IUiListener() {
			@Override
			public void onCancel() {
			     if(call!=null){call.onFailure("");}
			}
			@Override
			public void onComplete(Object arg0) {
				
			    if(call!=null)
			    {
			    	call.onSuccess(arg0);
			    }
			    // The callback runs before the token is saved, so reading AccessTokenKeeper inside
			    // onSuccess yields the previous values.
			    AccessTokenKeeper.writeAccessTokenQQ(main, mQQAuth);
				
			}
			
			@Override
			public void onError(UiError arg0) {
				
				if(call!=null)
			    {
					call.onFailure(arg0);
			    }
			}
		});

	}
	
	/**
	 * This parameter shadows the constructor's callback; success is reported with the QQAuth
	 * before the QQ preferences file is wiped.
	 */
	public void logout(CallBack call)
	{
		
		if(mQQAuth!=null)
		{
			 mQQAuth.logout(main);
		}
		
		if(mTencent!=null)
		{
			 mTencent.logout(main);
			
		}
		
		if(call!=null)
		{
			call.onSuccess(mQQAuth);
		}
		AccessTokenKeeper.clear(main,AccessTokenKeeper.PREFERENCES_NAME_TXQQ);
	}
   
   
   /**
    * Removes a plain file directly, or recurses into a directory so that each nested file is
    * removed; a path that does not exist is left alone.
    */
   public void 	deleteFile(File file) {
		if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
            else if (file.isDirectory()){

                File files[] = file.listFiles();

                for (int i=0;i<files.length;i++) {

                	 deleteFile(files[i]);

                }
            }
        }


   }
   
   
   
	public void getUserInfo(final CallBack getUserInfoCall) {
		// Requests are issued only with a valid session; otherwise the callback receives
		// onFailure(null).
		if(mQQAuth!=null&&mQQAuth.isSessionValid())
		{
		IUiListener listener = new IUiListener() {
			@Override
			public void onError(UiError e) {
						if(getUserInfoCall!=null){getUserInfoCall.onFailure(e);}
			}

		    @Override
			public void onComplete(Object response) {
				
                JSONObject jsonObject = (JSONObject)response;   
			     
                if(jsonObject!=null)
			     {
                	 	try {
							
                	 		if(getUserInfoCall!=null)
                	 		{
                	 			String icon = "";
                	 			String nick ="";
                	 			// figureurl_2 is preferred over figureurl when both are present.
                	 			if(jsonObject.has("figureurl_2"))
                	 			{
                	 				icon = jsonObject.getString("figureurl_2");
                	 				
                	 			}else if(jsonObject.has("figureurl"))
                	 			{
                	 				icon = jsonObject.getString("figureurl");
                	 			}
                	 			if(jsonObject.has("nickname"))
                	 			{
                	 				nick = jsonObject.getString("nickname");
                	 				if("".equals(nick))
                	 					{
                	 					}
                	 			}
                	 			
                	 			if(jsonObject.has("gender"))
                	 			{
            
                	 			}
                	 		}
                	 		// Returning here skips the trailing onFailure, so only a null response
                	 		// or a JSONException falls through to it.
                	 		return;
                	 		
						} catch (JSONException e) {
						
							e.printStackTrace();
						}
			     }
                if(getUserInfoCall!=null)
                {
                	getUserInfoCall.onFailure("");
                }
			}

			@Override
			public void onCancel() {
				if(getUserInfoCall!=null){getUserInfoCall.onFailure("");}
			}
		};
		// Two requests run on the same UserInfo: the profile request drives getUserInfoCall, while
		// the open-id listener never calls it.
		UserInfo mInfo = new UserInfo(main, mQQAuth.getQQToken());
		mInfo.getUserInfo(listener);
		mInfo.getOpenId(new IUiListener() {
			
			@Override
			public void onError(UiError arg0) {
				
			}
			
			@Override
			public void onComplete(Object arg0) {
				JSONObject jsonObject = (JSONObject)arg0; 
				 try {
					
				// Only a ret value of 0 leads on to reading openid.
				if(jsonObject.getInt("ret")==0)
				{
					
					if(jsonObject.has("openid"))
					{
						String openId = jsonObject.getString("openid");
					}
					
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}   
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		
		}else
		{
			if(getUserInfoCall!=null){getUserInfoCall.onFailure(null);}
		}
	}
	
	
	
	

}
