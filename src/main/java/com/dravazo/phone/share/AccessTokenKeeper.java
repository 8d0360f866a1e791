/*
 * Persists Weibo and QQ OAuth tokens in two separate SharedPreferences files, using the same three
 * keys (user id, access token, expiry) in each, and rebuilds SDK token objects from them. The
 * write methods are called after a successful login. The read methods return objects filled with
 * empty strings and 0 when nothing was stored. clear wipes one named file through
 * SharedPreferencesUtils.
 */
package com.dravazo.phone.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravazo.phone.util.SharedPreferencesUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQAuth;

/**
 * 保存和读取微博、QQ 授权的 Token 信息。
 */
public class AccessTokenKeeper {
    
	
	/**
	 * Public so that callers can name this file when calling clear.
	 */
	public static final String PREFERENCES_NAME_WEIBO = "cn_wecook_weibo";
    /**
     * These key names are reused in both preference files, so each platform's values stay apart
     * only because the file names differ.
     */
    private static final String KEY_UID           = "uid";
    private static final String KEY_ACCESS_TOKEN  = "access_token";
    private static final String KEY_EXPIRES_IN    = "expires_in";
    public static final String PREFERENCES_NAME_TXQQ = "cn_wecook_txqq";
    
    public static void writeWeiBoAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token is ignored silently rather than writing a partial record.
        if (null == context || null == token) {
            return;
        }
        
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_WEIBO, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }
    
    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context 应用程序上下文环境
     * @param token   Token 对象
     */
    public static void writeAccessTokenQQ(Context context, QQAuth token) {
        if (null == context || null == token) {
            return;
        }
        
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_TXQQ, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // The QQ open id is stored under the uid key, so reading and writing share one key set
        // with Weibo.
        editor.putString(KEY_UID, token.getQQToken().getOpenId());
        editor.putString(KEY_ACCESS_TOKEN, token.getQQToken().getAccessToken());
        // The value of getExpireTimeInSecond is stored as a long; readAccessTokenQQ hands it back
        // as a decimal string.
        editor.putLong(KEY_EXPIRES_IN, token.getQQToken().getExpireTimeInSecond());
        editor.commit();
    }
    
    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static QQAuth readAccessTokenQQ(Context context) {
        if (null == context) {
            return null;
        }
        
        QQAuth token = QQAuth.createInstance("YOUR_QQ_APP_ID", context);
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_TXQQ, 
                Context.MODE_APPEND);
        // Missing entries come back as empty strings and 0, so an empty open id or token means
        // nothing was saved.
        token.setOpenId(context, pref.getString(KEY_UID, ""));
        
		// setAccessToken takes the expiry as a String, hence String.valueOf; for example, a stored
		// 3600 is passed as "3600".
		token.setAccessToken(pref.getString(KEY_ACCESS_TOKEN, ""),
				String.valueOf(pref.getLong(KEY_EXPIRES_IN, 0)));

        return token;
    }
    
    public static Oauth2AccessToken readWeiBoAccessToken(Context context) {
        if (null == context) {
            return null;
        }
        
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME_WEIBO, 
                Context.MODE_APPEND);
        // An empty uid or token here is what WBAuth.share checks to choose between uploading and
        // authorizing.
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        
        return token;
    }
    
    /**
     * 清空 SharedPreferences 中 Token信息。
     * 
     * @param context 应用程序上下文环境
     */
 
    public static void clear(Context context,String pfeferences) {
    	// A null context makes this a no-op; the second argument names the preferences file to
    	// wipe, for example PREFERENCES_NAME_TXQQ on QQ logout.
    	if(context!=null)
            {
    		SharedPreferencesUtils.clear(context, pfeferences);
            }
    }

}
