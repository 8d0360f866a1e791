/*
 * Base activity that the other screens extend: onCreate sets up screen-size scaling, an image
 * loader, a layout inflater, a connectivity broadcast receiver and two reusable dialogs, and
 * onDestroy unregisters that receiver. Subclasses call super.onCreate first so the protected
 * helpers exist before their own setup runs. A login prompt and a blocking progress dialog are
 * built once and then shown or hidden through public methods. A download service can be started
 * with video extras and later stopped with the same intent.
 */
package com.dravazo.phone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dravazo.phone.service.download.DownloadActService;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.NetStateUtils;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.widget.materialDesign.Dialog;
import com.dravazo.phone.widget.materialDesign.ProgressCustomDialog;
import com.lidroid.xutils.BitmapUtils;

public class BaseActivity extends Activity{
	protected  ResolutionUtil resolution;
	protected BitmapUtils bitmapUtils;
	protected LayoutInflater mInflater;
	private AlertDialog netDialog;
	private View tv_tip;
	protected View tips;
	private NetStateUtils.NetBroadcastReceiver netBroadcastReceiver;
	protected  RelativeLayout relativeLayout;
	protected  PopupWindow pop;
	protected View tipsView;
	private Intent intent;
	private Dialog loginTipDialog;
	private ProgressCustomDialog progressDialog;
	protected  Boolean isNetConnect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resolution = new ResolutionUtil(this);
		bitmapUtils = new BitmapUtils(this);
		mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);  
        netBroadcastReceiver = new NetStateUtils.NetBroadcastReceiver();  
        // Registered for the life of the activity; onDestroy unregisters this same instance, so
        // the two calls must stay paired.
        registerReceiver(netBroadcastReceiver, intentFilter);  
        initLoginTipDialog();
        initProgressDialog();
	}

	private void initProgressDialog() {
		progressDialog = new ProgressCustomDialog(this, "提示", "加载中,请稍候...");
		progressDialog.setOnCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				progressDialog.dismiss();
			}
		});
		// With both flags false, the back key and taps outside leave it open, so only the cancel
		// button or removeProgressDialog closes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void initLoginTipDialog() {
		loginTipDialog = new Dialog(this, "提示", "您还没有登录，请先登录");
		loginTipDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentUtil.toLogin(BaseActivity.this);
				loginTipDialog.dismiss();
			}
		});
		loginTipDialog.setOnCancelButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loginTipDialog.dismiss();
			}
		});
	}
	public void showLoginTipDialog(){
		loginTipDialog.show();
	}
	/**
	 * Dismisses only when the prompt is showing, so callers need not check its state first.
	 */
	public void removeLogionDialog(){
		if(loginTipDialog.isShowing()){
			loginTipDialog.dismiss();
		}
	}
	public void showProgressDialog(){
		progressDialog.show();
	}
	public void removeProgressDialog(){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	public Dialog getDialog(){
		return loginTipDialog;
	}
	public ProgressCustomDialog getProgressDialog(){
		return progressDialog;
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(netBroadcastReceiver);
		super.onDestroy();
	}

	public void superStartService(String downPath,String videoId,String status){
		// The intent is kept in a field so superStopService can stop the service it started; if
		// nothing has been started, the stop call does nothing.
		intent = new Intent(this,DownloadActService.class);
		intent.putExtra("downPath", downPath);
		intent.putExtra("videoId", videoId);
		intent.putExtra("flag", status);
		this.startService(intent);
	}
	public void superStopService(){
		if(intent!=null){
			stopService(intent);	
		}
	}
	
}
