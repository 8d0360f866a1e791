/*
 * Plays one video on a page that shows a player above a single list, which switches between
 * recommended (or topic) videos and comments, with share, cache, copy, screenshot and playlist
 * actions. onCreate reads intent extras to choose a mode: cached file, playlist, topic or plain
 * video. initData then starts controller requests whose callbacks parse results and post codes to
 * the handler, so all view and player work runs on the main thread. The handler methods set
 * currentPlayInfo and the static share fields, build the list header and give the player a URL;
 * lodingListener then starts playback and fills the list. Lifecycle methods, an orientation
 * listener and a fling detector pause, resume, rotate and change volume through shared flags and
 * delayed polling messages.
 */
package com.dravazo.phone.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.entity.ApiResult;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.CommentFriendEntity;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.entity.PlayerRecommendEntity;
import com.dravazo.phone.entity.PlayerVideoEntity;
import com.dravazo.phone.entity.TopicVideoEntity;
import com.dravazo.phone.entity.WatchPictureEntity;
import com.dravazo.phone.service.ExceptionCollectionController;
import com.dravazo.phone.service.controller.CommentController;
import com.dravazo.phone.service.controller.PlayerListController;
import com.dravazo.phone.service.controller.RecommendController;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.share.QQShareUilts;
import com.dravazo.phone.share.WBAuth;
import com.dravazo.phone.share.WXShare;
import com.dravazo.phone.ui.adapter.PlayerCommentAdapter;
import com.dravazo.phone.ui.adapter.PlayerNewsAdapter;
import com.dravazo.phone.ui.adapter.RecommendCallbackAdapter;
import com.dravazo.phone.util.ImageCompressUtil;
import com.dravazo.phone.util.IntentUtil;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResultParserUtils;
import com.dravazo.phone.util.SharedPreferencesUtils;
import com.dravazo.phone.widget.PlayerCutWidget;
import com.dravazo.phone.widget.PlayerItemTopWidget;
import com.dravazo.phone.widget.VideoPlayerWidget2;
import com.dravazo.phone.widget.WatchPictureView;
import com.dravazo.phone.widget.manager.TitleManager;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshBase;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is both the click listener and the touch listener for its own views, so onClick and
 * onTouch branch on the id of the view that fired.
 */
