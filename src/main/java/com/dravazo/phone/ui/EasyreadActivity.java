/*
 * Loads a video's article page into a WebView. The video id comes from the application, from an
 * optional jumpVideoId extra, or, for topics, from the first video returned by
 * RecommendController. Controller results are parsed in the callback and handed to the Handler,
 * which loads the page or passes picture data to the picture viewer on the main thread. pageHost
 * records the host of the last requested URL, and page-script calls to clickOnAndroid open the
 * viewer only while the WebView's current page is on that host. The back key closes the viewer
 * first, then walks the WebView history, then finishes.
 */
package com.dravazo.phone.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.TopicVideoEntity;
import com.dravazo.phone.entity.WatchPictureEntity;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.service.request.EasyReadRequest;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.widget.WatchPictureView;
import com.dravazo.phone.widget.manager.TitleManager;

import java.util.List;

/**
 * Shows a video's article page in a WebView. A horizontal fling calls the page's scripts, and the
 * page can call clickOnAndroid through the "dravazo" bridge to open the picture viewer.
 */
public class EasyreadActivity extends BaseActivity implements View.OnTouchListener {

	protected static final int WATCH_PICTURE_FINISH = 10;
	protected static final int TOPICDATA_FINISH = 20;
	private RecommendController controller;
	private TitleManager instance;
	private WebView wv_easyread;
	private ProgressBar pb_loading;
	private DravaZoApplication app;
	private String videoId;
	protected List<WatchPictureEntity> pictureDataList;
	private WatchPictureView watchPictureView;
	private RelativeLayout view;
	private boolean isTopic;
	private String pageHost;
	// 手势检测
	private GestureDetector mGestureDetector;

	/**
	 * Runs on the main looper, so view work requested from callbacks happens here.
	 * WATCH_PICTURE_FINISH creates a hidden viewer if none exists, so data that arrives before the
	 * first click is ready for it. TOPICDATA_FINISH loads the page for the videoId set by
	 * TopicDataDone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WATCH_PICTURE_FINISH:
				if (watchPictureView == null) {
					watchPictureView = new WatchPictureView(EasyreadActivity.this);
					watchPictureView.setVisibility(View.GONE);
				}
				watchPictureView.setPicData(pictureDataList);
				break;
			case TOPICDATA_FINISH:
				loadUrl(videoId);
				break;
			}
		}

	};
	private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(this) {
		@Override
		public void WatchPicDataDone(ApiResult result, Exception e) {
			super.WatchPicDataDone(result, e);
			// continueRun is read after the super call, which decides whether this result is used;
			// the parsed list is kept so later clicks reuse it instead of fetching again.
			if (continueRun) {
				pictureDataList = ResultParserUtils.parserResultList(result,
						new WatchPictureEntity());
				handler.sendEmptyMessage(WATCH_PICTURE_FINISH);
			}

		}

		@Override
		public void TopicDataDone(ApiResult result, Exception e) {
			super.TopicDataDone(result, e);
			if (continueRun) {

				List<TopicVideoEntity> topicDataList = ResultParserUtils
						.parserResultList(result, new TopicVideoEntity());
				// Only the first topic entry is used. continueRun is false for a failed, unparsed or
				// empty result (RecommendCallbackAdapter), so there is always one here.
				videoId = topicDataList.get(0).getVideo_id();
				
				handler.sendEmptyMessage(TOPICDATA_FINISH);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (RelativeLayout) mInflater.inflate(
				R.layout.activity_easyread, null);
		setContentView(view);
		app = (DravaZoApplication) getApplication();
		videoId = app.getCurrentVideoId();
		// Topic mode applies only when the Topic extra is exactly "isTopic"; a missing extra means
		// normal mode.
		if("isTopic".equals(getIntent().getStringExtra("Topic"))){
			isTopic = true;
		}else{
			isTopic = false;
		}
		// A jumpVideoId extra overrides the application's current video id, but toPlayActivity
		// still uses the application's id.
		String jumpVideoId = getIntent().getStringExtra("jumpVideoId");
		if(jumpVideoId!=null){
			videoId = jumpVideoId;
		}
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		instance = TitleManager.getInstance();
		instance.init(this);
		instance.showEasyReadTitle();
		super.onResume();
	}

	private void initView() {

		wv_easyread = (WebView) view.findViewById(R.id.easyread_webview);
		pb_loading = (ProgressBar) view.findViewById(R.id.easyread_pb);
		pb_loading.setMax(100);
		RelativeLayout.LayoutParams pbParams = (RelativeLayout.LayoutParams) pb_loading.getLayoutParams();
		// Negative side margins stretch the bar past both edges by the scaled 10-unit amount.
		pbParams.leftMargin = -resolution.px2dp2px(10, true);
		pbParams.rightMargin = -resolution.px2dp2px(10, true);
		pbParams.height = resolution.px2dp2px(10, false);
		wv_easyread.setOnTouchListener(this);

	}

	private void initData() {
		controller = new RecommendController(this, callback);
		setProgressBarVisibility(true);

		wv_easyread.setWebViewClient(new WebViewClient());
		wv_easyread.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				pb_loading.setProgress(progress);
				
				Logger.i("msg", progress+"");
				// The bar hides once loading reaches 90 percent rather than 100, and nothing in
				// this class makes it visible again for later loads.
				if(progress>=90){
					pb_loading.setVisibility(View.GONE);
				}
			}

		});
		WebSettings settings = wv_easyread.getSettings();
		settings.setJavaScriptEnabled(true); 
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		
		if(!isTopic){
			loadUrl(videoId);
		}else{
			getTopicFirstVideoId();
		}
		// Page script can call this activity as "dravazo". Only methods marked
		// @JavascriptInterface are reachable.
		wv_easyread.addJavascriptInterface(this, "dravazo");
		// 手势操作
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Reacts only to horizontal flings whose travel exceeds 150 px and also
						// exceeds the vertical travel. For example, x going from 100 to 300 with a
						// y change of 40 gives 200 > 150 and 200 > 40, so showLeft runs; x going
						// from 300 to 100 runs showRight; any other fling goes to the default
						// handler.
						if (e2.getX() - e1.getX() > 150
								&& Math.abs(e1.getX() - e2.getX()) > Math
										.abs(e2.getY() - e1.getY())) {

							showLeft();
						} else if (e1.getX() - e2.getX() > 150
								&& Math.abs(e1.getX() - e2.getX()) > Math
										.abs(e2.getY() - e1.getY())) {

							showRight();
						} else {
							return super.onFling(e1, e2, velocityX, velocityY);
						}
						return true;
					}

				});
	}

	/**
	 * 请求第一个视频id
	 */
	private void getTopicFirstVideoId() {
		controller.getTopicPlayerData(videoId);		
	}

