/*
 * Runs the home screen: a pull-to-refresh list of recent videos under a focus-picture header, with
 * slide-in channel selector and function panels. onCreate builds the views and compares screen
 * width with height to choose landscape or portrait header widgets. It shows the news list already
 * cached on the application object and uploads any crash text found on external storage. Focus and
 * list requests go through RecommendController, whose callback merges results into data and passes
 * them to processData, which creates or refreshes the adapter for the current orientation. The
 * paging flags (page, size, pullDownToRefresh, pullUptoLoad, keepPageSame) are set before each
 * request and read back in that callback, so they must be set before getNewsListData or initData
 * is called.
 */
package com.dravazo.phone.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.constants.ApiConstant;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.SharedInfo;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.service.ExceptionCollectionController;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.share.QQShareUilts;
import com.dravazo.phone.share.WBAuth;
import com.dravazo.phone.share.WXShare;
import com.dravazo.phone.ui.adapter.HomeNewsAdapter;
import com.dravazo.phone.ui.adapter.HomeNewsLandAdapter;
import com.dravazo.phone.ui.adapter.LandListViewAdapter;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.util.AnimationUtil;
import com.dravazo.phone.util.BlurUtils;
import com.dravazo.phone.util.ImageCompressUtil;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.NetWorkUtils;
import com.dravazo.phone.util.ReadFileFromSDCard;
import com.dravazo.phone.util.ResolutionUtil;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.util.StringUtils;
import com.dravazo.phone.util.TipsUtils;
import com.dravazo.phone.widget.ChannelSelectorWidget;
import com.dravazo.phone.widget.FunctionWidget;
import com.dravazo.phone.widget.NewsItemWidget;
import com.dravazo.phone.widget.NoScrollGridView;
import com.dravazo.phone.widget.PageGroupWidget;
import com.dravazo.phone.widget.SwitchWidgetMode;
import com.dravazo.phone.widget.flipview.ViewFlipperView;
import com.dravazo.phone.widget.manager.TitleManager;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshBase;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, long-click and scroll-state listener; setListener attaches it to the
 * ListView inside ptrlv.
 */
