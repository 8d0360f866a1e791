/*
 * A RelativeLayout that inflates a video player layout, plays a URL through a MediaPlayer drawing
 * onto a SurfaceView, and shows a control bar with play/pause, seek bar, time label, two screen
 * buttons and a volume indicator. setVideoPlayerUrl hands the URL to an AsyncTask that resets the
 * player and starts asynchronous preparation. onPrepared hides the spinner and notifies the
 * loading listener, after which the host calls start, whose first run sets duration, applies a
 * resume point and arms the timers. One Handler serialises all timed work: hiding the controls
 * after five seconds, seeking after a drag, and refreshing time and progress every second.
 * positionCurrent and isComplete carry the resume point across surface teardown and completion,
 * and the host context is treated as PlayerActivity2 for title bar toggling and playing the next
 * item.
 */
package com.dravazo.phone.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravazo.phone.R;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;


/**
 * 播放器界面
 */
public class VideoPlayerWidget extends RelativeLayout implements View.OnClickListener,
						MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
						SurfaceHolder.Callback {

    /**
     * 立即开始播放
     */
    private static final int STARTPLAY_ACTION = 998;

    /**
     * 隐藏播放控件
     */
    private static final int SHOW_STATE = 495;

    /**
     * 进度拖动后跳转到指定进度
     */
    private static final int DRAG_STATE = 594;

    /**
     * 每秒更新播放时间
     */
    private static final int SECOND_STATE = 954;

    /**
     * 画面停留最长时间
     */
    private static final int SHOW_TIME = 5000;

    /**
     * 每秒更新时间
     */
    private static final int SECOND_TIME = 1000;

    /**
     * 上下滑动的距离阈值
     */
    private static final float MOVEDISTANCE = 20f;

    /**
     * 整个播放控件
     */
    private RelativeLayout progress_view;

    /**
     * SurfaceView
     */
    private SurfaceView sfv_surface;
    /**
     * Holder of sfv_surface, taken in initMediaPlayer; surfaceCreated attaches this field to the
     * player as its display.
     */
    private SurfaceHolder holder;

    /**
     * System audio service; initView reads the music stream's maximum and current level from it
     * and adjustVolume writes to it.
     */
    private AudioManager audioMgr;

    /**
     * 播放单击图标
     */
    private ImageView iv_icon;

    /**
     * 播放暂停图标
     */
    private LinearLayout play_group;
    /**
     * Shows the play drawable while paused and the pause drawable while playing; playOrPause,
     * setPlayIcon and setPauseIcon swap it.
     */
    private ImageView player_or_pause;

    /**
     * 进度条
     */
    private SeekBar pb_progressbar;

    /**
     * 屏幕切换按钮组
     */
    private LinearLayout screen_group;
    private ImageView iv_for_screen;
    private ImageView iv_full_screen;

    /**
     * loding环
     */
    private ProgressBar pb_loding;

    /**
     * MediaPlayer
     */
    private MediaPlayer mMediaPlayer;

    /**
     * 播放器播放时间
     */
    private TextView tv_player_time;


    /**
     * 声音的跟随块
     */
    private RelativeLayout rl_sound;

    /**
     * 音量图片
     */
    private ImageView iv_sound_img;

    /**
     * 音量文字描述
     */
    private TextView tv_sound_desc;

    /**
     * 视频地址
     */
    private String video_url;

    /**
     * 视频总时长
     */
    private int duration;

    /**
     * 暂停状态的时间
     */
    private int position;


    /**
     * 取消加载标志位
     */
    private boolean cancelFlag = false;

    /**
     * 异步任务
     */
    private AsyncTask<String , Void , Void> asyncTask;

    /**
     * 标记第一次加载开始
     */
    private boolean isFirstStart = true;

    /**
     * 标记加载完成
     */
    public interface onLodingDoneListener{
        /**
         * Called from onPrepared after the spinner is hidden, once per completed preparation.
         */
        void doLodingFinish();
    }

    /**
     * 视频开始监听
     */
    private onLodingDoneListener lodingListener;

    /**
     * The constructor's context; hiddenProgressWidget and showProgressWidget cast it to
     * PlayerActivity2 without a check, so those two need that activity as host.
     */
    private Context context;

    /**
     * 上下文对象
     * @param context
     */
    public VideoPlayerWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 贴配置创建
     * @param context
     * @param attrs
     */
    public VideoPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 默认
     * @param context
     * @param attrs
     * @param defStyle
     */
    public VideoPlayerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // Inflating with a null parent drops the root's layout_* attributes; addView then gives
        // the root this layout's default parameters.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_video_player, null);
        addView(view);
        initView(view);
    }

    /**
     * 初始化界面
     * @param view
     */
    private void initView(View view){
        // Each size below goes through ResolutionUtil before use; the layout params are edited in
        // place and take effect at the first layout pass, which has not happened yet.
        ResolutionUtil resolution= new ResolutionUtil(this.getContext());


        sfv_surface = (SurfaceView) view.findViewById(R.id.sfv_surface);

        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

        progress_view = (RelativeLayout) view.findViewById(R.id.progress_view);

        play_group = (LinearLayout) view.findViewById(R.id.play_group);
        player_or_pause = (ImageView) view.findViewById(R.id.player_or_pause);

        pb_progressbar = (SeekBar) view.findViewById(R.id.pb_brogressbar);

        screen_group = (LinearLayout) view.findViewById(R.id.screen_group);
        iv_for_screen = (ImageView) view.findViewById(R.id.iv_for_screen);
        iv_full_screen = (ImageView) view.findViewById(R.id.iv_full_screen);

        pb_loding = (ProgressBar) view.findViewById(R.id.pb_loding);

        tv_player_time = (TextView) view.findViewById(R.id.tv_player_time);

        rl_sound = (RelativeLayout) view.findViewById(R.id.rl_sound);
        iv_sound_img = (ImageView) view.findViewById(R.id.player_sound_img);
        tv_sound_desc = (TextView) view.findViewById(R.id.player_sound_text);

        // Alpha 100 out of 255 makes this button's background partly transparent; the layout must
        // give it a background or getBackground returns null.
        iv_for_screen.getBackground().setAlpha(100);

        //格式化大小
        //字体
		tv_player_time.setTextSize(resolution.px2sp2px(36));

		//布局设置
        LayoutParams iv_iconParams = (LayoutParams) iv_icon.getLayoutParams();
        iv_iconParams.leftMargin = resolution.px2dp2px(19, true);
        iv_iconParams.topMargin = resolution.px2dp2px(37 , false);

        LayoutParams play_groupParams = (LayoutParams) play_group.getLayoutParams();
        play_groupParams.leftMargin = resolution.px2dp2px(30 , true);
        play_groupParams.rightMargin = resolution.px2dp2px(22 , true);

        LinearLayout.LayoutParams pb_brogressbarParams = (LinearLayout.LayoutParams) pb_progressbar.getLayoutParams();
        pb_brogressbarParams.leftMargin = resolution.px2dp2px(20 , true);
        pb_progressbar.setPadding(resolution.px2dp2px(22 , true), 0, resolution.px2dp2px(22 , true), 0);

        LayoutParams screen_groupParams = (LayoutParams) screen_group.getLayoutParams();
        screen_groupParams.rightMargin = resolution.px2dp2px(30 , true);
        LinearLayout.LayoutParams iv_for_screenParams = (LinearLayout.LayoutParams) iv_for_screen.getLayoutParams();
        iv_for_screenParams.rightMargin = resolution.px2dp2px(22 , true);

        // Must follow the findViewById calls, because initMediaPlayer takes its holder from
        // sfv_surface.
        initMediaPlayer();
        setOnListener();

        player_or_pause.setOnClickListener(this);
        iv_for_screen.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);

        pb_progressbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        audioMgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer division, so with a maximum of 15 the step is 2: seven presses from 0 reach 14
        // and the eighth is clamped to 15. A maximum below 6 gives a step of 0.
        stepVolume = maxVolume / 6;

    }

    /**
     * 设置按键监听
     */
    private void setOnListener() {

    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer(){
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // addCallback registers this widget, so surfaceCreated attaches the display and
        // surfaceDestroyed saves the position and pauses.
        holder = sfv_surface.getHolder();
        //设置Surface不需要维护自己的缓冲区
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //设置监听
        holder.addCallback(this);
    }

    /**
     * 开始播放视频
     * @param url 地址
     */
    private void startPlayAction(String url){
        video_url = url;
        try {
            // reset returns the player to the idle state, the only state in which setDataSource
            // accepts a new source.
            mMediaPlayer.reset();
            mMediaPlayer.setOnInfoListener(this);
            Logger.e("msg", "url:" + url);
            mMediaPlayer.setDataSource(url);
            // prepareAsync returns at once; the outcome arrives later through onPrepared or
            // onError, which are registered just below.
            mMediaPlayer.prepareAsync();

            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            // Keeps the screen awake while this surface is shown.
            holder.setKeepScreenOn(true);

        } catch (Exception e) {
            // A failing setDataSource or an illegal player state is only logged; the spinner stays
            // visible and no listener is told.
            Logger.e("msg", e.toString());
        }
    }

    /**
     * 隐藏操作控件
     */
    public void hiddenProgressWidget() {
        // Drops any queued hide so it cannot fire again after this explicit hide.
        mHandler.removeMessages(SHOW_STATE);
        progress_view.setVisibility(View.GONE);
        ((PlayerActivity2)context).hiddenTitleShowAction();
    }

    /**
     * 显示播放控件
     */
    public void showProgressWidget() {
        mHandler.removeMessages(SHOW_STATE);
        progress_view.setVisibility(View.VISIBLE);
        ((PlayerActivity2)context).showTitleAction();
        // Every show cancels the previous hide and posts a new one, so the controls stay visible
        // until 5000 ms after the last call.
        mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
    }

    /**
     * 显示或者隐藏
     */
    public void showOrHiddenProgressWidget() {
        // Toggles on current visibility, so each call reverses whatever state the bar is in.
        if (progress_view.getVisibility()==View.VISIBLE) {
            hiddenProgressWidget();
        } else {
            showProgressWidget();
        }
    }

    /**
     * 播放时消息句柄
     */
    private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every branch first removes its own message type, so duplicates queued earlier
			// collapse into this single run.
			switch (msg.what)
			{
				case SHOW_STATE:
					removeMessages(SHOW_STATE);
					//隐藏控件
					hiddenProgressWidget();
					break;
				//拖动后跳转到指定进度
				case DRAG_STATE:
					removeMessages(DRAG_STATE);
					//获取移动进度条的位置
					int currentItemPosition = pb_progressbar.getProgress();
					//跳转到指定进度
					mMediaPlayer.seekTo(currentItemPosition);
					//延时5秒后隐藏进度条
					sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
					break;
				case SECOND_STATE:
					removeMessages(SECOND_STATE);
					/**
					 * 支持预加载的视频时间改变时自动调整进度条的最大值
					 */
					if(isPlay()){
						try{
							int current=mMediaPlayer.getCurrentPosition();
							
							// Raises the maximum to the reported duration once playback passes it,
							// for streams whose duration grows while they load.
							if(pb_progressbar.getMax()<current){
		                        pb_progressbar.setMax(mMediaPlayer.getDuration());
							}
							//更新时间和进度
							tv_player_time.setText(String.format("%02d:%02d", current / 60000, current / 1000 % 60));
							pb_progressbar.setProgress(current);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					//延时一秒中继续更新时间
					sendEmptyMessageDelayed(SECOND_STATE,SECOND_TIME);
					break;
				default:
					break;
			}
		};
	};

    @Override
    public void onClick(View v) {
        // iv_for_screen triggers doScreenAction and iv_full_screen triggers doForScreenAction;
        // without a callback both buttons do nothing.
        switch(v.getId()){
            case R.id.player_or_pause:
                playOrPause();
                break;
            case R.id.iv_for_screen:
				if(callback != null){
					callback.doScreenAction();
				}
                break;
            case R.id.iv_full_screen:
				if(callback != null){
					callback.doForScreenAction();
				}
                break;
            default:
                break;
        }
    }


    /**
     * 第一次播放
     */
    private void firstStart(){
        // Seek bar progress is measured in player milliseconds because its maximum is the
        // duration.
        duration = mMediaPlayer.getDuration();
        pb_progressbar.setMax(duration);
        if(positionCurrent>0) {
        	// Applies the resume point once and clears it, so a later first start begins from zero
        	// unless a new point is set.
        	mMediaPlayer.seekTo(positionCurrent);
        	positionCurrent=0;
        }
        // The first tick comes after two seconds, then SECOND_STATE re-posts itself every second.
        mHandler.sendEmptyMessageDelayed(SECOND_STATE,SECOND_TIME * 2);
        mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
    }

    /**
     * 正在播放时暂停
     */
    public void pause(){
        // Checking isPlay first keeps pause from being called on a player that is not playing.
        if(isPlay()){
        	mMediaPlayer.pause();
        }
    }

    /**
     * 设置播放
     */
    public void start() {
        if(!isPlay()) {
            mMediaPlayer.start();
            pb_loding.setVisibility(View.INVISIBLE);
            // firstStart runs only on the first start after a load or after setFirstStart; later
            // resumes just start the player.
            if(isFirstStart) {
                firstStart();
                isFirstStart = false;
            }
        }
    }

    /**
     * 播放和暂停设置
     */
    private void playOrPause() {
        if(isPlay()){

            player_or_pause.setBackgroundResource(R.drawable.play);
            mMediaPlayer.pause();
        }else{
            player_or_pause.setBackgroundResource(R.drawable.pause);
            mMediaPlayer.start();
    	}
        // After completion the branch above has already started playback; this seeks to
        // positionCurrent, which onCompletion set to 0 so replay begins at the start, and restarts
        // the timers that onCompletion removed.
        if(isComplete){
        	pb_progressbar.setProgress(positionCurrent);
        	mMediaPlayer.seekTo(positionCurrent);
        	mMediaPlayer.start();
        	isComplete = false;
            mHandler.sendEmptyMessageDelayed(SECOND_STATE,SECOND_TIME * 2);
            mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
        }
    }

    /**
     * 设置视频播放地址
     * @param url
     */
    public void setVideoPlayerUrl(String url){
        // The spinner is shown even for a null URL, which starts no load.
        pb_loding.setVisibility(View.VISIBLE);
        if(url!=null){
            pb_loding.setVisibility(View.VISIBLE);
            // Cancels the previous load task before starting a new one.
            onCancelThread();
            asyncTask = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    // Clears pending hide, drag and tick messages so none of them acts on the
                    // player while it is reset for the new source.
                    mHandler.removeCallbacksAndMessages(null);
                    startPlayAction(params[0]);
                    return null;
                }
            };
            asyncTask.execute(url);
        }
    }

    /**
     * 获取当前播放位置
     * @return
     */
    public int getCurrentItemPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * 外部设置当前时间节点
     * @param position
     */
    public void setCurrentItemPosition(int position) {
        // Stored as positionCurrent and applied by firstStart, or by the replay after completion.
        positionCurrent = position;
    }

    /**
     * 停止播放
     */
	public void onStop() {
        // Pending messages are removed first, because DRAG_STATE would call seekTo on the player
        // set to null below.
        mHandler.removeCallbacksAndMessages(null);
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Only initMediaPlayer creates a player, and it runs only from initView, so after this
            // the widget cannot play again; the getters that check for null return 0.
            mMediaPlayer = null;
        }
	}

    /**
     * 全屏单击回调
     */
    public  interface onScreenActionCallback{
        void doScreenAction();
		void doForScreenAction();
    }

    private onScreenActionCallback callback;

    public void setCallback(onScreenActionCallback callback) {
        this.callback = callback;
    }

    private void videoGoBack(){
    }
    
    public void videoGoForword(){
    }
    
    
    private int stepVolume;						//每次增加和减少的音量值

    /**
     * 音量增加
     * @return
     */
    public int voiceIncrease() {
        // Returns the level as a percentage: with a maximum of 15 and a current level of 14, the
        // result is clamped to 15 and 100 is returned.
        curVolume += stepVolume;
        if(curVolume>=maxVolume){
            curVolume=maxVolume;
        }
        adjustVolume();
        return (int)(((float)curVolume/(float)maxVolume)*100);
    }

    /**
     * 音量降低
     * @return
     */
    public int voiceDecrease() {
        // Clamped at zero; from 2 with a step of 2 the level becomes 0 and 0 is returned.
        curVolume -= stepVolume;
        if(curVolume<=0){
            curVolume=0;
        }
        adjustVolume();
        return (int)(((float)curVolume/(float)maxVolume)*100);
    }
    
    public void adjustVolume(){
        // curVolume is this widget's own copy, read once in initView, so every step starts from
        // that copy rather than the stream's live level; FLAG_PLAY_SOUND plays a feedback tone.
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 是否正在播放
     * @return
     */
    public boolean isPlay(){
        boolean playing = false;
        try{
            // Any exception, including a null player after onStop, is reported as not playing.
            playing = mMediaPlayer.isPlaying();
        }catch (Exception e){
            playing = false;
        }
    	return playing;
    }

    /**
     * 全屏按钮状态角标变化
     */
    public void ChangeFullScreenIconOutSide() {
        iv_full_screen.setBackgroundResource(R.drawable.full_screen);
    }

	/**
	 * 全屏按钮状态角标变化
	 */
	public void ChangeFullScreenIconInSide() {
		iv_full_screen.setBackgroundResource(R.drawable.half_screen);
	}
    /**
     * 强制设置当第一次加载为true
     */
    public void setFirstStart(){
        // Makes the next start run firstStart again, re-reading the duration and applying
        // positionCurrent.
        isFirstStart = true;
    }

    /**
     * 是否尚未进行第一次播放
     * @return
     */
    public boolean isFirstStart(){
        return isFirstStart;
    }

	/**
	 * Set by onCompletion and cleared by playOrPause or a finished drag, which then restart
	 * playback and the timers.
	 */
	private boolean isComplete = false;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * 设置为播放图标
     */
    public void setPlayIcon() {
        player_or_pause.setBackgroundResource(R.drawable.play);
    }

    /**
     * 设置为暂停图标
     */
    public void setPauseIcon() {
        player_or_pause.setBackgroundResource(R.drawable.pause);
    }

    /**
     * 强制设置取消加载标志位
     * @param flag
     */
    public void setCancelFlag(boolean flag){
        // Read only in onPrepared, where a true value stops and releases the player.
        cancelFlag = flag;
    }

    /**
     * 断点位置
     */
    private int positionCurrent = 0;


    /**
     * 获取视频时间
     * @return
     */
    public int getDurationTime() {
    	return mMediaPlayer !=null ? mMediaPlayer.getDuration() : 0;
    }
    
    public void setCurrentPosition(int time){
    	if(null != mMediaPlayer){
			// Drops a queued drag seek so it cannot override this explicit seek.
			mHandler.removeMessages(DRAG_STATE);//防止生命周期中的误操作
    		mMediaPlayer.seekTo(time);
    		mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
    	}
    }
    
    /**
     * 获取播放的当前时间
     * @return
     */
    public int getCurrentPosition(){
    	return mMediaPlayer !=null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 关闭任务线程
     */
    public void onCancelThread(){
        if(asyncTask != null){
            asyncTask.cancel(true);
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // When loading was cancelled, the player is stopped and released here. lodingListener is
        // still called when one is set.
        if(cancelFlag) {
            onStop();
        }
        // Preparation does not start playback; the host must call start afterwards.
        pb_loding.setVisibility(View.INVISIBLE);
        Logger.i("msg","video play  prepare done.......");
        if(lodingListener != null) {
            lodingListener.doLodingFinish();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.e("VideoPlayer",String.valueOf(what));
        if(what==MediaPlayer.MEDIA_INFO_BUFFERING_START){
            Logger.e("VideoPlayer","startBuffer");
        }else if(what==MediaPlayer.MEDIA_INFO_BUFFERING_END){
            Logger.e("VideoPlayer","endBuffer");
        }
    	// Returning false marks the info event as unhandled; it is only logged here.
    	return false;
    }

    @Override
	public void onCompletion(MediaPlayer mp) {
		// Clears the tick and the pending hide, so the controls stay where they are after playback
		// ends.
		mHandler.removeCallbacksAndMessages(null);
		positionCurrent=0;
		isComplete = true;
        boolean isPlayNext = false;
        if(getContext() instanceof PlayerActivity2){
            // A true result means the activity started the next item, so the play icon is left
            // unchanged.
            isPlayNext = ((PlayerActivity2)getContext()).startPlayNextAction();
        }
        if(!isPlayNext){
            setPlayIcon();
        }
	}

    /**
     * 设置loding状态监听
     * @param listener
     */
    public void setLodingListener(onLodingDoneListener listener){
        lodingListener = listener;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	Logger.e("msg", "videoPlayerror:" + what);
        // reset puts the player back in the idle state; returning false makes MediaPlayer then
        // call onCompletion.
        mMediaPlayer.reset();//重置mediaplayer
        return false;
    }


    private boolean isSurfaceCreated = false;

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	Logger.e("msg", "surfaceDestroyed");
        isSurfaceCreated = false;
    	if(mMediaPlayer != null){
			// The saved point is reused only through firstStart after setFirstStart, or through
			// the replay after completion.
			positionCurrent = mMediaPlayer.getCurrentPosition();
			mMediaPlayer.pause();
		}
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	Logger.e("msg", "surfaceCreated");
        isSurfaceCreated = true;
    	if(mMediaPlayer != null){
    		// The field and the argument are the same holder, since the callback is registered
    		// only on sfv_surface.
    		mMediaPlayer.setDisplay(this.holder);
    	}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
    	Logger.e("msg", "surfaceChanged");
    }

	/**
	 * Lets the host check whether a display can be attached before starting.
	 */
	public boolean getSurfaceCreateStatus() {
		return isSurfaceCreated;
	}

    public void showVideoTime() {
        tv_player_time.setVisibility(View.VISIBLE);
    }
    
    public void removeVideoTime() {
        tv_player_time.setVisibility(View.GONE);
    }

    public void pauseForce() {
        // Unlike pause, this calls the player without checking isPlay first.
        mMediaPlayer.pause();
    }

    //音量相关
    private int maxVolume = 50;
    /**
     * Placeholder values; initView overwrites both with the music stream's maximum and current
     * levels.
     */
    private int curVolume = 20;

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        @SuppressLint("HandlerLeak")
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The drag message is handled on the next loop pass, where it seeks to the released
            // progress and posts another hide.
            mHandler.sendEmptyMessage(DRAG_STATE);
            mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);

            // After completion the drag also resumes playback and restarts the tick that
            // onCompletion removed.
            if(isComplete){
                mMediaPlayer.start();
                setPauseIcon();
                isComplete = false;
                mHandler.sendEmptyMessageDelayed(SECOND_STATE,SECOND_TIME * 2);
                mHandler.sendEmptyMessageDelayed(SHOW_STATE,SHOW_TIME);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending hide so the controls stay visible while the thumb is held.
            mHandler.removeMessages(SHOW_STATE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * 显示音量提示
     * @param progress
     */
    public void showSoundView(int progress){
        rl_sound.setVisibility(View.VISIBLE);
        // Expects a percentage such as voiceIncrease returns: 0 shows the muted icon, and 40 shows
        // the normal icon with "40%".
        if(progress == 0){
            iv_sound_img.setBackgroundResource(R.drawable.player_sound_none);
        }else{
            iv_sound_img.setBackgroundResource(R.drawable.player_sound_normal);
        }
        tv_sound_desc.setText(progress + "%");
    }

    /**
     * 隐藏音量提示
     */
    public void removeSoundView(){
        // Hides only the volume indicator; the control bar is untouched.
        rl_sound.setVisibility(View.GONE);
    }
}