	/**
	 * 右滑时调用页面的 showAll()
	 */
	private void showLeft() {
		wv_easyread.loadUrl("javascript: showAll()");
	}

	/**
	 * 左滑时调用页面的 showText()
	 */
	private void showRight() {
			wv_easyread.loadUrl("javascript: showText ()");
	}

	/**
	 * 加载url
	 * 
	 * @param videoId
	 */
	public void loadUrl(String videoId) {
		EasyReadRequest request = new EasyReadRequest(this, videoId);
		String url = request.executeToREST();
		// A null URL leaves pageHost null, which makes isPageFromRequestHost return false, so
		// picture clicks are ignored.
		pageHost = url == null ? null : Uri.parse(url).getHost();
		wv_easyread.loadUrl(url);
	}

	/**
	 * js 調用java 方法
	 * 
	 * @param urlImage
	 */
	@JavascriptInterface
	public void clickOnAndroid(final String urlImage) {

		// Bridge methods are called on a WebView background thread, so the work is posted to the
		// Handler to touch views on the main thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (isPageFromRequestHost()) {
					addWatchPicView(urlImage);
				}
			}
		});
	}

	/**
	 * Compares hosts case-insensitively. The result is false once the WebView has moved to another
	 * host or before anything has loaded.
	 */
	private boolean isPageFromRequestHost() {
		String current = wv_easyread.getUrl();
		if (current == null || pageHost == null) {
			return false;
		}
		return pageHost.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	private void addWatchPicView(String urlImage) {
		if (watchPictureView == null) {
			watchPictureView = new WatchPictureView(EasyreadActivity.this);
		}
		watchPictureView.setClickImageUrl(urlImage);
		// Without cached data a fetch starts, and WATCH_PICTURE_FINISH later fills the viewer that
		// is already visible.
		if (pictureDataList != null) {
			watchPictureView.setPicData(pictureDataList);
		} else {
			controller.getWatchPictureData(videoId);
		}
		// addView is paired with removeView in removeWathcPicView, and the back key uses the
		// VISIBLE state to tell that the viewer is open.
		view.addView(watchPictureView);
		watchPictureView.setVisibility(View.VISIBLE);
	}

	private void setListener() {
	}

	public void finishView() {
		finish();
	}

	public void removeWathcPicView() {
		if (watchPictureView != null) {
			view.removeView(watchPictureView);
			 watchPictureView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (watchPictureView != null
					&& watchPictureView.getVisibility() == View.VISIBLE) {
				removeWathcPicView();
			} else {
				if (wv_easyread.canGoBack()) {
					wv_easyread.goBack();
				} else {
					finishView();
				}
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void toPlayActivity() {
		IntentUtil.EasyReadToPlay(this,isTopic, app.getCurrentVideoId(),app.getApiKey());
	}
}
