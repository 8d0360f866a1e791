/*
 * Runs the launch screen: onCreate publishes shared state to DravaZoApplication (request queue,
 * context, login icon code, start time), builds a full-screen image over a hidden page widget, and
 * starts DataLoadingService. Progress comes back only as broadcasts whose int "type" extra
 * mBroadCastReceiver dispatches on. Load success posts the jump to home, version check may raise
 * the update dialog, and type 6 loads an advert image. updateFlag is shared by the version check
 * and the success path, so which of those two broadcasts arrives first decides who navigates. A
 * one-second timer runs only while resumed.
 */
package com.dravazo.phone.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.UpdateCheckEntity;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.service.CheckUserEffertService;
import com.dravazo.phone.service.DataLoadingService;
import com.dravazo.phone.service.ExceptionCollectionController;
import com.dravazo.phone.service.UpdateService;
import com.dravazo.phone.service.request.AdvertRequest;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.NetWorkUtils;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.SysUtils;
import com.dravazo.phone.widget.PageGroupWidget;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	
	public static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Main-thread handler for the delayed jump to home; ClickPageReceiver must cancel through this
	 * same instance, or removeCallbacks would miss the posted runnable.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Assigned only when loading succeeds, so being non-null is also what ClickPageReceiver checks
	 * before it may finish the screen.
	 */
	private Runnable toHomeRunnable;

	private RelativeLayout container;
	private PageGroupWidget pageGroup;
	
	private Intent intentSer;
	private DownloadManager downloadManager;
	private RequestQueue queue;

	private boolean isNetConnect;

	protected static final int GOTO_PLAYER_ACTIVITY = 1000;
	
	/**
	 * A zero delay still queues the runnable behind the current message instead of running it
	 * inline, which leaves a short window where removeCallbacks can cancel it.
	 */
	protected static final long TOHOMETIME = 0;

	protected UpdateCheckEntity updateInfo;

	private AlertDialog dialog;

	private ResolutionUtil resolution;                                

	private long myDownId;

	private DravaZoApplication app;
    

	/**
	 * True only after checkUpdateInfo finds a newer version; it stops the success broadcast from
	 * navigating, leaving navigation to the dialog buttons.
	 */
	private boolean updateFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splach);
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// Built on the application context and shared through DravaZoApplication, so later
		// requests use this one queue instead of a queue tied to this activity.
		queue=Volley.newRequestQueue(getApplicationContext());
		DravaZoApplication.setQueue(queue);
		DravaZoApplication.setJsonContext(getApplicationContext());
		// The "code" preference is stored as text and parsed here; a non-numeric value throws
		// NumberFormatException during onCreate, and an absent value gives -1.
		if(SharedPreferencesUtils.getString(this,"code",null)!=null){
			DravaZoApplication.setThirdLoginIcon(Integer.parseInt(SharedPreferencesUtils.getString(this,"code",null)));
		}else{
			DravaZoApplication.setThirdLoginIcon(-1);
		}
		DravaZoApplication.setStartTime(System.currentTimeMillis());
		initView();
		initService();
	}

	/**
	 * Joins the ids of channels whose preference, keyed by channel name, is exactly "1". Example:
	 * A(id 3, "1"), B(id 5, unset), C(id 7, "1") gives "3,7", and no selected channel gives "". It
	 * reads the channel list from DravaZoApplication, which is why it runs only after the success
	 * broadcast.
	 */
	private void getChannelListid() {
		List<ChannelListEntity> list = DravaZoApplication.getChannelListData();
		StringBuffer idSb = new StringBuffer();
		for (ChannelListEntity channelListEntity : list) {
			String isCheck = SharedPreferencesUtils.getString(this,
					channelListEntity.getChn_name(), null);
			if("1".equals(isCheck)){
				idSb.append(channelListEntity.getChn_id() + ",");
			}
		}
		// strip the trailing comma, if any id was appended
		String idStr = idSb.length() > 0 ? idSb.toString().substring(0,idSb.toString().length()-1) : "";
		Logger.e("==", "the channel ids :" +idStr );
		
		DravaZoApplication.setIdStr(idStr);
	}

	@Override
	protected void onResume() {
		registBroad();

		// Ticks arrive on the timer's own thread, so each one is turned into a message and the
		// count and toast happen on the handler's thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message m = Message.obtain();

				m.what = 1;

				handler.sendMessage(m);
			}
		};

		// A fresh daemon Timer is made on every resume because a cancelled Timer rejects new
		// schedules with IllegalStateException; the first tick fires at once, then every second.
		time = new Timer(true);
		time.schedule(timerTask, 0, 1000);

		super.onResume();
	}
	
	protected void onPause() {
		// Stops ticking while paused; timeCount is not reset, so counting continues from its old
		// value after resume.
		time.cancel();
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// which is caught and logged here.
		if (mBroadCastReceiver != null) {
			try {
				unregisterReceiver(mBroadCastReceiver);
			} catch (IllegalArgumentException e) {
				Logger.e("==", "broad cast is not register");
			}
		}
		if(ClickPageReceiver != null){
			unregisterReceiver(ClickPageReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The ImageView is added after pageGroup, so it sits later in the container and is drawn over
	 * it across the whole screen. pageGroup starts INVISIBLE and is 300 units tall at the bottom.
	 */
	private void initView() {
		app = (DravaZoApplication) getApplication();
		
		resolution = new ResolutionUtil(this);
		
		container = (RelativeLayout) findViewById(R.id.splash_container);
		
		pageGroup = new PageGroupWidget(this);
		container.addView(pageGroup);
		
		TextView tv_ver = (TextView) findViewById(R.id.tv_version);
		tv_ver.setText("version:" + SysUtils.getVersion(this));
		
		RelativeLayout.LayoutParams verParams = (RelativeLayout.LayoutParams) tv_ver.getLayoutParams();
		verParams.topMargin = resolution.px2dp2px(1000f, false);
		
		RelativeLayout.LayoutParams pageGroupParams = (RelativeLayout.LayoutParams) pageGroup.getLayoutParams();
		pageGroupParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		pageGroupParams.height = resolution.px2dp2px(300f, false);
		pageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		pageGroup.setVisibility(View.INVISIBLE);
		
		iv = new ImageView(this);
		iv.setId(1);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(iv);
		
		RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		iv_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		iv_params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		
		// Used by the advert path to load the image into iv asynchronously; both must exist before
		// any broadcast arrives, which holds because receivers are registered in onResume.
		bitmapUtils = new BitmapUtils(this);
	}
	
	
	/**
	 * Turns the app's recommended videos into focus entries and shows them in the bottom page
	 * widget.
	 */
	private void addLoadingRecetData() {
		List<RecentVideosEntity> recommendNewsDataLists = app.getRecommendNewsData();
		List<VideoFocusEntity> videoFocusLists = RecentVideoCovertVideoFocus(recommendNewsDataLists);
		pageGroup.setSourceData(videoFocusLists, false);
		pageGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * Copies each entry one to one in the same order, setting focus_id to 1 for all and taking the
	 * picture URL from the video image URL; an empty list gives an empty list.
	 */
	private List<VideoFocusEntity> RecentVideoCovertVideoFocus(
			List<RecentVideosEntity> lists) {
		List<VideoFocusEntity> VideoFocusList = new ArrayList<VideoFocusEntity>();
		for (int i = 0; i < lists.size(); i++) {
			VideoFocusEntity videoFocusEntity = new VideoFocusEntity();
			videoFocusEntity.setFocus_id(1);
			videoFocusEntity.setVideo_id(lists.get(i).getVideo_id());
			videoFocusEntity.setVideo_name(lists.get(i).getVideo_name());
			videoFocusEntity.setVideo_date(lists.get(i).getVideo_date());
			videoFocusEntity.setFocus_pic_url(lists.get(i).getVideo_img_url());
			videoFocusEntity.setVideo_img_source(lists.get(i).getVideo_img_source());
			videoFocusEntity.setVideo_type(lists.get(i).getVideo_type());
			VideoFocusList.add(videoFocusEntity);
		}
		return VideoFocusList;
	}

	private Intent serviceIntent;

	
	/**
	 * The service is started, not bound, so its results reach this screen only through the
	 * broadcasts registered in registBroad.
	 */
	private void initService() {
		serviceIntent = new Intent();
		serviceIntent.setClass(this, DataLoadingService.class);
		startService(serviceIntent);
	}

	/**
	 * finish() removes the splash from the back stack, so Back from home does not return here.
	 */
	private void startHome() {
		IntentUtil.splashToHomeActivity(this);
		finish();
	}

	/**
	 * Called on every onResume; the receivers are unregistered only in onDestroy.
	 */
	private void registBroad() {
		IntentFilter filter = new IntentFilter(
				"ACTION_DATA_REQUEST_SUCCESS");
		registerReceiver(mBroadCastReceiver, filter);
		
		IntentFilter pageFilter = new IntentFilter("com.dravazo.clickPage");
		registerReceiver(ClickPageReceiver, pageFilter);
	}

	private BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0.
			int state = intent.getIntExtra("type", 0);
			switch (state) {
			case DataLoadingService.DATALOADING_SUCCESS:
				getChannelListid();
				Logger.e("==", "if this display meand the date is complete udDatef"+updateFlag);
				// Created even while updateFlag is true, so a page click can still finish the
				// screen after loading completes.
				toHomeRunnable = new toHomeRunnable();
				if(!updateFlag){
					mHandler.postDelayed(toHomeRunnable, TOHOMETIME);
				}
				break;
			case DataLoadingService.DATALOADING_FAIL:
				Logger.e("==", "if this display means load fail ");
				break;
			case DataLoadingService.UPDATE_VERSION_CHECK:
				// updateInfo must be set first, because checkUpdateInfo and the dialog read it
				// directly.
				updateInfo = app.getUpdateInfo();
				checkUpdateInfo();
				firstInsCheck();
				break;
			case 6:
				// Type 6 starts CheckUserEffertService with the current connectivity as "isConn",
				// then requests the advert with the same REST address used for display below.
				intentSer = new Intent(SplashActivity.this, CheckUserEffertService.class);
				isNetConnect = NetWorkUtils.isNetworkConnected(SplashActivity.this);
				intentSer.putExtra("isConn", isNetConnect);
				startService(intentSer);

				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.GET, new AdvertRequest(SplashActivity.this)
					.executeToREST(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						Logger.i("response", result+"");
						
						try {
							JSONObject jsonObject = new JSONObject(result);
							String errorCode = jsonObject.optString("code");
							// Only code "N00000" replaces the image with data.phone_url; other
							// codes and failed requests leave iv as it is, and malformed JSON is
							// only logged.
							if("N00000".equals(errorCode))
							{
								JSONObject dataObject = jsonObject.getJSONObject("data");
								Logger.e("11", "look the adv img url :"+dataObject.optString("phone_url"));
								bitmapUtils.display(iv, dataObject.optString("phone_url"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
				
				
				bitmapUtils.display(iv, new AdvertRequest(SplashActivity.this)
						.executeToREST());
				break;
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver ClickPageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(toHomeRunnable != null){
				mHandler.removeCallbacks(toHomeRunnable);  //移除跳转首页的延迟
				finish();
			}
		}
	};
	
	private TimerTask timerTask = null;

	private Timer time = null;

	private int timeCount = 0;

	/**
	 * Created during field setup, so it uses the main looper. Ticks 1 through 8 only count. The
	 * ninth tick, about eight seconds in, cancels the timer and shows the slow-network toast.
	 * After a later resume, timeCount is already 8, so the first tick shows the toast again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
			case 1:
				if(timeCount<8){
					timeCount++;
				}else{
					time.cancel();
					Toast.makeText(SplashActivity.this, "当前网络环境不佳，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	private class toHomeRunnable implements Runnable {
		@Override
		public void run() {
			startHome();
		}
	}

	/**
	 * The "firstins" flag is saved before the report is sent, so the store report is tried once
	 * per install even if sending fails. storeid stays -1 if the package lookup fails, and
	 * Bundle.getInt gives 0 when the "storeID" key is absent.
	 */
	private void firstInsCheck() {
		boolean isFirstIns = SharedPreferencesUtils.getBoolean(SplashActivity.this, "firstins", false);
		if(!isFirstIns){
			SharedPreferencesUtils.saveBoolean(SplashActivity.this, "firstins", true);
			ExceptionCollectionController con = new ExceptionCollectionController(
					new ExceptionCollectionController.CallBack() {
						
						@Override
						public void responseCode(String code) {
							Logger.e("==", "look the response code :"+code);
						}
					});
			
			int storeid = -1;

			try {
				ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				storeid = info.metaData.getInt("storeID");
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			
			
			HashMap<String, String> map = new HashMap<String, String>();
			Logger.e("11", "look the versionname :"+SysUtils.getVersion(this));
			map.put("version", SysUtils.getVersion(this));
			con.sendStoreId(storeid+"", app.getApiKey(), map);
		}
	}
	
	

	
	/**
	 * 检测版本号是否有更新
	 */
	private void checkUpdateInfo() {
		Integer primeCode = 0, newCode = 0;
		String[] primeStr = SysUtils.getVersion(this).split("\\.");
		String[] newStr = updateInfo.getName().split("\\.");
		try {
			Logger.i("msg", "primeStr:"+SysUtils.getVersion(this)+"newStr"+updateInfo.getName());
			// Segment by segment, numerically: the first segment that differs decides, and a missing
			// segment counts as 0 ("1.10" is newer than "1.9", "1.0" equals "1.0.0").
			for (int i = 0; i < Math.max(primeStr.length, newStr.length); i++) {
				Integer prime = i < primeStr.length ? Integer.valueOf(primeStr[i]) : 0;
				Integer next = i < newStr.length ? Integer.valueOf(newStr[i]) : 0;
				if (primeCode.equals(newCode)) {
					primeCode = prime;
					newCode = next;
				}
			}
		} catch (Exception e) {
			updateFlag = false; 
			return;
		}
		// Example: installed "1.9.3" against "1.10". Segment 0 gives 1 and 1, which are equal, so
		// it continues. Segment 1 gives 9 and 10 and fixes the pair. Segment 2 is ignored. 9 < 10,
		// so an update is offered. Any non-numeric segment lands in the catch, meaning no update.
		if (primeCode >= newCode) {
			updateFlag = false; 
			return;
		} else {
			updateFlag = true;
			// A forced update (value 1) gets a dialog with only the update button.
			if (updateInfo.getForced_update() == 1) {
				showUpdateDialog(true);
			} else {
				showUpdateDialog(false);
			}
		}
	}
	
	/**
	 * The dialog ignores outside touches and normal cancel, but setOnKeyListener still makes Back
	 * finish the activity. When forced, pressing update starts the download and dismisses the
	 * dialog without navigating, so the splash stays on screen.
	 */
	private void showUpdateDialog(final boolean isforce) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(updateInfo.getDescripteion());
		builder.setTitle(R.string.update_title);
		
		builder.setPositiveButton(R.string.update_str,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadNewsFile();
						dialog.dismiss();
						if(!isforce){
							mHandler.postDelayed(new toHomeRunnable(), TOHOMETIME);
						}
					}
				});

		if (!isforce) {
			builder.setNegativeButton(R.string.cancel_str,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mHandler.postDelayed(new toHomeRunnable(), TOHOMETIME);
						}
					});
		}
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		dialog.show();
		setOnKeyListener();
	}
	
	
	
	/**
	 * Requires mounted external storage and a newsLanDown directory that exists or can be created;
	 * if either check fails, it shows a toast and does not start UpdateService. Otherwise
	 * UpdateService gets the APK URL and version name.
	 */
	public void downloadNewsFile() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "下载失败，SD卡没有挂载，请检查SD卡状态", Toast.LENGTH_SHORT).show();
		}else{
			String savePath = Environment.getExternalStorageDirectory()+ "/newsLanDown/";
			
			File dir = new File(savePath);
			Logger.e("msg", dir.getAbsolutePath()+"");
			if (!dir.exists()) {
				boolean isSuccess = dir.mkdirs();
				if(isSuccess){
					Logger.i(TAG, "mkdirs success."+savePath);
				}else{
					Toast.makeText(this, "创建下载文件失败:"+dir.getAbsolutePath(), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Toast.makeText(this, "进入后台下载，完成后更新", Toast.LENGTH_SHORT).show();
			Intent updateService = new Intent(this,UpdateService.class);
			updateService.putExtra("downUrl", updateInfo.getApk_url());
			updateService.putExtra("versionName", updateInfo.getName());
			startService(updateService);
		}
	}
	
	/**
	 * 数据加载 失败弹出退出对话框
	 */
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.obtain_data_fail);
		builder.setTitle(R.string.dialog_title);
		builder.setPositiveButton(R.string.exit_str, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		setOnKeyListener();
	}

	/**
	 * Attaches to whichever dialog the field holds, so it must follow create(). It returns false
	 * even for Back, letting default key handling run after the activity is finished.
	 */
	private void setOnKeyListener() {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.dismiss();
						SplashActivity.this.finish();
						break;
					}
				}
				return false;
			}
		});
	}
	
	
	private ImageView iv;

	private BitmapUtils bitmapUtils;
}
