/*
 * Result hook for the login and share flows; the payload type varies by caller.
 */
package com.dravazo.phone.share;

public interface CallBack {
       void onSuccess(Object obj);
	
	   void onFailure(Object obj);
}
