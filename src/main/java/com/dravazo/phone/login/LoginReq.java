/*
 * Drives third-party login through Volley requests placed on the application's shared queue. For
 * WeChat, strRequest reads access_token and openid from its response and builds a userinfo URL for
 * jsonRequest. jsonRequest fills a ThirdLoginEntity from that reply and passes it to
 * checkFirstLogin, which asks the backend about the openId and then either opens the nickname
 * dialog or calls getUserInfoFromServer. getUserInfoFromServer posts the profile, stores the
 * returned user in shared preferences and opens the user info screen. Each step is sent only from
 * the previous step's callback, and a JSONException just prints a stack trace and ends the chain.
 */
package com.dravazo.phone.login;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.entity.LoginInfoEntity;
import com.dravazo.phone.entity.ThirdLoginEntity;
import com.dravazo.phone.ui.LoginActivity;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @ClassName: LoginReq
 *  @PackageName: com.dravazo.phone.login
 */
public class LoginReq {

	/**
	 * Provider codes carried through the whole chain; getUserInfoFromServer sends one as
	 * "userType" and saves it under "code", so the values must match what the backend expects.
	 */
	public static final int WX_CODE = 2;
	public static final int QQ_CODE = 3;
	public static final int WB_CODE = 4;

	
	/**
	 * Sends a GET to url and handles the reply only when code is WX_CODE; replies for other codes
	 * are received and dropped.
	 */
	public static void  strRequest(String url ,final int code,final Context context){

		StringRequest strRequest = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Logger.e("==","accesstoken resp received");
				switch (code) {
				case WX_CODE:

					try {
						JSONObject jsonObject = new JSONObject(response);
						// getString throws if a key is missing, so a reply without access_token,
						// openid or expires_in ends the login here.
						String access_token = jsonObject.getString("access_token");
						String openid  = jsonObject.getString("openid");
						String expires_in  = jsonObject.getString("expires_in");
						// The token and openid go into the query through %s without URL encoding.
						String urlUserInfo = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token,openid);
						jsonRequest(urlUserInfo, code,context);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					

					
					break;

				default:
					break;
				}
				
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});

		DravaZoApplication.getQueue().add(strRequest);
	} 
	
	public static void jsonRequest(String url, final int code, final Context context){
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				Logger.e("==","accesstoken resp:"+response);	
				
				final ThirdLoginEntity wxUserInfoEntity = new ThirdLoginEntity();
				
				try {
					// All four keys are required; if any is missing, getString throws before
					// checkFirstLogin is reached.
					wxUserInfoEntity.setHeadPicUrl(response.getString("headimgurl"));
					wxUserInfoEntity.setOpenID(response.getString("openid"));
					wxUserInfoEntity.setNickName(response.getString("nickname"));	
					wxUserInfoEntity.setSex(response.getString("sex"));
					
					checkFirstLogin(wxUserInfoEntity, context, code);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			// Always decodes the body as UTF-8, whatever charset the headers give, and turns
			// decoding or JSON failures into a ParseError for the error listener.
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				try {
					JSONObject jsonObject = new JSONObject( new String(  response.data ,"utf-8")  )  ;
					return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return Response.error(new ParseError(e) );
				} catch (JSONException e) {
					e.printStackTrace();
					return Response.error(new ParseError(e));
				}  
			}
		};

		DravaZoApplication.getQueue().add(jsonObjectRequest );
	}
	
	/**
	 * Sends a GET with the openId as the last path segment; the "code" field of the reply picks
	 * the next step.
	 */
	public static void checkFirstLogin(final ThirdLoginEntity entity, final Context context,
			final int code) {
		
			String url = 
					String.format("http://api.videoapp.example:80/user/openIdValidate/%s",entity.getOpenID());
			

		
		StringRequest strRequest = new StringRequest(url, 
			new Listener<String>() {
				@Override
				public void onResponse(String response) {
					Logger.e("==", "chechloging :"+response);
					
					try {
						JSONObject jsonObject = new JSONObject(response);
						String errorCode  = jsonObject.getString("code");
						// first login: let the user pick a nickname
						if ("E000036".equals(errorCode)) {
							
							Logger.e("==", "chechloging diyici denglu");
							// context must be a LoginActivity here, or the cast throws
							// ClassCastException.
							LoginActivity activity = (LoginActivity) context;
							LoginActivity.reNickNameDialog(context, entity,code);
							
						}
						// Any code other than these two values leads to no further step.
						if ("N00000".equals(errorCode)) {
							Logger.e("==", "chechloging fei diyici denglu  denglu jiekou ");
							getUserInfoFromServer(entity, context, code);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		},
		new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){

		};
		DravaZoApplication.getQueue().add(strRequest);
	}

	public static void getUserInfoFromServer(final ThirdLoginEntity entity, final Context context, 
			final int code) {
		// The application context must be a DravaZoApplication; its API key becomes a path
		// segment, and a trailing "/" is added when the request is built below.
		DravaZoApplication application = (DravaZoApplication) context.getApplicationContext();

		String urlInterface = String.format("http://api.videoapp.example:80/user/thirdPartyLogin/%s", application.getApiKey());

		Logger.e("==", "houtai resp url:"+urlInterface);

		// As a POST StringRequest, Volley sends the map from getParams as the form-encoded body.
		StringRequest strRequest = new StringRequest( Method.POST,urlInterface + "/" , new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Logger.e("==","houtai resp:"+response);
				

				JSONObject userInfoObj;

				try {
					userInfoObj = new JSONObject(response);
					String returnCode = userInfoObj.getString("code");
					
					

					// Only this code stores the user; the "data" object is mapped onto
					// LoginInfoEntity by Gson field names.
					if ("N00000".equals(returnCode)) {
						JSONObject data = userInfoObj.getJSONObject("data");
						Gson gson = new Gson();
						LoginInfoEntity mLoginInfo = gson.fromJson(data.toString(), LoginInfoEntity.class);
						if (mLoginInfo != null) {
							
							SharedPreferencesUtils.saveString(context, "username", mLoginInfo.getUsername());
							SharedPreferencesUtils.saveString(context, "headpic", mLoginInfo.getHead_pic());
							SharedPreferencesUtils.saveString(context, "user_id", mLoginInfo.getUser_id());
							SharedPreferencesUtils.saveString(context, "user_is_effective", mLoginInfo.getUser_is_effective());
							SharedPreferencesUtils.saveString(context, "email", mLoginInfo.getEmail());
							SharedPreferencesUtils.saveString(context, "mobile", mLoginInfo.getMobile());

							// Only "0" is stored as 女; any other value, null included, is stored
							// as 男.
							if ("0".equals(mLoginInfo.getSex())) {
								SharedPreferencesUtils.saveString(context, "sex", "女");
							} else {
								SharedPreferencesUtils.saveString(context, "sex", "男");
							}
							// Stored as decimal text, so a QQ login saves "3".
							SharedPreferencesUtils.saveString(context, "code", code+"");
							
							
							DravaZoApplication.setThirdLoginIcon(code);
							DravaZoApplication.setUser_is_effective(mLoginInfo.getUser_is_effective());
							// Navigates with the context held by the application, not with the
							// context passed in.
							IntentUtil.toUserInfoAvtivity(DravaZoApplication.getIntextCtx());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("==", "houtai resp on error:"+error);
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
		
				Logger.e("==", "look the code :"+code+entity);
				params.put("userType", code+"");
				params.put("openId", entity.getOpenID());
				// Appending "" turns a null field into the text "null"; openId is not wrapped this
				// way, so a null openId stays null.
				params.put("nickname", entity.getNickName()+"");
				params.put("headPic", entity.getHeadPicUrl()+"");
				params.put("sex", entity.getSex()+"");
				return params;
			}
		};

		DravaZoApplication.getQueue().add(strRequest);

	}
	
}
