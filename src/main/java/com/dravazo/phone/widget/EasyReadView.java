/*
 * Hosts a WebView page for one video and lets horizontal swipes switch the page's view through its
 * own JavaScript functions. init inflates the layout and binds the WebView. initData then enables
 * JavaScript, loads the URL that EasyReadRequest builds from videoId, registers this object as a
 * script bridge and sets up fling detection. Touches on the WebView pass through onTouch to the
 * GestureDetector, whose fling callback calls showLeft or showRight.
 */
package com.dravazo.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravazo.phone.R;
import com.dravazo.phone.service.request.EasyReadRequest;
import com.dravazo.phone.util.ResolutionUtil;

/**
 * 易读网页控件
 */
@SuppressLint("SetJavaScriptEnabled")
public class EasyReadView extends RelativeLayout implements OnTouchListener {
	private RelativeLayout yidu_view;
	private WebView yidu_webView;

	private TextView tv_date;
	private TextView tv_description;
	private GestureDetector mGestureDetector;
	/**
	 * Created on the thread that builds the view, so bridge calls can post work back to that
	 * thread.
	 */
	private Handler handler = new Handler();

	private String videoId;

	public EasyReadView(Context context) {
		super(context);
		init();
	}

	public EasyReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EasyReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * videoId is set before init because init loads the page at once; the other constructors load
	 * with a null videoId.
	 */
	public EasyReadView(Context context, String videoId) {
		super(context);
		this.videoId = videoId;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.yidu_view, null);
		this.addView(v);
		initView(v);
	}

	/**
	 * 绑定控件
	 */
	private void initView(View v) {
		@SuppressWarnings("unused")
		ResolutionUtil resolution = new ResolutionUtil(getContext());
		yidu_view = (RelativeLayout) v.findViewById(R.id.rl_yidu_view);
		yidu_webView = (WebView) v.findViewById(R.id.yidu_webview);
		yidu_webView.setOnTouchListener(this);
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		yidu_webView.setWebViewClient(new WebViewClient());
		yidu_webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSttings = yidu_webView.getSettings();
		requestFocus();
		webSttings.setJavaScriptEnabled(true);//啟用js
		webSttings.setUseWideViewPort(true);// 适应分辨率
		webSttings.setLoadWithOverviewMode(true);
		webSttings.setBuiltInZoomControls(false);
		loadUrl(videoId);
		// Exposes clickOnAndroid to page script under the name dravazo.
		yidu_webView.addJavascriptInterface(this, "dravazo");
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// A fling counts only if it moves more than 150 pixels sideways and farther
				// sideways than vertically. For example, x from 100 to 300 with 40 pixels of
				// vertical travel gives 200 > 150 and 200 > 40, so showLeft runs. Other flings go
				// to the default handler, which returns false.
				if (e2.getX() - e1.getX() > 150
						&& Math.abs(e1.getX() - e2.getX()) > 
						Math.abs(e2.getY() - e1.getY())) {
					showLeft();
				} else if (e1.getX() - e2.getX() > 150
						&& Math.abs(e1.getX() - e2.getX()) > 
						Math.abs(e2.getY() - e1.getY())) {
					showRight();
				} else {
					return super.onFling(e1, e2, velocityX, velocityY);
				}
				return true;
			}
		});
	}

	private void showLeft() {
		yidu_webView.loadUrl("javascript: showAll()");
	}

	private void showRight() {
		yidu_webView.loadUrl("javascript: showText ()");
	}

	public void loadUrl(String videoId) {
		yidu_webView.loadUrl(new EasyReadRequest(getContext(),videoId).executeToREST());
	}


	/**
	 * On Android 4.2 and later, this annotation is what lets page script call the method. Calls
	 * arrive on a WebView background thread, so the Toast is posted through handler.
	 */
	@JavascriptInterface
	public void clickOnAndroid(String urlImage) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isLand()) {
					Toast.makeText(getContext(), "请切换为竖屏进入看图模式", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void goToBack() {
		if (yidu_webView.canGoBack()) {
			yidu_webView.goBack();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the detector reports that it handled an event, returning true consumes it, and the
		// WebView does not process that event.
		return mGestureDetector.onTouchEvent(event);
	}
	
	private boolean isLand(){
		int screenOrientation = getResources().getConfiguration().orientation;
		return screenOrientation ==  Configuration.ORIENTATION_LANDSCAPE;
	}

}
