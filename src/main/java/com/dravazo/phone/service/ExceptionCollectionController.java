/*
 * Sends reports and collect actions to the server by filling ApiConstant URL templates and issuing
 * Volley GET or POST requests. Each successful reply whose body parses as JSON passes its "code"
 * string to the CallBack given at construction. The queue field is set by shareCol, favCol and
 * playDuration and then stays set. Later calls, including sendStoreId, sendUseDuration and
 * checkNetState, keep using it. While it is null, requests go to the application's shared queue.
 */
package com.dravazo.phone.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.constants.ApiConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionCollectionController
{
    
    public CallBack callBack;
    
    public RequestQueue queue;
    
    public ExceptionCollectionController(CallBack callBack)
    {
        this.callBack=callBack;
    }
    public void sendStoreId(String storeid,String key,HashMap<String, String> hashmap)
    {
      // Arguments are passed key first, then storeid, in the order the SEND_STOREID template
      // expects.
      String url=String.format(ApiConstant.SEND_STOREID, key,storeid);
      volleyPost(url,hashmap);
    }
    public void sendUseDuration(String key,HashMap<String, String> hashmap)
    {
        String url=String.format(ApiConstant.SEND_DURATION, key);
        volleyPost(url,hashmap);
    }
    /**分享的收藏***/
    public void shareCol(String key, String id, RequestQueue que)
    {
        String url = String.format(ApiConstant.SHARE_COLLECT, key, id);
        // This queue stays in the field and is reused by every later request from this instance.
        queue = que;
        volleyGet(url);
    }
    /**单点收藏**/
    public void favCol(String key, String id, RequestQueue que)
    {
        String url = String.format(ApiConstant.FAV_COLLECT, key, id);
        queue = que;
        volleyGet(url);
    }
    /**上报网络状态**/
    public void checkNetState(String key, String type)
    {
        String url = String.format(ApiConstant.NET_STATE, key, type);
        volleyGet(url);
    }
    public void playDuration(RequestQueue que, String key, String hivetvid, String id, HashMap<String, String> hashmap)
    {
        // The template gets key, id, hivetvid in that order, not in the parameter order.
        String url = String.format(ApiConstant.PLAY_DURATION, key, id, hivetvid);
        queue = que;
        volleyPost(url, hashmap);
    }
    public void volleyGet(String url)
    {

        StringRequest request = new StringRequest(url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jobRes = new JSONObject(response);
                    String code = jobRes.getString("code");
                    // Only replies that parse as JSON with a "code" field reach callBack; parse
                    // failures are printed and the callback is skipped.
                    callBack.responseCode(code);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                
            }
        });
        // Uses a queue set by an earlier shareCol, favCol or playDuration call if there is one,
        // else the application queue.
        if (queue != null)
        {
            queue.add(request);
        }
        else
        {
           DravaZoApplication.getQueue().add(request);
            
        }
        
    }
    
    public void volleyPost(String url, final HashMap<String, String> map)
    {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jobRes = new JSONObject(response);
                    String code = jobRes.getString("code");
                    callBack.responseCode(code);
                    
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
                throws AuthFailureError
            {
                // Volley builds the form-encoded POST body from this map when it sends the
                // request.
                return map;
            }
        };
        if (queue != null)
        {
            queue.add(request);
        }
        else
        {
           DravaZoApplication.getQueue().add(request);
        }
        
    }
    
    /**
     * Receives the "code" string of each parsed reply from either volleyGet or volleyPost.
     */
    public interface CallBack
    {
        
        public void responseCode(String code);
    }
    
}