public class PlayerActivity2 extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Minimum travel, in the units of MotionEvent coordinates, that a fling must cover along its
     * main axis before OptGestureDetector acts on it.
     */
    private static final float MOVEDISTANCE = 50.0f;

    /**
     * Shared by every instance and replaced in each onCreate. The share methods queue cover-image
     * loads on it.
     */
    public static RequestQueue queue = null;
    /**
     * These static share fields are set when video data is applied and read by the WeChat, Weibo
     * and QQ share methods.
     */
    public static String video_title;
    /**
     * Built as a fixed prefix followed by the video id wherever the share fields are filled:
     * playerDataFinish, topicDataFinish, initLvTopView and cacheDataFinish.
     */
    public static String video_share_url;
    /**
     * Cover image URL; the WeChat and Weibo shares load it through queue, and the QQ share passes
     * it on as a string.
     */
    public static String video_img_url;

    /**
     * Views of the more-functions panel. initView looks them up and sets their margins; the panel
     * opens and closes through showMoreFunc and removeMoreFunc.
     */
    private LinearLayout layout_include_share;
    private LinearLayout layout_include_fonc;
    private ImageView imageView_include_cancle;
    private TextView textView_include_share;
    private TextView textView_include_fonc;
    private ImageView line1;
    private ImageView line2;

    /**
     * Panel action buttons, all wired to onClick in setListener. setButtonEnable greys out cut,
     * copy and the four share buttons, but leaves add-to-playlist and cache enabled.
     */
    private ImageView iv_addPlaylist;
    private ImageView iv_addCachelist;
    private ImageView iv_copyInfo;
    private ImageView iv_cutScreen;
    private ImageView imageView_wxShare;
    private ImageView imageView_wbShare;
    private ImageView imageView_qqShare;
    private ImageView imageView_dbShare;

    private ImageView imageView_hv_title_more;
    /**
     * Container of the more panel; while it is visible, Back closes it before doing anything else.
     */
    private RelativeLayout layout_more_fonc;
    /**
     * showShuPing places this container below the title bar.
     */
    private RelativeLayout rl_containt;
    private RelativeLayout player_page;
    /**
     * 推荐列表
     */
    private PullToRefreshListView recommendListView;

    /**
     * 顶栏
     */
    private RelativeLayout playerTitle;

    /**
     * 播放器
     */
    private VideoPlayerWidget2 videoPlayer;
    /**
     * 最底部评论栏
     */
    private RelativeLayout rl_playerComment;
    /**
     * Comment text field; sendComment trims it and clears it only after a request has gone out.
     */
    private EditText et_comment_input;
    /**
     * Send button; its click sends the comment and then hides the soft keyboard.
     */
    private ImageView iv_comment_send;



    private PlayerItemTopWidget playerItemTopWidget;// 相关视频显示
    private PlayerCutWidget playerCutWidget;// 截屏界面显示
    private WatchPictureView watchPictureView;// 截屏图片显示
    private List<WatchPictureEntity> pictureDataList;

    /**
     * 横竖屏
     */
    private boolean mIsLand = false;
    // 标示点击旋转
    private boolean mClick = false;
    // 表示横屏没有在点击前
    private boolean mClickLand = true;
    // 表示竖屏没有在屏幕点击前
    private boolean mClickPort = true;
    // 是否要显示评论视图
    private boolean isCommentClick = false;

    /**
     * Parsed result of the player-data request; playerDataFinish plays only its first entry.
     */
    private List<PlayerVideoEntity> playerDataList;
    private List<PlayerRecommendEntity> playerRecommendList;// 解析数据 为了回调
    /**
     * Comments loaded so far across pages. initData creates it empty; a reload replaces the whole
     * list and a pull-up page is appended to it.
     */
    private List<CommentFriendEntity> commentsData;

    /**
     * 适配器
     */
    private PlayerCommentAdapter commentAdapter;
    /**
     * Adapter for recommend or topic rows. In plain mode it is kept, so the list can switch back
     * to it after showing comments.
     */
    private PlayerNewsAdapter playerAdapter;

 

    /**
     * These three controllers are created in initData, each with one of this activity's callback
     * objects.
     */
    private CommentController commentController;
    private PlayerListController playController;
    private RecommendController controller;

    /**
     * 上拉加载更多
     */
    private boolean loadMoreFlag = false;
    // 是否需要刷新评论列表
    private boolean refreshListFlag = false;
    /**
     * Next comment page for a pull-up request. onCommentClick resets it to 1 for the first request
     * and then moves it to 2.
     */
    private int currentPage = 1;

    /**
     * Created and enabled in setListener; it drives rotation from the device sensor.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Reads volume and seek flings on the player; onTouch feeds it only while playback is running.
     */
    private GestureDetector optDetector;

    /**
     * Message codes for handler. Controller callbacks send the data codes, while STARTPLAY,
     * SCREEN_RESUME_PLAY and CACHEDATA_FINISH also send themselves again every 1000 ms until the
     * player surface exists.
     */
    private static final int PLAYERDATA_FINISH = 100;
    private static final int PLAYERRECOMMEND_FINISH = 101;
    private static final int TOPICDATA_FINISH = 103;
    private static final int CACHEDATA_FINISH = 104;
    private static final int STARTPLAY = 105;
    public static final int REMOVE_SOUND_VIEW = 106;
    private static final int SCREEN_RESUME_PLAY = 107;

    /**
     * Every controller callback ends here, so view and player work runs on the main thread. Each
     * message code is handled by one method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent from PlayerDataDone once playerDataList is parsed and the recommendation
                // request has been sent.
                case PLAYERDATA_FINISH:
                    playerDataFinish();// 数据设置完成
                    break;
                // Sent once playerRecommendList is parsed; it only refreshes the list and never
                // touches the player.
                case PLAYERRECOMMEND_FINISH:
                    processPlayerData();
                    break;
                case CACHEDATA_FINISH:// 缓存资源
                    cacheDataFinish();
                    break;
                case TOPICDATA_FINISH:// 播放专题数据完毕
                    topicDataFinish();
                    break;
                case STARTPLAY:
                    readyPlay();
                    break;
                case REMOVE_SOUND_VIEW: {
                    // Posted 1000 ms after the last volume fling, so the volume view hides once
                    // flinging stops.
                    videoPlayer.removeSoundView();
                    break;
                }
                case SCREEN_RESUME_PLAY:{
                	screenResumePlay();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /** 判断播放是否加载完成了 这是用来加载悬停状态的 */
    protected boolean isPlayerLodingFinish = false;

    /**
     * Current video id. The intent, the playlist, topic items and list clicks all change it;
     * comment, playlist-add and recommendation requests read it.
     */
    private String videoId;// 视频id 用这个向服务器请求数据
    private String apiKey;
    /**
     * Application object cast from getApplicationContext; it holds the current video id and the
     * api key for other screens.
     */
    private DravaZoApplication app;
    private boolean isFromSplash = false;
    // 是否是专题
    private boolean isTopic = false;
    private boolean haveLVHead = false;
    private boolean titleKeep = false;
    /**
     * Parsed topic items. topicUrlList and parserTopicDataLists are built from it in the same
     * order.
     */
    private List<TopicVideoEntity> topicDataList;

    private List<PlayerRecommendEntity> parserTopicDataLists;// 这个是专题数据

    /**
     * Set on every tab switch. It stays true until the next processPlayerData or
     * processCommentData call attaches that tab's adapter to the shared ListView.
     */
    private boolean listViewChangeFlag;
    /**
     * Receives the three recommend-controller results. Each one parses on the callback's thread
     * and leaves all view work to the handler.
     */
    private RecommendController.RecommendCallback callback = new RecommendCallbackAdapter(
            this) {

        @Override
        public void TopicDataDone(ApiResult result, Exception e) {
            super.TopicDataDone(result, e);

            // Results are used only while continueRun is true. On first load topicUrlIndex is
            // still 0, so the first topic entry gives videoId.
            if (continueRun) {
                topicDataList = ResultParserUtils.parserResultList(result,
                        new TopicVideoEntity());
                videoId = topicDataList.get(topicUrlIndex).getVideo_id();
                handler.sendEmptyMessage(TOPICDATA_FINISH);
            }
        }

        @Override
        public void PlayerDataDone(ApiResult result, Exception e) {
            super.PlayerDataDone(result, e);

            if (continueRun) {

                playerDataList = ResultParserUtils.parserResultList(result,
                        new PlayerVideoEntity());
                // The recommendation request goes out before the player data is applied; its
                // result arrives through PlayerRecommendDone.
                controller.getPlayerRecommendData(videoId);
                // playerDataFinish sets currentPlayInfo, builds the header and gives the URL to
                // the player.
                handler.sendEmptyMessage(PLAYERDATA_FINISH);

            }

        }

        @Override
        public void PlayerRecommendDone(ApiResult result, Exception e) {
            super.PlayerRecommendDone(result, e);

            if (continueRun) {
                playerRecommendList = ResultParserUtils.parserResultList(
                        result, new PlayerRecommendEntity());
                // processPlayerData shows this list only in plain and cached modes; topic mode
                // shows parserTopicDataLists.
                handler.sendEmptyMessage(PLAYERRECOMMEND_FINISH);

            }
        }

    };
    /**
     * 发送评论回调
     */
    private CommentController.CommentCallback mCallBack = new CommentController.CommentCallback() {

        @Override
        public void commnetSendDone(String result) {
            // A null result does nothing: no toast, and the list is not reloaded.
            if (result != null) {
                if ("成功".equals(result)) {
                    Toast.makeText(PlayerActivity2.this, "发送成功",
                            Toast.LENGTH_SHORT).show();
                } else if ("该视频不可以评论".equals(result)) {
                    Toast.makeText(PlayerActivity2.this, "该视频不可以评论",
                            Toast.LENGTH_SHORT).show();
                    // Marks the current video as closed to comments; getCan_comment then returns
                    // 0.
                    currentPlayInfo.setCan_comment(0);
                } else {
                    Toast.makeText(PlayerActivity2.this, result,
                            Toast.LENGTH_SHORT).show();
                }

                // Flag the next comment result as a full reload rather than a page to append, and
                // not as a pull-up page that moves currentPage on.
                refreshListFlag = true;
                loadMoreFlag = false;
                // Reload page 1 sized to hold every loaded comment plus the new one. Example: 20
                // loaded means page 1 with 21 items.
                commentController.getCommentFriendData(
                        String.valueOf(1),
                        String.valueOf(commentsData.size() + 1)
                                ,
                        videoId);
            }
        }

        // Left empty; this screen shows only the friend comment list.
        @Override
        public void CommentMyDataDone(ApiResult result) {
        }

        @Override
        public void CommentFriendDataDone(ApiResult result) {
            // A reload replaces commentsData; any other result is appended as the next page.
            if (refreshListFlag) {
                commentsData = ResultParserUtils.parserResultList(result,
                        new CommentFriendEntity());
                refreshListFlag = false;
            } else {
                List<CommentFriendEntity> data = ResultParserUtils
                        .parserResultList(result, new CommentFriendEntity());
                commentsData.addAll(data);
            }
            // The adapter is updated only while the comment tab is shown. The pull-up spinner is
            // stopped in every case.
            if (isCommentClick) {
                processCommentData();
            }
            onLoaded();
        }
    };
    /**
     * 播放列表的回调
     */
    private PlayerListController.PlayerListCallback playCallBack = new PlayerListController.PlayerListCallback() {

        // Only the add result is used on this screen; the other playlist callbacks are left empty.
        @Override
        public void PlayerListsDone(ApiResult result) {

        }

        @Override
        public void PlayerListDelDone(String result) {

        }

        @Override
        public void PlayerListAddDone(String result) {
            // "成功" is the success string the server returns; any other text is shown as the
            // failure reason.
            if ("成功".equals(result))
                Toast.makeText(PlayerActivity2.this, "添加播放列表成功",
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(PlayerActivity2.this, "添加播放列表失败:" + result,
                        Toast.LENGTH_SHORT).show();

        }

        @Override
        public void PlayHistoryDone(ApiResult result) {

        }

        @Override
        public void PlayerListOrderDone(String result) {
        }
    };
    private boolean isEasyJump = false;// 表明是不是亦读接口跳转过来的
    private boolean isPlayList = false; // 表明是否是从播放列表中跳转过来的
    /**
     * A new instance is created on each Weibo share, and that share's image callback reads this
     * field.
     */
    private WBAuth wbAuth;
    private IWeiboShareAPI mWeiBoShareApi;
    private IWXAPI wxapi;
    private List<PlayerListEntity> listFromPlaylist;// 播放列表
    private int currentPlayListIndex;// 当前正在播放的用作查看数据中 播放列表的索引
    private boolean isCacheVideo = false;// 是否是缓存视频
    /**
     * Fetched again and initialised with this activity on every onResume.
     */
    private TitleManager titleManager;
    private CacheListDAO dao;// 缓存列表的dao db类型
    private CacheListEntity cacheVideoInfo;// 缓存视频信息
  
    // 这里是视频播放界面的回调 用来控制全屏
    private VideoPlayerWidget2.onScreenActionCallback screenCallback = new VideoPlayerWidget2.onScreenActionCallback() {

        @Override
        public void doScreenAction() {
        }

        // Called by the player's full-screen button; it switches between portrait and landscape.
        @Override
        public void doForScreenAction() {
            changeFullScreen();
        }

    };
    /**
     * Created in onCreate, started in setListener and unregistered in onDestroy.
     */
    private ScreenListener screenListener;
    /**
     * Login receiver from registBroadCast, unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Starts at 0; onPause sets it to 1 and no code in this class sets it back.
     */
    private int isVideoPause;// 视频播放暂停接口 为1是被暂停了  0是正常  
    /**
     * Set to 1 by the receiver registered in registBroadCast; the cache button checks it next to
     * the stored username.
     */
    protected int isLogin=0;// 判断是否登陆
    private BitmapDisplayConfig config;
    private Bitmap bit;
    /**
     * Info for the video now loaded, or null until the first data arrives. Caching, copying,
     * readyPlay and the share and comment checks all read it.
     */
    protected PlayerVideoEntity currentPlayInfo;
    /**
     * Index of the playing topic item, used for topicUrlList, topicDataList and
     * parserTopicDataLists alike.
     */
    private int topicUrlIndex;
    /**
     * Play URLs of the topic items; topic playback reads URLs from here and does not request
     * player data again.
     */
    private List<String> topicUrlList;
    private boolean isScreenOffBeforePlay=false;//屏幕熄灭前视频是否在播放
    private boolean isShareBeforePlay=false;//分享或暂停前视频是否在播放
    
    /**
     * Android calls this when a stopped activity comes back, before onStart and onResume, so
     * returning from screen-off goes through here.
     */
    @Override
	protected void onRestart() {
    	Logger.i("msg", "onRestart");
    	// The screen-off listener set this flag when it paused a playing video. Playback resumes
    	// 500 ms after return, and the flag is cleared so it happens once.
    	if(isScreenOffBeforePlay){
    		handler.sendEmptyMessageDelayed(SCREEN_RESUME_PLAY, 500);
    		isScreenOffBeforePlay=false;
    	}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.i("msg", "onResume");
		
		// The title bar is rebuilt on every resume: the manager is initialised with this activity
		// and then shows the detail title.
		titleManager = TitleManager.getInstance();
        titleManager.init(this);
        titleManager.showDetailTitle();
        // Reading-page entry: the read icon is hidden when the page was opened from the reading
        // page.
        if (isEasyJump) {
            titleManager.removePlayerEasyReadIcon();//比如从easyread页面跳转过来 就不必显示了
        } else {
            
        	titleManager.showPlayerEasyReadIcon();//正常来说应该是显示了
        }
			// If the activity was paused before the player finished loading, loading is restarted
			// from currentPlayInfo, once the video's data has given it (until then the data's own
			// message starts the loading). Otherwise playback resumes only if it was running when
			// paused or shared. Both paths wait 500 ms and then poll for the surface.
			if(isVideoPause==1&&!isPlayerLodingFinish&&currentPlayInfo!=null){
			handler.sendEmptyMessageDelayed(STARTPLAY, 500);
		}else{
			if(isShareBeforePlay){
				handler.sendEmptyMessageDelayed(SCREEN_RESUME_PLAY, 500);
				isShareBeforePlay=false;
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Logger.i("msg", "onPause");
		// Dropping the pending polling retries that onResume and onRestart queue again when needed
		// (STARTPLAY, SCREEN_RESUME_PLAY). The data messages and the cached video's surface poll
		// (CACHEDATA_FINISH) stay queued, so the video and its header still load.
		handler.removeMessages(STARTPLAY);
		handler.removeMessages(SCREEN_RESUME_PLAY);
		// isVideoPause=1 tells onResume the activity has been paused. isShareBeforePlay records
		// that playback was running so onResume can restart it.
		isVideoPause=1;
		// A video that is not playing at pause time is not resumed later, because
		// isShareBeforePlay stays false.
		if(videoPlayer.isPlay()){
			videoPlayer.pause();
			isShareBeforePlay=true;
		}
		super.onPause();
	}
    
    @Override
	protected void onDestroy() {
		// Both are released before the process is ended on the next line.
		if (screenListener != null) {
			screenListener.unregisterListener();
        }
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		// Ends this app's whole process, so the static share fields, the static queue and any
		// other in-process state end with it.
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 视频播放的时候常亮
        setContentView(R.layout.player_page);
        // The cast assumes the manifest's application class is DravaZoApplication.
        app = (DravaZoApplication) getApplicationContext();
        // Database access for the cache list; cacheVideo uses it to check for and insert cache
        // rows.
        dao = new CacheListDAO(this);
        screenListener = new ScreenListener(this);
        // On a new instance videoId has not been read from the intent yet, so this logs null.
        Logger.i("videoid1", videoId+":");
        Logger.i("apikey1", (app.getApiKey() != null ? "set" : "null")+":");// 不输出apiKey本身

        // Flings on the player reach OptGestureDetector through this detector, fed from onTouch.
        optDetector = new GestureDetector(this, new OptGestureDetector());
        queue = Volley.newRequestQueue(getApplicationContext());

        // Intent extras videoId and apiKey are mirrored into the application object.
        if (videoId == null) {
            // A missing extra leaves videoId null; the application object is updated with the same
            // values either way.
            videoId = getIntent().getStringExtra("videoId");// 接受videoId
            apiKey=getIntent().getStringExtra("apiKey");
			app.setCurrentVideoId(videoId);//传送当前播放的videoId
            app.setApiKey(apiKey);//传递apiKey
            
            Logger.i("videoid2", videoId+":");
            Logger.i("apikey2", (apiKey != null ? "set" : "null")+":");

        }
        // Each mode flag is set only by an exact marker string in the intent; anything else,
        // including a missing extra, means off.
        if ("isTopic".equals(getIntent().getStringExtra("Topic"))) {
            isTopic = true; // 传值过来 表明是专题
        } else {
            isTopic = false;
        }
        if ("isEasyJump".equals(getIntent().getStringExtra("JumpFlag"))) {
            isEasyJump = true; // 传值过来 表明是亦读跳转过来的
        } else {
            isEasyJump = false;
        }
        cacheVideoInfo = (CacheListEntity) getIntent().getSerializableExtra(
                "cacheInfo");// 接受缓存对象
        // A CacheListEntity extra under "cacheInfo" switches to local playback, and no player data
        // is requested.
        if (cacheVideoInfo != null) {
            isCacheVideo = true;
        } else {
            isCacheVideo = false;
        }

        // Unchecked cast: the extra has to be a serialized List of PlayerListEntity, or a null is
        // read as no playlist.
        listFromPlaylist = (List<PlayerListEntity>) getIntent()
                .getSerializableExtra(
                        "videoPlayList");// 这就是播放列表
        // Playlist mode needs a non-empty list; the start index defaults to 0.
        if (listFromPlaylist != null && listFromPlaylist.size() > 0) {
            isPlayList = true;
            currentPlayListIndex = getIntent().getIntExtra("currentPlayListIndex",
                    0);
        } else {
            isPlayList = false;
        }

        // Views must exist before initData, because its requests end in handler messages that
        // touch them.
        initView();
        initData();
        registBroadCast();
        // Listeners are attached last, after the data requests are already running.
        setListener();

    }

    /**
     * Registers a receiver whose only effect is to mark the user as logged in.
     */
    private void registBroadCast() {
        // The filter matches on the action string alone.
        IntentFilter intentFilter=new IntentFilter("com.dravazo.isLogin");
         receiver=new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once set, isLogin lets caching proceed without a stored username.
                isLogin=1;//代表用户已经是登陆的了
            }
        }; 
        // From API 33 the receiver is registered not exported, so only broadcasts from this app
        // can set isLogin. Older versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
	}



	/**
	 * Looks up every view, then sizes the player, comment bar, panel texts and divider lines from
	 * fixed design values through resolution.
	 */
	private void initView() {
        layout_more_fonc = (RelativeLayout) findViewById(R.id.relativeLayout_include_more_fonc);
        imageView_hv_title_more = (ImageView) findViewById(R.id.hv_title_more);
        textView_include_share = (TextView) findViewById(R.id.textView_include_share);
        textView_include_fonc = (TextView) findViewById(R.id.textView_include_fonc);
        line1 = (ImageView) findViewById(R.id.imageView_line1);
        line2 = (ImageView) findViewById(R.id.imageView_line2);
        layout_include_share = (LinearLayout) findViewById(R.id.layout_include_share);
        layout_include_fonc = (LinearLayout) findViewById(R.id.layout_include_fonc);
        imageView_include_cancle = (ImageView) findViewById(R.id.imageView_include_cancle);
        iv_cutScreen = (ImageView) findViewById(R.id.imageView_include_fonc_cutScreen);
        iv_addPlaylist = (ImageView) findViewById(R.id.imageView_include_fonc_add);
        iv_addCachelist = (ImageView) findViewById(R.id.imageView_include_fonc_cache);
        iv_copyInfo = (ImageView) findViewById(R.id.imageView_include_fonc_copy);
        imageView_wxShare = (ImageView) findViewById(R.id.imageView_include_share_weixin);
        imageView_wbShare = (ImageView) findViewById(R.id.imageView_include_share_weibo);
        imageView_qqShare = (ImageView) findViewById(R.id.imageView_include_share_qq);
        imageView_dbShare = (ImageView) findViewById(R.id.imageView_include_share_friends);
        rl_containt = (RelativeLayout) findViewById(R.id.rl_containt);
        player_page = (RelativeLayout) findViewById(R.id.player_page);
        videoPlayer = (VideoPlayerWidget2) findViewById((R.id.player_videoPlayer));
        recommendListView = (PullToRefreshListView) findViewById(R.id.player_recommand_listview);
        playerTitle = (RelativeLayout) findViewById(R.id.player_title);
        rl_playerComment = (RelativeLayout) findViewById(R.id.player_comment_model);
        et_comment_input = (EditText) findViewById(R.id.player_comment_input);
        iv_comment_send = (ImageView) findViewById(R.id.player_comment_send);
        playerCutWidget = (PlayerCutWidget) findViewById(R.id.player_cut);

        // 设置视频播放器宽度高度
        LayoutParams playerParams = (LayoutParams) videoPlayer.getLayoutParams();
        // Portrait player height. showShuPing uses the same 446 value when returning from
        // landscape.
        playerParams.height = resolution.px2dp2px(446.0f, false);
        // The player spans the full width in portrait as well as landscape.
        playerParams.width = LayoutParams.MATCH_PARENT;

        LayoutParams commnetParams = (LayoutParams) rl_playerComment
                .getLayoutParams();
        // Comment bar height; onCommentClick reserves the same 100 as the list's bottom margin.
        commnetParams.height = resolution.px2dp2px(100.0f, false);

        LayoutParams etInputParams = (LayoutParams) et_comment_input
                .getLayoutParams();
        etInputParams.leftMargin = resolution.px2dp2px(24.0f, true);
        etInputParams.width = resolution.px2dp2px(500.0f, true);
        LayoutParams ivSendParams = (LayoutParams) iv_comment_send
                .getLayoutParams();
        ivSendParams.leftMargin = resolution.px2dp2px(25.0f, true);
        RelativeLayout.LayoutParams textViewParmers = (RelativeLayout.LayoutParams) textView_include_share
                .getLayoutParams();
        textViewParmers.leftMargin = resolution.px2dp2px(46.0f, true);
        textViewParmers.topMargin = resolution.px2dp2px(46.0f, true);
        // setLayoutParams is called here so the changed margins take effect on the view.
        textView_include_share.setLayoutParams(textViewParmers);
        RelativeLayout.LayoutParams foncTextViewParmers = (RelativeLayout.LayoutParams) textView_include_fonc
                .getLayoutParams();
        foncTextViewParmers.leftMargin = resolution.px2dp2px(46.0f, true);
        foncTextViewParmers.bottomMargin = resolution.px2dp2px(20.0f, true);
        textView_include_fonc.setLayoutParams(foncTextViewParmers);

        RelativeLayout.LayoutParams lineParmers = (RelativeLayout.LayoutParams) line1
                .getLayoutParams();
        lineParmers.topMargin = resolution.px2dp2px(18.0f, true);
        lineParmers.bottomMargin = resolution.px2dp2px(18.0f, true);
        line1.setLayoutParams(lineParmers);

        RelativeLayout.LayoutParams line2Parmers = (RelativeLayout.LayoutParams) line2
                .getLayoutParams();
        line2Parmers.bottomMargin = resolution.px2dp2px(18.0f, true);
        line2.setLayoutParams(line2Parmers);

        // Keeps the comment bar drawn above the list it overlaps.
        rl_playerComment.bringToFront();
        // Touches on the player go to onTouch for gestures; the screen callback and loading
        // listener are how the player widget calls back into this activity.
        videoPlayer.setOnTouchListener(this);
        videoPlayer.setCallback(screenCallback);
        videoPlayer.setLodingListener(lodingListener);
        // All pull actions start disabled; onCommentClick turns on pull-up loading.
        recommendListView.setPullRefreshEnabled(false);
        recommendListView.setScrollLoadEnabled(false);
        recommendListView.setPullLoadEnabled(false);

        showShuPing();// 当然初始化显示的时候 当然是竖屏但要要让它显示时状态栏显示出来
    }

    
    /**
     * 数据就是从这里开始请求的
     */
    private void initData() {
        // Created empty before any request, so a pull-up can append to it and onCommentClick can
        // check its size.
        commentsData = new ArrayList<CommentFriendEntity>();
        // Each controller gets this activity and the callback that receives its results.
        controller = new RecommendController(this, callback);
        playController = new PlayerListController(this, playCallBack);
        commentController = new CommentController(this, mCallBack);

        // The cache path skips all network player requests; only recommendations are fetched
        // later, in cacheDataFinish.
        if (isCacheVideo) {
            handler.sendEmptyMessageDelayed(CACHEDATA_FINISH, 1000);

        } else {
            if (isPlayList) {
                // In playlist mode the list entry at currentPlayListIndex decides which video
                // loads, not the videoId extra.
                videoId = listFromPlaylist.get(currentPlayListIndex).getVideo_id();
                app.setCurrentVideoId(videoId);
            }
            // A topic id fetches the list of topic items; playback then starts from the first one
            // in topicDataFinish.
            if (isTopic) {
            	
                controller.getTopicPlayerData(videoId);
            } else {
            	
                // Plain videos go through PlayerDataDone, which also requests recommendations.
                controller.getPlayerData(videoId);
            }
        }

    }

    /**
     * 不能分享时 将截屏 复制 分享相关按钮置灰并禁用
     */
    public void setButtonEnable() {
        iv_cutScreen.setEnabled(false);
        // An alpha of 100 out of 255 is about 39% opacity.
        iv_cutScreen.getDrawable().setAlpha(100);// 设置透明度 0是完全透明 255是完全显示

        iv_copyInfo.setEnabled(false);
        iv_copyInfo.getDrawable().setAlpha(100);
        imageView_wxShare.setEnabled(false);
        imageView_wxShare.getDrawable().setAlpha(100);
        imageView_wbShare.setEnabled(false);
        imageView_wbShare.getDrawable().setAlpha(100);
        imageView_qqShare.setEnabled(false);
        imageView_qqShare.getDrawable().setAlpha(100);
        imageView_dbShare.setEnabled(false);
        imageView_dbShare.getDrawable().setAlpha(100);

    }

    /**
     * Handles taps on recommend or topic rows; processPlayerData installs a new instance each time
     * it runs.
     */
    private class PlayerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long id) {
            // Clicks are ignored while the list shows comments.
            if (!isCommentClick) {
                videoPlayer.setFirstStart();
                // Choosing a recommended or topic item leaves playlist mode, so
                // startPlayNextAction no longer follows listFromPlaylist.
                isPlayList = false;
                if (isTopic) {
                    // Position 0 is the header view added by addLVTopView, so list rows are
                    // shifted by one.
                    videoId = topicDataList.get(position - 1).getVideo_id();
                    topicUrlIndex = position - 1;
                    // Topic items play straight from topicUrlList with no server request. Plain
                    // recommendations request new player data instead.
                    videoPlayer.setVideoPlayerUrl(topicUrlList.get(topicUrlIndex));
                    playerItemTopWidget.setDate(parserTopicDataLists
                            .get(topicUrlIndex).getVideo_date());
                    playerItemTopWidget.setDescription(parserTopicDataLists
                            .get(topicUrlIndex).getVideo_name());
                    initLvTopView();
                } else {
                    // Here too position 0 is the header, so row n maps to playerRecommendList
                    // index n - 1. The new video loads through PlayerDataDone, exactly like the
                    // first one.
                    videoId = playerRecommendList.get(position - 1).getVideo_id();
                    controller.getPlayerData(videoId);
					// The application object is told about the new id right away, before its data
					// arrives.
					app.setCurrentVideoId(videoId);//传送当前播放的videoId
                }
            }
        }

    }

    // 添加列表头部 显示当前视频的信息
    private void addLVTopView() {
        // Any previous header is removed first so the list never holds two.
        if (playerItemTopWidget != null
                && recommendListView.getRefreshableView().getHeaderViewsCount() > 0) {
            recommendListView.getRefreshableView().removeHeaderView(
                    playerItemTopWidget);
        }

        // Cached videos take their header text from cacheVideoInfo, so no network data is needed.
        if (isCacheVideo) {
            playerItemTopWidget = new PlayerItemTopWidget(this);
            playerItemTopWidget.setDate(cacheVideoInfo.getVideo_date());
            playerItemTopWidget.setDescription(cacheVideoInfo.getVideo_name());
        } else {
            // Topic headers show the item at topicUrlIndex; initLvTopView updates them in place
            // when the item changes.
            if (isTopic) {
                playerItemTopWidget = new PlayerItemTopWidget(this);
                playerItemTopWidget.setDate(parserTopicDataLists
                        .get(topicUrlIndex).getVideo_date());
                playerItemTopWidget.setDescription(parserTopicDataLists
                        .get(topicUrlIndex).getVideo_name());

            } else {
                playerItemTopWidget = new PlayerItemTopWidget(this);
                // Plain videos need currentPlayInfo set before this call; playerDataFinish does
                // so.
                playerItemTopWidget.setDate(currentPlayInfo.getVideo_date());
                playerItemTopWidget.setDescription(currentPlayInfo
                        .getVideo_name());

            }

        }
        // The header is added as not selectable, so it takes no clicks but still shifts row
        // positions by one.
        recommendListView.getRefreshableView().addHeaderView(playerItemTopWidget,
                null, false);
    }

    /**
     * 解析数据 变成推荐数据
     */
    private List<PlayerRecommendEntity> TopicDataParserToRecommendData(
            List<TopicVideoEntity> topicDataList) {
        // Copies each topic item field by field into a PlayerRecommendEntity, keeping the order,
        // so PlayerNewsAdapter can show topic rows at the same indexes as topicDataList. An empty
        // topic list gives an empty result.
        List<PlayerRecommendEntity> dataLists = new ArrayList<PlayerRecommendEntity>();
        for (int i = 0; i < topicDataList.size(); i++) {
            PlayerRecommendEntity entity = new PlayerRecommendEntity();
            entity.setVideo_id(topicDataList.get(i).getVideo_id());
            entity.setVideo_img_source(topicDataList.get(i)
                    .getVideo_img_source());
            entity.setVideo_author(topicDataList.get(i).getVideo_author());
            entity.setVideo_img_url(topicDataList.get(i).getVideo_img_url());
            entity.setVideo_length(topicDataList.get(i).getVideo_length());
            entity.setVideo_name(topicDataList.get(i).getVideo_name());
            entity.setVideo_date(topicDataList.get(i).getVideo_date());
            entity.setVideo_url(topicDataList.get(i).getVideo_url());
            dataLists.add(entity);
        }
        return dataLists;

    }

    /**
     * Shows the recommend or topic rows in the ListView that the comment tab also uses. It runs on
     * recommendation arrival, after topic data, on the recommend tab and once loading finishes.
     */
    private void processPlayerData() {

        // Topics always get a fresh adapter over parserTopicDataLists.
        if (isTopic) {
            playerAdapter = new PlayerNewsAdapter(this, parserTopicDataLists);
            recommendListView.getRefreshableView().setAdapter(playerAdapter);

        } else {

            // The first plain-mode call creates the adapter over playerRecommendList and attaches
            // it.
            if (playerAdapter == null) {

                playerAdapter = new PlayerNewsAdapter(this,
                        playerRecommendList);
                recommendListView.getRefreshableView().setAdapter(playerAdapter);

            } else {

                // listViewChangeFlag means the list is currently showing the comment adapter, so
                // the recommend adapter has to be attached again rather than just refreshed.
                if (listViewChangeFlag) {
                    recommendListView.getRefreshableView().setAdapter(playerAdapter);
                    listViewChangeFlag = false;
                } else {
                    // Same ListView and adapter, so only new data is handed over.
                    playerAdapter.changeAdapterData(playerRecommendList);
                }
                playerAdapter.notifyDataSetChanged();
            }
        }
        // A new item listener is installed on every call.
        recommendListView.getRefreshableView().setOnItemClickListener(
                new PlayerItemClickListener());

    }

    
    /**
     * Shows commentsData in the shared ListView; it runs on each comment result while the comment
     * tab is open, and when the tab reopens over already loaded comments.
     */
    private void processCommentData() {
        // Each page that arrives through pull-up moves currentPage on. Example: the first open
        // asks for page 1 and sets currentPage to 2; a pull-up asks for page 2, and on arrival
        // currentPage becomes 3.
        if (loadMoreFlag) {
            currentPage++;
        }
        // The first comment display creates the adapter over commentsData and attaches it
        // directly.
        if (commentAdapter == null) {

            commentAdapter = new PlayerCommentAdapter(this, commentsData);
            recommendListView.getRefreshableView().setAdapter(commentAdapter);
            commentAdapter.notifyDataSetChanged();
        } else {
            if (listViewChangeFlag) {
                // During load-more the adapter is not attached again, because setAdapter would
                // reset the scroll position.
                if (!loadMoreFlag) {
                    recommendListView.getRefreshableView().setAdapter(
                            commentAdapter);
                }

                listViewChangeFlag = false;
            }
            // The current list is handed over every time, because a reload replaces commentsData
            // with a new list object.
            commentAdapter.changeAdapterData(commentsData);
            commentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads the live configuration rather than mIsLand, so it reports the orientation actually on
     * screen.
     */
    private boolean isLand() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return true;
        else
            return false;
    }



    private void initPortView() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A tap on the player shows or hides its progress controls.
            case R.id.player_videoPlayer:
                videoPlayer.showOrHiddenProgressWidget();
                break;
            case R.id.player_comment_send:
                // 发送评论信息
                sendComment();
                // The keyboard is hidden after every tap on send, including sends rejected as
                // empty or too long.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_comment_input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Each share pauses a playing video and sets isShareBeforePlay, so onResume restarts
            // it on return from the share app.
            case R.id.imageView_include_share_weixin:
                if (videoPlayer.isPlay()) {
                    videoPlayer.pause();
                    isShareBeforePlay=true;
                }
                // 0 selects the chat scene in WXShare.
                shareWX(0);
                removeMoreFunc();
                break;
            case R.id.imageView_include_share_weibo:
                if (videoPlayer.isPlay()) {
                    videoPlayer.pause();
                    isShareBeforePlay=true;
                }
                shareWeiBo();
                removeMoreFunc();
                break;
            case R.id.imageView_include_share_qq:
                if (videoPlayer.isPlay()) {
                    videoPlayer.pause();
                    isShareBeforePlay=true;
                }
                shareQq(v);
                removeMoreFunc();
                break;
            case R.id.imageView_include_share_friends:
                if (videoPlayer.isPlay()) {
                    videoPlayer.pause();
                    isShareBeforePlay=true;
                }
                shareWX(1);

                removeMoreFunc();
                break;
            // The panel is closed after each action, whatever the action's outcome.
            case R.id.imageView_include_fonc_cutScreen:
                showCutScreenView();
                removeMoreFunc();
                break;
            case R.id.imageView_include_fonc_add:
                // Asks the server to add the current videoId to the play list; PlayerListAddDone
                // shows the outcome.
                playController.getPlayerListAddInfo(videoId);

                removeMoreFunc();
                break;
            case R.id.imageView_include_fonc_cache:// 已经添加缓存功能 点击后直接开启下载
                // Caching needs either a stored username or the login broadcast, and
                // user_is_effective must not be "0".
                if (SharedPreferencesUtils.getString(this, "username", null)==null&&isLogin==0) {
                    showLoginConfirmDialog();//用户未登陆 提示登陆
                } else if("0".equals(SharedPreferencesUtils.getString(this, "user_is_effective", null))){
                	Toast.makeText(this, "对不起，由于您违反相关规定，我们对您停止了本软件部分服务", Toast.LENGTH_LONG).show();
                } else {
                    cacheVideo();//开始缓存
                }
                removeMoreFunc();
                break;
            case R.id.imageView_include_fonc_copy:
                copyVideo();
                removeMoreFunc();
                break;
            case R.id.imageView_include_cancle:
                removeMoreFunc();
                break;
            default:
                break;
        }
    }

    /**
     * 先保存到数据库 再给下载处
     */
    private void cacheVideo() {
        // Topic videos are not cached.
        if (isTopic) {

        } else {


            // Duplicates are detected by video_id. A new row is stored before the download service
            // starts.
            List<CacheListEntity> list = dao.query(null, "video_id = ?",
                    new String[]{currentPlayInfo.getVideo_id()}, null);
            if (list.size() == 0) {//说明缓存中没有  可以加入
                CacheListEntity info = new CacheListEntity();
                info.setVideo_id(currentPlayInfo.getVideo_id());
                info.setVideo_name(currentPlayInfo.getVideo_name());
                info.setVideo_url(currentPlayInfo.getVideo_url());
                // The entity's image_url is stored as the row's video_img_url.
                info.setVideo_img_url(currentPlayInfo.getImage_url());
                info.setVideo_date(currentPlayInfo.getVideo_date());
                dao.insert(info);
				// "startDownload" is passed through cacheDownload to superStartService as the
				// status.
				cacheDownload(currentPlayInfo.getVideo_url(),
                        currentPlayInfo.getVideo_id(), "startDownload");
            } else {
                Toast.makeText(this, "已存在于缓存列表", Toast.LENGTH_SHORT).show();
            }


        }

    }

    private void shareWeiBo() {
        // The image callback below shares through this new instance.
        wbAuth = new WBAuth();
        WBAuth.getWBAuth(this);

            // Volley loads the cover image; 0, 0 means Volley does not scale it down. Nothing is
            // shared if the load fails or returns null.
            ImageRequest imageRequest = new ImageRequest(
                    video_img_url,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            if (response != null) {
                                Logger.e("==", "this log means bit !=null");
                                Bitmap bitmap = ImageCompressUtil.imageZoom(response, 30.0);
                                // The post text is the title, a pointer string, then the share
                                // URL.
                                wbAuth.share(video_title + "请戳→" + video_share_url,
                                        bitmap);
                            }
                        }
                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // Added to the static queue created in the latest onCreate. Volley delivers the
            // response on the main thread, so the share itself happens later, in onResponse.
            queue.add(imageRequest);
    }

    /**
     * 复制视频信息 到黏贴板
     */
    @SuppressLint("NewApi")
    private void copyVideo() {
        // Above API 11 the content ClipboardManager is used; older versions fall back to the text
        // one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("data", currentPlayInfo.getVideo_url());
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(currentPlayInfo.getVideo_url());
        }
        Toast.makeText(this, "播放地址已复制到黏贴板", Toast.LENGTH_SHORT).show();

    }

    /**
     * 显示截屏模块
     */
    private void showCutScreenView() {
        playerCutWidget.setVisibility(View.VISIBLE);
        // The seek bar covers 0 up to the current video's duration.
        playerCutWidget.setSeekBarValue(0, videoPlayer.getDurationTime(), true);// 设置一下
        // removeCurScreenView removes this time display again.
        videoPlayer.showVideoTime();// 显示

    }

    /**
     * 把显示截屏模块移除到 背后
     */
    private void removeCurScreenView() {
        playerCutWidget.setVisibility(View.GONE);
        videoPlayer.removeVideoTime();
        // The comment bar returns only on the comment tab.
        if (isCommentClick) {
            showCommentInput();
        }

    }

    /**
     * 发送评论的评论接口这一块
     */
    private void sendComment() {
        String comment = et_comment_input.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text counts as empty.
        if (comment == null || comment.isEmpty() || "".equals(comment)) {
            Toast.makeText(this, "请输入评论后再发送", Toast.LENGTH_SHORT).show();
        } else {
            // 72 or more characters is rejected, so a comment can hold at most 71. The input is
            // cleared only after the request has been sent.
            if (comment.length() >= 72) {
                Toast.makeText(this, "评论内容过长，应少于72个字", Toast.LENGTH_SHORT)
                        .show();

            } else {
                // The result comes back in commnetSendDone, which reloads the comment list with
                // the new comment included.
                commentController.getCommentSendInfo(comment, videoId);
                et_comment_input.setText("");

            }
        }
    }

    /**
     * 显示登录确认对话框
     */
    private void showLoginConfirmDialog() {
        super.showLoginTipDialog();
    }

    /**
     * Public so the player widget and other outside code can call it. Nothing happens if the title
     * is already visible.
     */
    public void showTitleAction() {
        // Title slide animations run only in landscape; in portrait the title stays shown.
        if (isLand()) {
            if (playerTitle.getVisibility() != View.VISIBLE) {
                // RELATIVE_TO_SELF -1.0 starts the title one full height above its place.
                // fillAfter is false, so the visibility change below sets the final state.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(100);
                translateAnimation.setFillAfter(false);

                playerTitle.startAnimation(translateAnimation);
                playerTitle.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reverse of showTitleAction: in landscape only, the title slides up by its own height over
     * 100 ms, then is set GONE.
     */
    public void hiddenTitleShowAction() {
        if (isLand()) {
            if (playerTitle.getVisibility() == View.VISIBLE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
                translateAnimation.setDuration(100);
                translateAnimation.setFillAfter(false);

                playerTitle.startAnimation(translateAnimation);
                playerTitle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs only while the bar is hidden, so repeated calls do not restart the animation.
     */
    public void showCommentInput() {
        if (rl_playerComment.getVisibility() != View.VISIBLE) {
            // The comment bar slides in from one full height below, over 500 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(false);

            rl_playerComment.startAnimation(translateAnimation);
            rl_playerComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showCommentInput: the bar slides down by its own height over 500 ms, then is set
     * GONE.
     */
    public void hiddenCommentInput() {
        if (rl_playerComment.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.ABSOLUTE, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(false);

            rl_playerComment.startAnimation(translateAnimation);
            rl_playerComment.setVisibility(View.GONE);
        }
    }

    /**
     * 切换屏幕
     */
    private void changeFullScreen() {
        // mClick marks the switch as user-requested. Clearing mClickPort or mClickLand keeps the
        // orientation listener from undoing the choice until the device reaches that orientation.
        mClick = true;
        if (mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoPlayer.showProgressWidget();
            videoPlayer.ChangeFullScreenIconInSide();

            mIsLand = false;
            mClickPort = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            videoPlayer.showProgressWidget();
            videoPlayer.ChangeFullScreenIconOutSide();

            // Entering landscape always shows the title; from then on showTitleAction and
            // hiddenTitleShowAction slide it.
            if (playerTitle.getVisibility() != View.VISIBLE) {
                playerTitle.setVisibility(View.VISIBLE);
            }
            mIsLand = true;
            mClickLand = false;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the more panel, then the cut screen, and only then leaves. It
            // returns true, so the default back handling never runs.
            if (layout_more_fonc.getVisibility() == View.VISIBLE) {
                layout_more_fonc.setVisibility(View.GONE);
                // The comment bar comes back only in portrait, on the comment tab, with the cut
                // screen hidden.
                if (!isLand() && isCommentClick&& playerCutWidget.getVisibility() != View.VISIBLE) {
                    rl_playerComment.setVisibility(View.VISIBLE);
                }
            } else if (playerCutWidget != null
                    && playerCutWidget.getVisibility() == View.VISIBLE) {

                removeCurScreenView();
            } else {
                // Back ends here only when neither the panel nor the cut screen was open.
                goBack();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 点击亦读时的操作
     */
    public void showYiduContentView() {
        // Opens the reading page for the current videoId.
        IntentUtil.PlayerToEasyRead(this, videoId);

    }

    /**
     * 点击开始播放下一条视频时 的操作
     *
     * @return plays
     */
    public boolean startPlayNextAction() {
        boolean plays = false;
        // In playlist mode it returns true even at the end of the list, after the toast. Topics
        // return true only when another item was started. Any other mode returns false.
        if (isPlayList) {
            if (currentPlayListIndex + 1 < listFromPlaylist.size()) {
                // The index is increased before it is read. Example: 3 items at index 1 gives 2 <
                // 3, so index 2 plays; at index 2, 3 < 3 fails, the toast shows and the index
                // stays 2.
                videoId = listFromPlaylist.get(++currentPlayListIndex).getVideo_id();
                app.setCurrentVideoId(videoId);
                // Playlist items go through PlayerDataDone like any plain video, and the
                // recommendations are refreshed with them.
                controller.getPlayerData(videoId);
                videoPlayer.setFirstStart();
            } else {
                Toast.makeText(this, "播放列表视频播放完毕", Toast.LENGTH_SHORT).show();
            }
            plays = true;
        } else if (isTopic) {//专题中如果有
            // topicUrlList, topicDataList and parserTopicDataLists share the same index.
            if (topicUrlList != null && topicUrlIndex + 1 < topicUrlList.size()) {
                videoPlayer.setVideoPlayerUrl(topicUrlList.get(++topicUrlIndex));
                videoPlayer.setFirstStart();
                plays = true;
                // videoId follows the topic item, so comments and playlist-add refer to the item
                // now playing.
                videoId = topicDataList.get(topicUrlIndex).getVideo_id();
                initLvTopView();
            } else {
                Toast.makeText(this, "专题播放完毕", Toast.LENGTH_SHORT).show();
            }
        }
        return plays;

    }


    /**
     * 初始化头部
     */
    public void initLvTopView() {

        // Requires the header built by addLVTopView and topic data loaded. The current item's
        // data and the share fields follow the item, as topicDataFinish sets them for the first.
        playerItemTopWidget.setDate(parserTopicDataLists.get(topicUrlIndex).getVideo_date());
        playerItemTopWidget.setDescription(parserTopicDataLists.get(topicUrlIndex).getVideo_name());
        currentPlayInfo = new PlayerVideoEntity();
        currentPlayInfo.setVideo_id(parserTopicDataLists.get(topicUrlIndex).getVideo_id());
        currentPlayInfo.setVideo_url(parserTopicDataLists.get(topicUrlIndex).getVideo_url());
        currentPlayInfo.setVideo_name(parserTopicDataLists.get(topicUrlIndex).getVideo_name());
        currentPlayInfo.setVideo_date(parserTopicDataLists.get(topicUrlIndex).getVideo_date());
        currentPlayInfo.setImage_url(parserTopicDataLists.get(topicUrlIndex).getVideo_img_url());
        // The share fields are rebuilt from the same item, so a share always refers to the topic
        // video on screen.
        video_img_url = currentPlayInfo.getImage_url();
        video_title = currentPlayInfo.getVideo_name();
        video_share_url = "http://api.videoportal.example:80/web/video/" + currentPlayInfo.getVideo_id();

    }


    /**
     * 手势感应 上下滑动调节音量
     */
    class OptGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // A fling counts only if it moves more than MOVEDISTANCE (50 px) along its dominant
            // axis. Example: dx = -80, dy = 20 passes because 80 > 50 and 80 > 20, so it goes
            // back. Upward flings raise the volume, downward flings lower it.
            if (e1.getX() - e2.getX() > MOVEDISTANCE
                    && (e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {

                videoGoBack();
            } else if (e2.getX() - e1.getX() > MOVEDISTANCE
                    && (e2.getX() - e1.getX() > Math.abs(e1.getY() - e2.getY()))) {
                videoGoForword();
            } else if (e1.getY() - e2.getY() > MOVEDISTANCE
                    && (e1.getY() - e2.getY() > Math.abs(e1.getX() - e2.getX()))) {
                int progress = voiceIncrease();
                videoPlayer.showSoundView(progress);
                // Replacing the pending hide keeps the volume view visible until 1000 ms after the
                // last fling.
                handler.removeMessages(REMOVE_SOUND_VIEW);
                handler.sendEmptyMessageDelayed(REMOVE_SOUND_VIEW, 1000);
            } else if (e2.getY() - e1.getY() > MOVEDISTANCE
                    && (e2.getY() - e1.getY() > Math.abs(e1.getX() - e2.getX()))) {
                int progress = voiceDecrease();
                videoPlayer.showSoundView(progress);
                handler.removeMessages(REMOVE_SOUND_VIEW);
                handler.sendEmptyMessageDelayed(REMOVE_SOUND_VIEW, 1000);

            }
            // Every fling is reported as handled, even one that matched no branch.
            return true;

        }
    }

    private void videoGoBack() {

    }

    public void videoGoForword() {

    }

    /**
     * Returns the volume level reported by the player after the change; onFling passes it to
     * showSoundView.
     */
    public int voiceIncrease() {

        return videoPlayer.voiceIncrease();
    }

    /**
     * Counterpart of voiceIncrease for downward flings.
     */
    public int voiceDecrease() {

        return videoPlayer.voiceDecrease();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On the player, gestures are read only while it is playing; returning false otherwise
        // lets the tap reach onClick. The cut widget and the more-functions panel also use this
        // listener and always return true, so touches do not pass through them to views beneath.
        boolean isFire = true;
        if (v.getId() == R.id.player_videoPlayer) {
            if (videoPlayer != null && videoPlayer.isPlay()) {
                isFire = optDetector.onTouchEvent(event);
                // 只有播放的情况下才可以用到这个手势， 否则用不到、
            } else {
                isFire = false;
            }

        }

        return isFire;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait brings back the status bar and the fixed-height player; the comment bar's
        // visibility then follows the current tab.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            if (!titleKeep) {
                showShuPing();
                if (isCommentClick) {
                    rl_playerComment.setVisibility(View.VISIBLE);
                } else {
                    rl_playerComment.setVisibility(View.GONE);

                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            // Landscape closes the more panel, cut screen and comment bar. Portrait brings the
            // comment bar back only on the comment tab.
            removeMoreFunc();
            // Landscape hides the status bar and lets the player fill the screen with the title
            // over it.
            showLandView();
            titleKeep = false;
            removeCurScreenView();// 把截屏界面隐藏一下
            hiddenCommentInput();

        }

        // The base class is told about the change only after the layout has been adjusted.
        super.onConfigurationChanged(newConfig);
    }

    private void showLandView() {
        // Sets the window fullscreen flag so the status bar goes away in landscape.
        hideStatusBar();
        // The title is initialised again before the detail title and read icon are shown, the same
        // way onResume sets it up.
        titleManager.initTitle();

        RelativeLayout.LayoutParams titleParams = (LayoutParams) playerTitle.getLayoutParams();
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        LayoutParams video_player_widgetParams = (LayoutParams) videoPlayer.getLayoutParams();
        video_player_widgetParams.addRule(RelativeLayout.BELOW, R.id.backup);

        titleManager.showDetailTitle();
        if (isEasyJump) {
            titleManager.removePlayerEasyReadIcon();
        } else {
            titleManager.showPlayerEasyReadIcon();
        }
        playerTitle.setLayoutParams(titleParams);
        // Brought to front so the title stays drawn above the full-screen player.
        playerTitle.bringToFront();
        RelativeLayout.LayoutParams video_player_widgetParams2 = (LayoutParams) videoPlayer.getLayoutParams();
        // In landscape the player fills the parent.
        video_player_widgetParams2.width = LayoutParams.MATCH_PARENT;
        video_player_widgetParams2.height = LayoutParams.MATCH_PARENT;
        videoPlayer.showProgressWidget();
        videoPlayer.ChangeFullScreenIconInSide();
    }

    private void showShuPing() {
        // Clears the fullscreen flag, so the status bar is shown while in portrait.
        showStatusBar();

        LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_containt
                .getLayoutParams();
        // In portrait both the list container and the player sit below the title bar.
        rlParams.addRule(RelativeLayout.BELOW, R.id.player_title);
        LayoutParams video_player_widgetParams = (LayoutParams) videoPlayer
                .getLayoutParams();
        video_player_widgetParams.addRule(RelativeLayout.BELOW,
                R.id.player_title);
        video_player_widgetParams.width = LayoutParams.MATCH_PARENT;
        video_player_widgetParams.height = resolution
                .px2dp2px(446.0f, false);
        videoPlayer.showProgressWidget();
        videoPlayer.ChangeFullScreenIconOutSide();
        // The title may have been slid away in landscape, so it is shown again here.
        if (playerTitle.getVisibility() != View.VISIBLE) {
            playerTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏状态栏
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Only the fullscreen bit is changed; other window flags are kept.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

    }

    /**
     * 显示状态栏
     */
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit; other window flags are kept.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        videoPlayer.setOnClickListener(this);
        playerCutWidget.setOnTouchListener(this);
        iv_comment_send.setOnClickListener(this);
        iv_addCachelist.setOnClickListener(this);
        iv_addPlaylist.setOnClickListener(this);
        iv_copyInfo.setOnClickListener(this);
        iv_cutScreen.setOnClickListener(this);
        imageView_wxShare.setOnClickListener(this);
        imageView_dbShare.setOnClickListener(this);
        imageView_wbShare.setOnClickListener(this);
        imageView_qqShare.setOnClickListener(this);
        imageView_include_cancle.setOnClickListener(this);
        layout_more_fonc.setOnTouchListener(this);
        // Only pull-up is used: pull-down was turned off in initView, and its callback is empty.
        recommendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多评论 不可能是推荐
                loadMoreFlag = true;
                commentController.getCommentFriendData(
                        String.valueOf(currentPage),
                        String.valueOf(10)
                        ,
                        videoId);// 评论

            }

        });


        mOrientationListener = new OrientationEventListener(this) {

            // Sensor-driven rotation. After a button toggle (mClick) the sensor stops forcing an
            // orientation until the device is physically turned to match the chosen one; only then
            // is mClick cleared. Readings of -1 (orientation unknown) and angles outside both
            // ranges are ignored.
            public void onOrientationChanged(int rotation) {
                // 0–30 or 330–359 degrees counts as upright portrait. If the user forced landscape
                // with the button, mIsLand is true and mClickLand is false, so being upright
                // leaves the screen in landscape.
                if ((rotation >= 0 && rotation <= 30) || (rotation >= 330)) {
                    if (mClick) {
                        if ((!mIsLand) || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        if (mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if ((rotation >= 230 && rotation <= 310)) {
                    if (mClick) {
                        // After a button switch to portrait, mIsLand is false and mClickPort is
                        // false, so turning sideways keeps portrait until the device has first
                        // come upright.
                        if ((mIsLand) || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };

        // The listener gets readings only once enabled; nothing in this class disables it.
        mOrientationListener.enable();
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {
                Log.e("onUserPresent", "onUserPresent");
            }

            @Override
            public void onScreenOn() {
                Log.e("onScreenOn", "onScreenOn");
            }

            // If playback was running when the screen went off, it is paused and the flag is set
            // for onRestart to resume it.
            @Override
            public void onScreenOff() {
                Log.e("onScreenOff", "onScreenOff");
                if(videoPlayer.isPlay()){
                	isScreenOffBeforePlay=true;
                	videoPlayer.pause();
                }
            }

        });

    }

    /**
     * 点击推荐列表的操作
     */
    public void onRecommendClick() {
        hiddenCommentInput();
        // listViewChangeFlag makes processPlayerData attach the recommend adapter again. The
        // margin drops to 0 because the comment bar is hidden.
        listViewChangeFlag = true;
        loadMoreFlag = false;
        RelativeLayout.LayoutParams lvParams = (RelativeLayout.LayoutParams) recommendListView.getLayoutParams();
        // A bottom margin of 0, since the comment bar it made room for is hidden on this tab.
        lvParams.bottomMargin = resolution.px2dp2px(0, false);
        processPlayerData();// 添加之前的层次
        isCommentClick = false;
        // Pull-up loading is only for comments, so it is turned off on the recommend tab.
        recommendListView.setPullLoadEnabled(false);
    }

    /**
     * 点击评论列表的操作
     */
    public void onCommentClick() {

        // listViewChangeFlag tells processCommentData to attach the comment adapter in place of
        // the recommend one.
        isCommentClick = true;
        listViewChangeFlag = true;// 用户第一次点击评论视图 就可以设置 true 表示listview重新设置adapter
        // The empty-string default means a missing username is logged as an empty name.
        String name = SharedPreferencesUtils.getString(this, "username", "");
        Logger.e("username", name + "=====");
        Logger.e("==", "is the uie is 1?:" + SharedPreferencesUtils.getString(this, "user_is_effective", null));
        // user_is_effective "0" blocks comments; a missing value does not.
        if ("0".equals(SharedPreferencesUtils.getString(this, "user_is_effective", null))) {
            Toast.makeText(this, "对不起，由于您违反相关规定，我们对您停止了本软件部分服务", Toast.LENGTH_LONG).show();
        } else {
            // Pull-up loading is turned on only on the comment tab and only for accounts allowed
            // to comment.
            recommendListView.setPullLoadEnabled(true);
            RelativeLayout.LayoutParams lvParams = (RelativeLayout.LayoutParams) recommendListView.getLayoutParams();
            // The 100 bottom margin equals the comment bar height set in initView, so the bar does
            // not cover the last row.
            lvParams.bottomMargin = resolution.px2dp2px(100.0f, false);
            // The comment bar slides in before the comments arrive, so the user can write at once.
            showCommentInput();
            // Comments are fetched only when none are loaded: page 1, 10 per page, then the next
            // page is 2. Otherwise the loaded list is shown again.
            if (commentsData == null || commentsData.size() == 0) {
                currentPage=1;
                // 恢复到第一页数据
                commentController.getCommentFriendData(
                        String.valueOf(currentPage),
                        String.valueOf(10)
                        ,
                        videoId);// 评论
                currentPage++;
            } else {
                processCommentData();
            }
        }
    }

    /**
     * 上拉加载完成
     */
    public void onLoaded() {
        recommendListView.onPullUpRefreshComplete();
    }

    /**
     * 显示更多
     */
    public void showMoreFunc() {

        if (layout_more_fonc.getVisibility() != View.VISIBLE) {
            layout_more_fonc.setVisibility(View.VISIBLE);
            // The comment bar is hidden while the more panel is open. Closing the panel brings the
            // bar back on the comment tab if the cut screen is hidden.
            rl_playerComment.setVisibility(View.GONE);
        } else {
            layout_more_fonc.setVisibility(View.GONE);
            if (isCommentClick && playerCutWidget.getVisibility() == View.GONE) {
                showCommentInput();
            }
        }

    }

    /**
     * Gives outside code direct access to the player widget.
     */
    public VideoPlayerWidget2 getVideoPlayer() {
        return videoPlayer;
    }

    private Tencent mTencent;

    private void shareQq(View v) {
        // A new helper is made for each share, and only the first share's Tencent instance is kept
        // in mTencent.
        QQShareUilts qqShareUilts = new QQShareUilts(this);
        if (mTencent == null) {
            mTencent = qqShareUilts.getTencent();
        }
        String appName = getResources().getString(R.string.app_name);
        // video_title is passed in two argument positions; the share URL and image URL come from
        // the static share fields.
        qqShareUilts.share(v, appName, video_share_url, video_title, video_img_url, video_title, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mTencent is set only after a QQ share, so results go to the Tencent SDK only in that
        // case.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both goBack and finishView only finish the activity; Back ends in goBack.
     */
    public void goBack() {
        finish();
    }

    public void finishView() {
        finish();
    }

    /**
     * 隐藏更多
     */
    public void removeMoreFunc() {
        if (layout_more_fonc.getVisibility() == View.VISIBLE) {
            layout_more_fonc.setVisibility(View.GONE);
            if (isCommentClick && playerCutWidget.getVisibility()==View.GONE) {
                showCommentInput();
            }
        }
    }

    private void shareWX(final int scene) {

        // WeChat API object for the application context; the image callback below shares through
        // it.
        final IWXAPI api = WXShare.getIWXAPI(this.getApplicationContext());
        // Same image loading as the Weibo share. scene is passed through to WXShare: the chat
        // button sends 0, the moments button sends 1.
        ImageRequest imageRequest = new ImageRequest(
                video_img_url,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        if (response != null) {
                            Logger.e("==", "this log means bit !=null");
                            // The zoomed bitmap is turned into bytes, which WXShare.share takes as
                            // its last argument.
                            byte[] bitByte = ImageCompressUtil.bmpToByteArray(ImageCompressUtil.imageZoom(response, 30.0), false);
                            WXShare.share(scene, getApplicationContext(), api,
                                    video_title,
                                    video_title,
                                    video_share_url,
                                    bitByte);
                        }
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(imageRequest);
    }

    /**
     * 将缓存的任务加进队列 下载动作交由service处理 cache 之后的下载措施
     */
    public void cacheDownload(String downPath, String videoId, String status) {
        // The download itself is started by the base activity's superStartService with the same
        // three arguments.
        superStartService(downPath, videoId, status);
    }

    /**
     * Public accessors let outside code read the current video id and its share and comment
     * permissions.
     */
    public String getVideoId() {

        return videoId;
    }

    public int getCanShare() {

        // Defaults to 1 (allowed) until video info has loaded.
        return currentPlayInfo != null ? currentPlayInfo.getCan_share() : 1;
    }

    public int getCan_comment() {
        // Defaults to 1 (allowed) until video info has loaded.
        return currentPlayInfo != null ? currentPlayInfo.getCan_comment() : 1;
    }

    private void readyPlay() {
    	// Removing any queued STARTPLAY first keeps at most one retry pending. The URL is set only
    	// once the surface exists, and the check repeats every 1000 ms until then. currentPlayInfo
    	// must already be set.
    	handler.removeMessages(STARTPLAY);
        boolean isCreate = videoPlayer.getSurfaceCreateStatus();
        if (isCreate) {
            // The play URL is given only once the surface exists; this path runs only from the
            // reload that onResume schedules.
            videoPlayer.setVideoPlayerUrl(currentPlayInfo.getVideo_url());

        } else {
            handler.sendEmptyMessageDelayed(STARTPLAY, 1000);
        }
    }
    private void screenResumePlay(){
    	// Same polling as readyPlay: resume only once the surface exists, retrying every 1000 ms,
    	// with one pending retry at most.
    	handler.removeMessages(SCREEN_RESUME_PLAY);
    	boolean isCreate = videoPlayer.getSurfaceCreateStatus();
        if (isCreate) {
            // Resumes the existing playback without giving the player its URL again.
            videoPlayer.start();
        } else {
            handler.sendEmptyMessageDelayed(SCREEN_RESUME_PLAY, 1000);
        }
    }
    private void cacheDataFinish() {
        // Playback of a cached file waits for the surface. It polls every 1000 ms, and the first
        // poll is scheduled 1000 ms after initData.
        boolean isCreate = videoPlayer.getSurfaceCreateStatus();//先要判断  是否创建好了
        if (isCreate) {//说明创建好了
            handler.removeMessages(CACHEDATA_FINISH);
            // The header is built here before currentPlayInfo is replaced. That works because
            // addLVTopView reads cacheVideoInfo when isCacheVideo is set.
            addLVTopView();
            currentPlayInfo = new PlayerVideoEntity();
            currentPlayInfo.setVideo_id(cacheVideoInfo.getVideo_id());
            // The play URL is the local save path, so copy and cache actions also use that path
            // for cached videos.
            currentPlayInfo.setVideo_url(cacheVideoInfo.getSavePath());
            currentPlayInfo.setVideo_name(cacheVideoInfo.getVideo_name());
            currentPlayInfo.setVideo_date(cacheVideoInfo.getVideo_date());
            currentPlayInfo.setImage_url(cacheVideoInfo.getVideo_img_url());

            video_img_url = currentPlayInfo.getImage_url();
            video_title = currentPlayInfo.getVideo_name();
            video_share_url = "http://api.videoportal.example:80/web/video/"
                    + currentPlayInfo.getVideo_id();

            // "\\n" is the two characters backslash and n, not a line break; that literal text is
            // stripped from the title.
            if (video_title.contains("\\n"))
                video_title = video_title.replace("\\n", "");
            // videoId is taken from the cache entry, so comments and playlist-add refer to the
            // cached video.
            videoId = cacheVideoInfo.getVideo_id();
            String url = cacheVideoInfo.getSavePath();// 缓存文件的本地路径
            Logger.e("msg", url + "");

            videoPlayer.setVideoPlayerUrl(url);

            // Only recommendations are requested; PlayerRecommendDone then posts
            // PLAYERRECOMMEND_FINISH and the list fills.
            controller.getPlayerRecommendData(videoId);// 这里向服务器发送请求 请求推荐列表
        } else {
            handler.sendEmptyMessageDelayed(CACHEDATA_FINISH, 1000);

        }

    }

    private void topicDataFinish() {
        // topicUrlList is built in the same order as topicDataList, so one index serves both lists
        // and parserTopicDataLists.
        topicUrlList = new ArrayList<String>();
        for (int i = 0; i < topicDataList.size(); i++) {
            topicUrlList.add(topicDataList.get(i).getVideo_url());

        }

        parserTopicDataLists = TopicDataParserToRecommendData(topicDataList);
        currentPlayInfo=new PlayerVideoEntity();
        // topicUrlIndex is read here before the reset below; on the first load it is already 0, so
        // both refer to the first item.
        currentPlayInfo.setVideo_id(parserTopicDataLists.get(topicUrlIndex).getVideo_id());
        currentPlayInfo.setVideo_url(parserTopicDataLists.get(topicUrlIndex).getVideo_url());
        currentPlayInfo.setVideo_name(parserTopicDataLists.get(topicUrlIndex).getVideo_name());
        currentPlayInfo.setVideo_date(parserTopicDataLists.get(topicUrlIndex).getVideo_date());
        currentPlayInfo.setImage_url(parserTopicDataLists.get(topicUrlIndex).getVideo_img_url());
        video_img_url = currentPlayInfo.getImage_url();
        video_title = currentPlayInfo.getVideo_name();
        video_share_url= "http://api.videoportal.example:80/web/video/"
        +currentPlayInfo.getVideo_id();
        // Playback of a newly loaded topic always starts from its first item.
        topicUrlIndex = 0;
        videoId = currentPlayInfo.getVideo_id();
        videoPlayer.setVideoPlayerUrl(topicUrlList.get(topicUrlIndex));//设置专题第一条的视频

        addLVTopView();// 添加专题的头部
        // Builds the topic list straight away; doLodingFinish fills it again once playback starts.
        processPlayerData();
    }

    /**
     * 当数据下来后
     */
    private void playerDataFinish() {
        // Only the first entry of the result is played.
        currentPlayInfo = playerDataList.get(0);
        Logger.e("==", "look the play video:" + currentPlayInfo);
        // can_share 0 greys out copy, cut and every share button.
        if (currentPlayInfo.getCan_share() == 0) {
            Logger.e("==", "if this display means it can not share to anywhere");
            setButtonEnable();//如果分享不可以 需要置灰
        }
        // The header reads currentPlayInfo, so it is built only after currentPlayInfo is assigned
        // above.
        addLVTopView();
        // The share fields are set after the header is built, from the same currentPlayInfo.
        video_img_url = currentPlayInfo.getImage_url();
        video_title = currentPlayInfo.getVideo_name();
        video_share_url = "http://api.videoportal.example:80/web/video/"
                + currentPlayInfo.getVideo_id();
        // Example: a name written as A, backslash, n, B becomes AB.
        if (video_title.contains("\\n"))
            video_title = video_title.replace("\\n", "");
        Logger.e("==", "look the video:" + currentPlayInfo);
        // The network URL goes to the player at once, without the surface polling readyPlay uses.
        videoPlayer.setVideoPlayerUrl(currentPlayInfo.getVideo_url());
    }

    /**
     * Called by the player once a video has loaded. It records the ids used for duration reports,
     * starts playback and fills the list.
     */
    private VideoPlayerWidget2.onLodingDoneListener lodingListener = new VideoPlayerWidget2.onLodingDoneListener() {
        @Override
        public void doLodingFinish() {
            // This playback's reports name this video and the play id current as it started.
            playingVideoId = videoId;
            playingPlayId = DravaZoApplication.getPlayId();
        	// Loading is done: start playback and mark it finished, so onResume resumes rather
        	// than reloads.
        	if(isVideoPause==1 || isVideoPause==0){
        		videoPlayer.start();
        		isPlayerLodingFinish = true;
        	}
           
            //又接着判断有没有准备好数据
            if (playerRecommendList != null || parserTopicDataLists != null) {
                if (isTopic) {
                    for(int i=0;i<parserTopicDataLists.size();i++){
                        parserTopicDataLists.get(i).setShow(true);
                    }
                } else {
                    for(int i=0;i<playerRecommendList.size();i++){
                        playerRecommendList.get(i).setShow(true);
                    }
                }
                // Runs the same adapter logic as a tab switch, so whichever tab's flag is set
                // decides how the adapter is attached.
                processPlayerData();
            }
        }
    };

    /**
     * Static, so the static sendDuration can read them without an instance; doLodingFinish sets
     * both at the start of each playback.
     */
    private static String playingVideoId, playingPlayId;

    /**
     * 上报播放时长。minutes 为已播放分钟数，percent 为播放进度，都已向上取整；
     * 视频与播放记录 id 取自开始这次播放时记下的（playingVideoId 与 playingPlayId）。
     */
    public static void sendDuration(String minutes, String percent) {
        // The api key comes from the application object, where onCreate stored it from the intent.
        DravaZoApplication app = (DravaZoApplication) DravaZoApplication.getJsonContext();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("playLong", minutes);
        map.put("playPercent", percent);
        // The callback only logs the server's response code.
        ExceptionCollectionController ec = new ExceptionCollectionController(new ExceptionCollectionController.CallBack() {
            @Override
            public void responseCode(String code) {
                Logger.e("==", "look the play duration code :" + code);
            }
        });
        // Uses the static queue from the latest onCreate. Both ids come from the last playback
        // start, not from the current videoId.
        ec.playDuration(queue, app.getApiKey(), playingPlayId, playingVideoId, map);
    }

}