public class HomeActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Message code posted to mHandler 200 ms after initView; handling it creates the channel and
	 * function widgets, so both stay null until then.
	 */
	private static final int SHOW = 100;
	/**
	 * Rows behind the list adapter, shared by reference with the adapter and with the
	 * application's cached news data. It is null after a channel switch until the next list result
	 * arrives.
	 */
	private List<RecentVideosEntity> data;
	private String video_img_url;
	private String video_share_url;
	private String video_title;
	private RelativeLayout iv_containt;
	private RelativeLayout layout_newitem;
	private CacheListDAO cacheListDAO;
	private View topView;
	private RelativeLayout rl_topView;
	private RelativeLayout top_viewpager;
	private RelativeLayout top_news_title;
	private TextView top_new_content;
	private RelativeLayout.LayoutParams topViewParams, top_viewpagerParams;
	private RecommendController controller;
	private PlayerListController playController;
	private PullToRefreshListView ptrlv;
	private NoScrollGridView noScrollGridView;
	/**
	 * Sent with focus requests: "1" while chnid is "0" (the home channel), "2" for any other
	 * channel, as set in fromChannelRefreshHome.
	 */
	private String focusType = "1";
	private HomeNewsAdapter adapter;
	private HomeNewsLandAdapter homeNewsLandAdapter;
	private LandListViewAdapter landListViewAdapter;
	/**
	 * "0" marks the home channel, where a pull-down reloads the focus pictures before the list;
	 * other channels fetch only the list.
	 */
	private String chnid = "0";
	/**
	 * Highest page already merged into data. Pull-up requests page + 1 and the list callback then
	 * increments it: page 1, request 2, page becomes 2.
	 */
	private int page = 1;
	/**
	 * Items per request, as a string. A pull-down sets it to the current row count so that one
	 * request from page "1" refetches everything shown, e.g. 30 rows gives size "30".
	 */
	private String size = "10";
	private DravaZoApplication app;
	/**
	 * While true, the next list request asks for page "1" and the callback replaces data instead
	 * of appending; it is cleared once the result is handled.
	 */
	private boolean pullDownToRefresh;
	/**
	 * Set on a channel switch so that the first page's result does not advance page past 1.
	 */
	private boolean keepPageSame = false;
	/**
	 * Set by pull-up; once the appended rows are shown, processData scrolls the portrait list
	 * slightly and clears it.
	 */
	private boolean pullUptoLoad = false;
	private boolean isLand = false;
	private RelativeLayout rl_title;
	private RelativeLayout rl_channel_bg;
	private AsyncTask<Boolean, Void, Void> blurTask;
	private ChannelSelectorWidget channelWidget;
	private FunctionWidget functionWidget;
	/**
	 * True for non-home channels; it stops processData from adding the header view.
	 */
	private boolean isNoFocusPicture = false;
	private PageGroupWidget pageGroupWidget;
	private ViewFlipperView viewFlipperWidget;
	/**
	 * Set only by controlChannelView (to true) and read through isFuncOptFinish.
	 */
	private boolean isFuncOptFinish = false;
	private TitleManager titleManager;

	/**
	 * Row last flipped by a long press; it is flipped back on a touch scroll or on the next long
	 * press.
	 */
	private NewsItemWidget currentRoateView;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Must run first: it assigns app, ptrlv, topView and the controllers that everything below
		// uses.
		initView();

		// The header widget has to exist before processData, which attaches it to top_viewpager.
		if (resolution.getWidth() > resolution.getHeight())// 横屏
		{
			isLand = true;
			initLandView();
		} else {
			isLand = false;
			initPortView();
		}

		// Shows the list already held by the application; no list request is made here.
		processData(app.getRecommendNewsData());
		setListener();
		getExceptionStr();

	}

	/*
	 * 向服务器上传通过捕获异常信息保存在SDcard中的信息
	 */
	private void getExceptionStr() {

		// Crash text is read from a fixed folder on external storage.
		String path = Environment.getExternalStorageDirectory() + "/crash/";
		ReadFileFromSDCard rdcard = new ReadFileFromSDCard(path);
		final String exceptionStr = rdcard.getExceptionStr();
		// 先判断读取的内容是否为空
		if (exceptionStr != null && !"".equals(exceptionStr)) {

			String url = String.format(ApiConstant.ERROR_INFO, app.getApiKey());
			// The POST's success and error listeners both do nothing, so the result is not
			// checked.
			StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}) {
				// Supplies the form body, with the whole crash text in the errorInfo field.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("errorInfo", exceptionStr);
					return map;
				}
			};
			DravaZoApplication.getQueue().add(sr);

		}
	}

	/*
	 * 获取频道id序列
	 */
	private void getChannelListid() {
		// Only the home-channel branch of fromChannelRefreshHome calls this method.
		List<ChannelListEntity> list = DravaZoApplication.getChannelListData();
		StringBuffer sb = new StringBuffer();
		for (ChannelListEntity cle : list) {
			String flag = SharedPreferencesUtils.getString(this, cle.getChn_name(), null);
			if ("1".equals(flag)) {
				sb.append(cle.getChn_id() + ",");
			}
			
		}
		// Drops the trailing comma, if any id was appended, e.g. "3,5,9," becomes "3,5,9". Only
		// channels whose preference, keyed by channel name, is "1" are included.
		String ids = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
		Logger.e("==", "the channel ids :" + ids);
		// The joined id string is stored on the application object, not returned.
		DravaZoApplication.setIdStr(ids);
	}

	private void setListener() {
		ptrlv.getRefreshableView().setOnItemClickListener(this);
		ptrlv.getRefreshableView().setOnItemLongClickListener(this);
		ptrlv.getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected void onResume() {
		// TitleManager is a shared instance, so it is bound to this activity again on every resume
		// before the title text is set.
		titleManager = TitleManager.getInstance();
		titleManager.init(this);
		titleManager.setTitleContent(app.getChannelName());
		titleManager.showCommonTitle();

		// The connection type is reported on every resume, not only at launch.
		checkNetState();
		super.onResume();
	}

	@Override
	protected void onStop() {
		Logger.i("msg", "stop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.i("msg", "destory");
		// The page cache receiver is released first, if the function widget exists (it is built
		// 200 ms after creation). Downloads still running are then marked in the database before
		// the download service is stopped.
		if (functionWidget != null) {
			functionWidget.getPageCachelist().destoryReceiver();
		}
		pauseDownloadForDestory();// 程式运行时终止视频下载
		superStopService();// 关闭视频下载的服务

		super.onDestroy();
	}

	/*
	 * 通过ExceptionCollectionController上传网络状态。
	 */
	private void checkNetState() {

		ExceptionCollectionController ec = new ExceptionCollectionController(new ExceptionCollectionController.CallBack() {

			@Override
			public void responseCode(String code) {
				Logger.e("==", "looke the netstate resp:" + code);
			}
		});
		// 获取连接的状态信息，然后进行上传
		int type = NetWorkUtils.getConnectedType(this);
		// Swaps the platform codes: TYPE_MOBILE (0) is sent as "1" and TYPE_WIFI (1) as "0". Any
		// other value returned is sent unchanged.
		if (type == ConnectivityManager.TYPE_MOBILE) {
			type = 1;
		} else if (type == ConnectivityManager.TYPE_WIFI) {
			type = 0;
		}
		// 调用上传的方法。
		ec.checkNetState(app.getApiKey(), type + "");

	}

	private void initView() {
		// The callback and mCallBack field initializers run before onCreate, so both controllers
		// receive non-null callbacks.
		cacheListDAO = new CacheListDAO(this);
		data = new ArrayList<RecentVideosEntity>();
		app = (DravaZoApplication) getApplication();
		controller = new RecommendController(this, callback);
		playController = new PlayerListController(this, mCallBack);
		// Inflated with no parent; processData later adds it as the list's single header view.
		topView = getLayoutInflater().inflate(R.layout.home_top_view, null);
		rl_topView = (RelativeLayout) topView.findViewById(R.id.lv_top_view);
		top_viewpager = (RelativeLayout) topView.findViewById(R.id.top_news_viewpager);
		top_news_title = (RelativeLayout) topView.findViewById(R.id.top_news_title);
		top_new_content = (TextView) topView.findViewById(R.id.top_new_content);
		top_new_content.setText(getResources().getString(R.string.new_video));
		layout_newitem = (RelativeLayout) findViewById(R.id.newitem_Layout_include_share);
		rl_title = (RelativeLayout) findViewById(R.id.title_bar);
		rl_channel_bg = (RelativeLayout) findViewById(R.id.rl_channel_bg);
		iv_containt = (RelativeLayout) findViewById(R.id.iv_containt);
		ptrlv = (PullToRefreshListView) findViewById(R.id.hv_home_ptflv);
		
		// The list view is stored on the application object so it can be reached from outside this
		// activity.
		DravaZoApplication.setPtlv(ptrlv);
		// In offline mode the list gets no pull-up loading, no refresh listener and no update
		// label, so it cannot fetch more data.
		if(!DravaZoApplication.isOffline()){
			ptrlv.setPullLoadEnabled(true);
			setLastUpdateTime();
			setPullToRefreshListListener();
		}


		// This local ResolutionUtil supplies all the header sizes below, each converted from a
		// fixed design-pixel value.
		ResolutionUtil resolution = new ResolutionUtil(this);
		topViewParams = (RelativeLayout.LayoutParams) rl_topView.getLayoutParams();
		topViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		topViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		top_viewpagerParams = (RelativeLayout.LayoutParams) top_viewpager.getLayoutParams();
		top_viewpagerParams.height = resolution.px2dp2px(608, false);

		RelativeLayout.LayoutParams top_news_titleParams = (RelativeLayout.LayoutParams) top_news_title.getLayoutParams();
		top_news_titleParams.height = resolution.px2dp2px(85, false);

		RelativeLayout.LayoutParams top_new_contentParams = (RelativeLayout.LayoutParams) top_new_content.getLayoutParams();
		top_new_contentParams.leftMargin = resolution.px2dp2px(30, true);

		top_new_content.setTextSize(resolution.px2sp2px(34));
		// The panels are built after this delay. Until then channelWidget and functionWidget are
		// null, which is why the key and lifecycle handlers check them.
		mHandler.sendEmptyMessageDelayed(SHOW, 200);
	}

	/*
	 * 竖屏
	 */
	private void initPortView() {
		// Built here but attached to top_viewpager only in processData.
		pageGroupWidget = new PageGroupWidget(this);
		RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pageGroupWidget.setLayoutParams(rl_params);
		pageGroupWidget.setSourceData(app.getFocusViewData(), true);

	}

	/*
	 * 横屏
	 */
	private void initLandView() {
		// Like the portrait pager, it is attached only in processData.
		viewFlipperWidget = new ViewFlipperView(this);
		viewFlipperWidget.setData(app.getFocusViewData());

	}

	private void setPullToRefreshListListener() {
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With data null (just after a channel switch), size and the pull-down flag are
				// left as they are, so the result builds a fresh list.
				if (data == null) {
					if (!"0".equals(chnid)) {
						getNewsListData(page);
					} else {
						// The home channel fetches focus pictures first; their callback then
						// requests the list.
						initData();
					}
				} else {
					// Refetches every row shown in one request: with 25 rows, page "1" is
					// requested with size "25" and the callback replaces data.
					size = String.valueOf(data.size());
					pullDownToRefresh = true;
					if (!"0".equals(chnid)) {
						getNewsListData(page);
					} else {
						initData();
					}
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up always requests the next ten items, on any channel, and does not refetch
				// focus pictures.
				size = "10";
				pullUptoLoad = true;
				getNewsListData(page + 1);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_newitem_share_weixin:
			// The argument is passed to WXShare.share as the scene: 0 here, 1 for the friends
			// button.
			shareWX(0);
			break;
		case R.id.imageView_newitem_share_weibo:
			shareWB();
			break;
		case R.id.imageView_newitem_share_qq:
			shareQq(v);
			break;
		case R.id.imageView_newitem_share_friends:
			shareWX(1);
			break;
		}

		// The share sheet is hidden after any click, whether or not a share was started.
		if (layout_newitem.getVisibility() == View.VISIBLE) {
			layout_newitem.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	protected void processData(List<RecentVideosEntity> list) {
		// data takes the caller's list by reference, so the adapters and the application cache
		// point at the same list.
		data = list;
		if (!isNoFocusPicture) {

			// The header count check keeps topView from being added twice over repeated calls.
			if (ptrlv.getRefreshableView().getHeaderViewsCount() < 1) {
				if (isLand) {
					top_viewpager.addView(viewFlipperWidget);
				} else {
					if (!(top_viewpager.getChildCount() >= 1)) {
						top_viewpager.addView(pageGroupWidget);
					}
				}
				ptrlv.getRefreshableView().addHeaderView(topView);
			}
		}
		// Adapters are null after a channel switch, so a new one is created for the current
		// orientation; otherwise the existing one gets the new list.
		if (isLand ? landListViewAdapter == null : adapter == null) {
			if (isLand) {
				landListViewAdapter = new LandListViewAdapter(this, data);
				ptrlv.getRefreshableView().setAdapter(landListViewAdapter);
			} else {
				adapter = new HomeNewsAdapter(this, data);
				ptrlv.getRefreshableView().setAdapter(adapter);
			}
		} else {
			if (isLand) {
				landListViewAdapter.changeAdapterData(data);
				landListViewAdapter.notifyDataSetChanged();
			} else {
				adapter.changeAdapterData(data);
				adapter.notifyDataSetChanged();
			}
		}
		if (pullUptoLoad) {
			if (!isLand) {
				// Scrolls down by 50 design pixels over 500 ms to reveal the newly appended rows.
				ptrlv.getRefreshableView().smoothScrollBy(resolution.px2dp2px(50, false), 500);
			}

			pullUptoLoad = false;
		}

		// Ends both refresh indicators, whichever gesture started the load.
		onLoaded();

	}

	private void initData() {
		controller.getRecommendFocusVideos(focusType, chnid);
	}

	private void getNewsListData(int page) {
		// A pull-down always asks for page "1" with the enlarged size and ignores the page
		// argument.
		if (pullDownToRefresh) {
			controller.getHomeItemNewsData("1", size, chnid);
		} else {
			controller.getHomeItemNewsData(String.valueOf(page), size, chnid);
		}
	}

	private void setLastUpdateTime() {
		String time = StringUtils.getStringDate();
		ptrlv.setLastUpdatedLabel(time);
	}

	private void onLoaded() {
		ptrlv.onPullDownRefreshComplete();
		ptrlv.onPullUpRefreshComplete();
	}

	/**
	 * Static, so it is shared by every instance; a timer resets it to false two seconds after the
	 * first back press.
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// A repeat count of 0 ignores repeats from a held key. Priority order: channel panel, then
		// share sheet or search results or function panel, then share sheet, then exit or a jump
		// to the home channel.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (channelWidget != null && channelWidget.getVisibility() == View.VISIBLE) {
				controlChannelView();
			} else if(functionWidget !=null && functionWidget.getVisibility()==View.VISIBLE){
				if(layout_newitem.getVisibility()==View.VISIBLE){
					layout_newitem.setVisibility(View.INVISIBLE);
				}else{
					// On the search page, a back press first removes the search results before it
					// closes the panel.
					if(functionWidget.getCurrentPage()==FunctionWidget.PAGE_SEARCH && functionWidget.getPageSearch().isShowSearchResult){
						functionWidget.getPageSearch().removeSearchResult();
					}else{
						controlFunctionView();
					}
					
				}
			} else {
				if (layout_newitem.getVisibility() == View.VISIBLE) {
					layout_newitem.setVisibility(View.INVISIBLE);
				} else if (app.getChannelName().equals("首页")) {
					exitBy2Click(); // 调用双击退出函数
				} else {
					channelWidget.jumpToHomeAndFlagChannel(0);
				}
			}
			handle = true;
		} else {
			// Keys other than the first back press go to the default handling.
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	/* 双击退出应用程式 */
	private void exitBy2Click() {
		/* true为退出 */
		if (isExit == false) {
			isExit = true;
			Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			/*
			 * 启动计时器决定是否对两次按下退出键在两秒以内
			 */
			Timer tExit = new Timer();
			// The timer runs on its own thread and only resets the flag, so a second press after
			// 2000 ms starts over.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			// The second press reports the quit date and the minutes used since the application's
			// start time, e.g. 150000 ms gives "2.5".
			long quitTime = System.currentTimeMillis();
			// 格式化日期
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String quitDate = StringUtils.formatTime(quitTime, dateformat);
			Logger.e("==", "look the quite time :" + quitDate);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("quitDate", quitDate);
			// 注意long类型除以int类型，这样不足一分钟时结果为零。这里要进行类型的转换。
			DecimalFormat minutesFormat = new DecimalFormat("##0.0");
			map.put("useLong", minutesFormat.format((quitTime - DravaZoApplication.getStartTime()) / 60000.0) + "");
			ExceptionCollectionController ec = new ExceptionCollectionController(new ExceptionCollectionController.CallBack() {

				@Override
				public void responseCode(String code) {
					Logger.e("==", "look the send duration code :" + code);
					// The process exits only when the usage report answers, but finish runs at
					// once.
					System.exit(0);
				}
			});
			ec.sendUseDuration(app.getApiKey(), map);
			finish();
		}
	}

	public void startToVideoPlayerActivity(String videoId, boolean isTopic) {
		// The chosen id is stored on the application before either screen opens.
		app.setCurrentVideoId(videoId);
		// Text mode always opens the easy-read screen, whichever video was chosen.
		if (app.getAppMode() == SwitchWidgetMode.TEXT_MODE) {
			IntentUtil.HomeToEasyRead(HomeActivity.this, isTopic);
		} else {
			IntentUtil.HomeItemToPlayer(this, isTopic, videoId, app.getApiKey());
		}

	}

	public void playlistToPlayerActivity(int currentIndex, List<PlayerListEntity> list) {
		// In text mode the playlist index and list are not passed; the easy-read screen opens with
		// isTopic false.
		if (app.getAppMode() == SwitchWidgetMode.TEXT_MODE) {
			IntentUtil.HomeToEasyRead(HomeActivity.this, false);
		} else {
			IntentUtil.PlaylistToPlayer(this, list, currentIndex, app.getApiKey());
		}
	}

	public void addToPlayList(String videoId) {
		// The result comes back to mCallBack.PlayerListAddDone as a toast.
		playController.getPlayerListAddInfo(videoId);
	}

	public void deletePlaylist(String id) {
		// The result comes back to mCallBack.PlayerListDelDone as a toast.
		playController.getPlayerListDelInfo(id);
	}

	public void cacheDownload(String url, String video_id, String status) {
		superStartService(url, video_id, status);
	}

	public void deleteCacheVideoFromSDcard(int position) {

		
	}

	/*
	 * 接收焦点图和资讯列表的接口回调数据，并进行解析和显示。
	 */
	private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(this) {

		@Override
		public void RecommendFocusDone(ApiResult result, Exception e) {
			// The super call sets continueRun, which decides below whether the result is used.
			super.RecommendFocusDone(result, e);
			if (!continueRun) {
				TipsUtils.showTips(HomeActivity.this, "没有新数据了");
				onLoaded();
				return;
			}
			// The parsed focus entries replace the header widget's data for the current
			// orientation.
			List<VideoFocusEntity> list = ResultParserUtils.parserResultList(result, new VideoFocusEntity());
			if (isLand) {
				viewFlipperWidget.setData(list);
			} else {
				pageGroupWidget.setSourceData(list, true);
			}

			app.setFocusViewData(list);
			// The list is requested only after the focus pictures arrive, so a home refresh is two
			// requests in sequence.
			getNewsListData(page);
			onLoaded();

		}

		@Override
		public void RecommendItemsDataDone(ApiResult result, Exception e) {
			// A false continueRun here ends the refresh indicators without changing data.
			super.RecommendItemsDataDone(result, e);
			if (!continueRun) {
				onLoaded();
				return;
			}
			List<RecentVideosEntity> list = ResultParserUtils.parserResultList(result, new RecentVideosEntity());
			// A normal or pull-up load appends; with data 10 rows and page 1, a ten-row page 2
			// gives 20 rows and page 2. A pull-down replaces the whole list.
			if (!pullDownToRefresh) {
				if (!keepPageSame)
					page++;
				if (data != null) {
					for (int i = 0; i < list.size(); i++) {
						data.add(list.get(i));
					}
				} else {
					data = list;
				}

			} else {
				data = list;
			}
			// The merged list is cached on the application so onCreate can show it next time
			// without a request.
			app.setRecommendNewsData(data);
			processData(data);
			// The flags are cleared only after processData has used the merged data.
			keepPageSame = false;
			pullDownToRefresh = false;

			onLoaded();

		}
	};

	/*
	 * 接收播放列表相关指令的接口回调中的数据，并作出相应的提示。
	 */
	private PlayerListController.PlayerListCallback mCallBack = new PlayerListController.PlayerListCallback() {

		@Override
		public void PlayerListsDone(ApiResult result) {
		}

		/*
		 * 接收删除播放列表接口回调中的结果，并提示是否删除成功。
		 */
		@Override
		public void PlayerListDelDone(String result) {
			// Success is detected by comparing with a fixed result string; any other text is shown
			// in the failure toast.
			if ("成功".equals(result)) {
				Toast.makeText(HomeActivity.this, "播放列表删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HomeActivity.this, "播放删除失败:" + result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void PlayHistoryDone(ApiResult result) {
		}

		/*
		 * 接收添加播放列表接口回调中的结果，并提示是否添加成功。
		 */
		@Override
		public void PlayerListAddDone(String result) {
			// Same check as for deletion, with an add-specific message.
			if ("成功".equals(result)) {
				Toast.makeText(HomeActivity.this, "添加播放列表成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(HomeActivity.this, "添加播放列表失败:" + result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void PlayerListOrderDone(String result) {
		}

	};

	/*
	 * channelwidget传回选中频道的id和名称
	 */
	public void fromChannelRefreshHome(String chnId,String chName) {
		app.setChannelName(chName);
		titleManager.setTitleContent(app.getChannelName());
		chnid = chnId;
		// Any channel other than "0" uses focus type "2"; the home channel rebuilds the channel id
		// list before reloading.
		if (!"0".equals(chnid)) {
			focusType = "2";
		} else {
			focusType = "1";
			getChannelListid();
		}

		// Clearing data and adapters makes the next result start a fresh list. The first load of a
		// channel asks for one page of ten items, the size pull-up pages by.
		data = null;
		adapter = null;
		landListViewAdapter = null;
		page = 1;
		size = "10";
		keepPageSame = true;
		// Called from the channel widget, so channelWidget already exists here.
		removeChannelWidget();

		// Other channels hide the header and load only the list; the home channel shows it and
		// loads focus pictures first.
		if (!"0".equals(chnid)) {
			isNoFocusPicture = true;
			rl_topView.setVisibility(View.GONE);
			getNewsListData(page);
		} else {
			isNoFocusPicture = false;
			rl_topView.setVisibility(View.VISIBLE);
			initData();
		}

	}

	/*
	 * 资讯页面选中首页
	 */
	public void homeFlag() {
		// Closes the channel panel first so only the function panel toggles.
		if (channelWidget != null && channelWidget.getVisibility() == View.VISIBLE) {
			removeChannelWidget();
		}
		controlFunctionView();
	}

	/*
	 * 点击资讯页 item分享按钮
	 */
	public void clickShareLayoutVisiable(SharedInfo videoInfo, int can_share) {
		// A can_share of 0 refuses to share; any other value fills the share fields used by
		// onClick.
		if (can_share == 0) {
			Toast.makeText(this, "对不起，这个视频暂时不允许分享", Toast.LENGTH_SHORT).show();
		} else {
			video_img_url = videoInfo.ImageUrl;
			// The share link is built from the video id and reused by all three share targets.
			video_share_url = "http://api.video-portal.example:80/web/video/" + videoInfo.id;
			video_title = videoInfo.title;
			// Removes the two-character sequence backslash-n, not a real newline: "A\\nB" becomes
			// "AB".
			if (video_title.contains("\\n")) {
				video_title = video_title.replace("\\n", "");
			}
			if (layout_newitem.getVisibility() == View.INVISIBLE) {
				layout_newitem.setVisibility(View.VISIBLE);
			}

			// Tapping the sheet's own background hides it.
			layout_newitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (layout_newitem.getVisibility() == View.VISIBLE) {
						layout_newitem.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	/*
	 * 生成功能页
	 */
	private void createFunctionView() {
		// Created once, hidden, and not yet attached; showFuncWidget adds it to the container.
		if (functionWidget == null) {
			functionWidget = new FunctionWidget(HomeActivity.this);
			functionWidget.setVisibility(View.GONE);
		}
	}

	/*
	 * 生成频道页
	 */
	private void createChannelView() {
		if (channelWidget == null) {
			channelWidget = new ChannelSelectorWidget(HomeActivity.this);
			channelWidget.setVisibility(View.GONE);
		}
	}

	/*
	 * 功能页显示控制
	 */
	public void controlFunctionView() {
		createFunctionView();
		// Toggles the panel: visible means remove, anything else means show.
		if (functionWidget.getVisibility() == View.VISIBLE) {
			removeFuncWidget();
		} else if (functionWidget.getVisibility() != View.VISIBLE) {
			showFuncWidget();
		}

	}

	/**
	 * 显示功能Layout
	 */
	public void showFuncWidget() {
		// addView throws if the view already has a parent, so show and remove must alternate; the
		// toggle in controlFunctionView keeps that pairing.
		iv_containt.addView(functionWidget);
		// 动画
		Animation inAnimation = AnimationUtil.getTranslatePositionInAnimation(HomeActivity.this);
		functionWidget.startAnimation(inAnimation);
		functionWidget.setVisibility(View.VISIBLE);
		functionWidget.bringToFront();
		functionWidget.changeViewFocus();
	}

	public void removeFuncWidget() {
		functionWidget.startAnimation(AnimationUtil.getTranslatePositionOutAnimation(HomeActivity.this));
		functionWidget.setVisibility(View.GONE);
		// Detached after the out-animation starts, so the widget can be added again on the next
		// show.
		iv_containt.removeView(functionWidget);
	}
	
	public void removeFuncWidgetAtOther(){
		Logger.e("==", "if this display means the removefunc is runnig");
		if(functionWidget!=null){
			Logger.e("==", "if this display means the func is not null");
			functionWidget.setVisibility(View.GONE);
			iv_containt.removeView(functionWidget);
			// Setting it to null makes the next createFunctionView build a new widget.
			functionWidget = null;
		}
	}

	/*
	 * 主界面 切换频道控制
	 */
	public void controlChannelView() {
		createChannelView();
		if (channelWidget.getVisibility() == View.VISIBLE) {
			// The title indicator is set to 0 on close and 1 on open.
			titleManager.setTitleSanjiao(0);
			removeChannelWidget();
		} else if (channelWidget.getVisibility() != View.VISIBLE) {
			// The function panel is closed first so only one panel is shown at a time.
			if (functionWidget != null && functionWidget.getVisibility() == View.VISIBLE) {
				removeFuncWidget();
			}
			titleManager.setTitleSanjiao(1);
			showChannelWidget();
		}
		setFuncOptFinish(true);
	}

	/**
	 * 显示ChannelSelectorWidget，并将列表虚化后作为背景
	 */
	public void showChannelWidget() {
		iv_containt.addView(channelWidget);

		Animation inAnimation = AnimationUtil.getTranslatePositionInAnimation(HomeActivity.this);
		channelWidget.startAnimation(inAnimation);
		channelWidget.setVisibility(View.VISIBLE);
		channelWidget.bringToFront();
		// A snapshot of the list is drawn into the drawing cache and blurred to become the panel
		// background.
		ptrlv.setDrawingCacheEnabled(true);
		ptrlv.buildDrawingCache();
		Bitmap bitmap = ptrlv.getDrawingCache();
		blur(bitmap, ptrlv);
	}

	public void removeChannelWidget() {
		if (channelWidget.getEditStatus()) {
			channelWidget.removeEditView();
		}
		channelWidget.startAnimation(AnimationUtil.getTranslatePositionOutAnimation(HomeActivity.this));
		channelWidget.setVisibility(View.GONE);
		iv_containt.removeView(channelWidget);
		// Releases the snapshot and clears the blurred background set in blur.
		ptrlv.destroyDrawingCache();
		rl_channel_bg.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 毛玻璃效果
	 * 
	 * @param bkg
	 *            生成虚化的bitmap
	 * @param view
	 *            需要使其虚化的view
	 */
	@SuppressLint("NewApi")
	private void blur(Bitmap bkg, View view) {
		// 计时开始
		long startMs = System.currentTimeMillis();

		float scaleFactor = 8;
		// 模糊半径，越大越模糊
		float radius = 10;

		// 对需要处理的图片进行虚化处理
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// 缩小比例
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		// 使用双线性滤波
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		// Because the canvas is scaled by 1/8, the full-size snapshot drawn at the origin fills
		// the small overlay.
		canvas.drawBitmap(bkg, 0, 0, paint);
		// 开始模糊
		overlay = BlurUtils.doBlur(overlay, (int) radius, false);

		// 将模糊后的图片设为背景
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Below API 16 only the older setBackgroundDrawable method exists.
			rl_channel_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
		} else {
			rl_channel_bg.setBackground(new BitmapDrawable(getResources(), overlay));
		}
		// The elapsed blur time is printed to standard output.
		long endMs = System.currentTimeMillis();
		System.out.println(endMs - startMs + "ms");
	}

	/**
	 * Created in a field initializer on the main thread, so SHOW is handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				// When the application has no channel name yet, the home channel's name is used as
				// the title.
				titleManager.setTitleContent(app.getChannelName() == null ? "首页" : app.getChannelName());
				createChannelView();
				createFunctionView();
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// A touch scroll flips the last long-pressed row back whenever its tools status is false.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Logger.i("scroll", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
			if (currentRoateView != null) {
				if (!currentRoateView.getToolsStatus()) {
					currentRoateView.reverseToFront();
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 判断选中item是否为专题
		boolean isTopic = false;
		// In offline mode clicks only show a warning and open nothing.
		if (DravaZoApplication.isOffline()) {
			Toast.makeText(HomeActivity.this, "当前处于离线模式，所选视频无法正常播放，请检查您的网络或选择观看缓存视频", Toast.LENGTH_SHORT).show();
		} else if (position > 0) {
			// The list's only header, topView, is added in processData during onCreate and never
			// removed, so position 0 is the header, which opens nothing, and row n maps to
			// data[n - 1].
			RecentVideosEntity currentInfo = data.get(position - 1);
			Logger.e("==", "home item click &look the video id" + currentInfo.getVideo_id());
			// 资讯页面添加视频类型参数
			if (currentInfo.getVideo_type() != 0) {
				isTopic = true;

			}
			startToVideoPlayerActivity(currentInfo.getVideo_id(), isTopic);
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

		// Same header offset as in onItemClick: the header (position 0) has no tools to flip, and
		// row n maps to data[n - 1].
		if (position < 1)
			return false;
		RecentVideosEntity currentInfo = data.get(position - 1);
		// The previously flipped row is flipped back before the new row is handled.
		if (currentRoateView != null) {
			if (!currentRoateView.getToolsStatus()) {
				currentRoateView.reverseToFront();
			}
		}
		currentRoateView = (NewsItemWidget) v;
		// Flips the pressed row in the direction its tools status selects.
		if (currentRoateView.getToolsStatus()) {
			currentRoateView.frontToReverse();
		} else {
			currentRoateView.reverseToFront();
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/*
	 * widget刷新回调接口
	 */
	public interface mOnItemClickListener {
		public void mItemClick(int positon);
	}

	public boolean isFuncOptFinish() {
		return isFuncOptFinish;
	}

	public void setFuncOptFinish(boolean isFuncOptFinish) {
		this.isFuncOptFinish = isFuncOptFinish;
	}

	/**
	 * 程式运行中，正在下载的视频终止下载
	 */
	private void pauseDownloadForDestory() {
		// Rows with loadStatus 1 are marked 2, e.g. two downloads still running both become 2,
		// before the service is stopped in onDestroy.
		ArrayList<CacheListEntity> data = cacheListDAO.query(null, "loadStatus=?", new String[] { String.valueOf(1) }, null);
		ContentValues values = new ContentValues();
		values.put("loadStatus", 2);
		for (int i = 0; i < data.size(); i++) {
			Logger.i("msg", i + "---" + data.get(i).getVideo_id() + ":" + data.get(i).getLoadStatus());
			// Each row is updated by its video id, not by its row position.
			cacheListDAO.update2(values, "video_id = ?", new String[] { String.valueOf(data.get(i).getVideo_id()) });
		}
	}

	@Override
	protected void onRestart() {
		// The user page is refreshed only if it is the current page of the function widget, once
		// that widget exists.
		if (functionWidget != null && functionWidget.getCurrentPage() == FunctionWidget.PAGE_USER) {
			functionWidget.getPageUser().setData();
		}
		super.onRestart();
	}

	public FunctionWidget getFuncWidget() {
		// May return null before the SHOW message is handled or after removeFuncWidgetAtOther.
		return functionWidget;
	}

	/*
	 * 分享使用到的方法
	 */
	private void shareWX(final int scene) {
		final IWXAPI api = WXShare.getIWXAPI(getApplicationContext());
		// Uses its own new request queue, while shareWB uses the application's shared queue.
		RequestQueue vollyQueue = Volley.newRequestQueue(this);
		// Max width and height of 0 decode the image at full size, as RGB_565.
		ImageRequest request = new ImageRequest(video_img_url, new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				if (response != null) {
					Logger.e("==", "this log means bit !=null");
					Bitmap bit = ImageCompressUtil.imageZoom(response, 30.00);
					byte[] bitbyte = ImageCompressUtil.bmpToByteArray(bit, false);
					// The title is passed as both the share title and the description, with the
					// compressed image as bytes.
					WXShare.share(scene, HomeActivity.this.getApplicationContext(), api, video_title, video_title, video_share_url, bitbyte);
				}
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

			// On a failed image download nothing is shared and nothing is shown.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		vollyQueue.add(request);
	}

	private void shareWB() {
		final WBAuth wbAuth = new WBAuth();
		WBAuth.getWBAuth(this);

		ImageRequest irequest = new ImageRequest(video_img_url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				if (response != null) {
					Logger.e("==", "this log means bit !=null");
					Bitmap bit = ImageCompressUtil.imageZoom(response, 30.00);
					// The shared text is the title, a fixed prompt, then the link.
					wbAuth.share(video_title + "请戳→" + video_share_url, bit);
				}
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		DravaZoApplication.getQueue().add(irequest);
	}

	private void shareQq(View v) {
		QQShareUilts qqShareUilts = new QQShareUilts(HomeActivity.this);
		// The Tencent instance is kept after the first share, but each share uses a new
		// QQShareUilts.
		if (mTencent == null) {
			mTencent = qqShareUilts.getTencent();
		}
		String appName = getResources().getString(R.string.app_name);
		qqShareUilts.share(v, appName, video_share_url, video_title, video_img_url, video_title, HomeActivity.this);
	}

}
