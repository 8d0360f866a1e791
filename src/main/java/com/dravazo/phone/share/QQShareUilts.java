/*
 * Wraps a Tencent instance to share a web link card to QQ, and forwards activity results back to
 * that same instance. The share result reaches the BaseUIListener passed to shareToQQ.
 */
package com.dravazo.phone.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravazo.phone.entity.BaseUIListener;
import com.tencent.tauth.Tencent;

public class QQShareUilts {
	
	private Tencent mTencent;
	
	private Context context;
	
	public QQShareUilts(Context cont)
	{
		if(mTencent==null){
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", cont);
		}
	}
	
	public  Tencent getTencent()
	{
		return mTencent;
	}
	
	
  public void share(View v,String appName,String url,String title,String imgUrl,String summary,Activity act)
	{

		final Bundle params = new Bundle();
		
		// The bundle is passed unchanged to shareToQQ, together with a listener bound to the same
		// activity.
		params.putInt("req_type", 1);
		params.putString("title", title);
	    params.putString("summary",
				summary);
		params.putString("targetUrl", url);
		params.putString("imageUrl", imgUrl);
		params.putString("appName",appName);
		params.putInt("cflag", 2);
		mTencent.shareToQQ(act, params, new BaseUIListener(act));

	}

	
	/**
	 * Forwards only when a Tencent instance exists; the hosting activity must route its results
	 * here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{   
		
	      if(mTencent != null){  
			mTencent.onActivityResult(requestCode, resultCode, data);  
	      }
	   }  
	
}
