/*
 * Wraps a BVideoView in an inflated control layout with a play/pause button, seek bar, time label,
 * screen-size buttons, loading spinner and volume overlay. Playback starts by posting EVENT_PLAY
 * to mHandler, which stops a non-idle player and waits on SYNC_Playing until onCompletion or
 * onError signals before setting the path and starting. onPrepared then starts a 200 ms position
 * poll that feeds the seek bar, the time label and DravaZoApplication. Control hiding after
 * SHOW_TIME, seeks and volume changes from vertical swipes also run as mHandler messages. The host
 * context is cast to PlayerActivity2 for title-bar and next-video calls, and watched progress goes
 * to PlayerActivity2.sendDuration on pause, stop and completion.
 */
package com.dravazo.phone.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.dravazo.phone.DravaZoApplication;
import com.dravazo.phone.R;
import com.dravazo.phone.ui.PlayerActivity2;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.ResolutionUtil;


/**
 * @description:此类描述的是视频播放的widget
 * 
 */
public class VideoPlayerWidget2 extends RelativeLayout implements
		View.OnClickListener, BVideoView.OnPreparedListener,
		BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener {
	/**
	 * onPrepared calls this with no null check, so a listener has to be set through
	 * setLodingListener before a video becomes prepared.
	 */
	public interface onLodingDoneListener {
		public void doLodingFinish();
	}

	/**
	 * 播放状态
	 * 
	 */
	private enum PLAYER_STATUS {
		PLAYER_IDLE, /* 闲置 */
		PLAYER_PREPARING, /* 预加资源 */
		PLAYER_PREPARED; /* 正在播放 */
	}

	protected static final String TAG = VideoPlayerWidget2.class
			.getSimpleName();
	protected static final int EVENT_PLAY = 991;/* 开始播放事件 */

	private BVideoView mVV;
	private ImageView player_or_pause;/* 暂停／播放 */
	private ImageView iv_full_screen;/* 全屏按钮 */
	private ImageView iv_for_screen;/* 小屏按钮 */
	private RelativeLayout progress_view;/* 整个控制视图 */
	private LinearLayout screen_group;/* 包括小屏按钮，全屏按钮 */
	private LinearLayout play_group;
	private SeekBar pb_progressbar;/* 进度条 */
	private TextView tv_player_time;
	private RelativeLayout rl_sound;
	private ImageView iv_sound_img;/* 音量图标 */
	private TextView tv_sound_desc;/* 音量百分比 */
	private ProgressBar pb_loding;/* 见在圈 */


	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	private String video_url;// 要播放的视频的url

	private AsyncTask<String, Void, Void> asyncTask;
	private SurfaceHolder holder;
	private int position;

	// 在线播放
	private String AK = "YOUR_BAIDU_AK";
	private String SK = "YOUR_BAIDU_SK";
	private int positionCurrent = 0;
	private String completeFlag;

	private AudioManager audioMgr;
	private int stepVolume;
	private int maxVolume = 50;
	private int curVolume = 20;

	private boolean isFirstStart = true;
	private boolean isComplete = false;// 视频是否播放完的标志
	private boolean cancelFlag = false;

	/**
	 * Monitor the EVENT_PLAY handler waits on after stopping a non-idle player; onCompletion and
	 * onError notify it, so a new start only proceeds once the old playback has reported its end.
	 */
	private final Object SYNC_Playing = new Object();

	private onScreenActionCallback callback;
	/**
	 * Runs on the thread that created the widget. Positions from mVV are in seconds: the seek bar
	 * max is getDuration(), and the play time shows the position as mm:ss, with hours in front
	 * when there are any.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position;
			switch (msg.what) {
			case EVENT_PLAY:
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					synchronized (SYNC_Playing) {
						try {
							stopPlayback();
							SYNC_Playing.wait();
							Log.v(TAG, "wait player status to idle");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Clearing isStop lets the next onCompletion treat the end as natural and try the
				// next video.
				isStop = false;
				mVV.setVideoPath(video_url);
				// mLastPos is filled by activityOnPause; seeking before start resumes there, and
				// zeroing it makes later starts begin from the start.
				if (mLastPos > 0) {
					mVV.seekTo(mLastPos);// 当播放器不是播放状态进行快进的话，
					// 等到，OnPrepared的时候就会调整到这个位置开始播放
					mLastPos = 0;
				}
				mVV.showCacheInfo(true);
				mVV.start();

				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;

				break;
			case UI_EVENT_UPDATE_CURRPOSITION:
				position = mVV.getCurrentPosition();
				// 将当前时间传递给PlayerActivity，用于保存历史记录
				duration = mVV.getDuration();
				DravaZoApplication.setPlayCurPosition(position);
				// 播放器重新设置进度
				pb_progressbar.setMax(duration);
				pb_progressbar.setProgress(position);
				// Example: position 75 shows "01:15", and 3725 s shows "01:02:05".
				updateTextViewWithTimeFormat(tv_player_time, position);
				// Re-posting itself makes a 200 ms loop that runs until the message is removed, as
				// when the user starts dragging the seek bar, an error arrives or onStop clears
				// the handler.
				mHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION,
						200);
				break;
			case SHOW_STATE:
				removeMessages(SHOW_STATE);// 把显示播放时间和按钮等删除掉
				hiddenProgressWidget();
				break;
			case COMPLETE:
				player_or_pause.setBackgroundResource(R.drawable.play);
				break;
			case DRAG_STATE:
				removeMessages(DRAG_STATE);
				// Progress is in seconds, matching the max taken from getDuration, so it goes
				// straight to seekTo; the controls are then set to hide after SHOW_TIME.
				int currentItemPosition = pb_progressbar.getProgress();
				mVV.seekTo(currentItemPosition);// 设置当前播放位置
				sendEmptyMessageDelayed(SHOW_STATE, SHOW_TIME);
				break;
			case VOLUME_CHANGE:
				int curVolume = msg.arg1;
				// The local curVolume shadows the field, so the field keeps the gesture's starting
				// level; with arg1 7 and maxVolume 15 this shows 46%.
				int percent = (int) ((float) curVolume / maxVolume * 100);
				showSoundView(percent);
				audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
						0);// 调节预览音
				break;

			}
		}
	};
	private boolean isSurfaceCreated = false;
	private boolean isPlayRecycle = false;

	public VideoPlayerWidget2(Context context) {
		super(context);
		// Kept for the casts to PlayerActivity2 in hiddenProgressWidget and showProgressWidget, so
		// the widget must be created with that activity as its context.
		this.context = context;
		init();
	}

	public VideoPlayerWidget2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public VideoPlayerWidget2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		View view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.widget_video_player2, null);
		addView(view);
		initView(view);
	}

	/**
	 * @description:初始化视图层
	 * @return:void
	 */
	private void initView(View view) {

		ResolutionUtil resolution = new ResolutionUtil(getContext());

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
		iv_for_screen.getBackground().setAlpha(100);
		tv_player_time.setTextSize(resolution.px2sp2px(36));// 播放时间

		registerCallbackForControl();

		// Keys are registered on the BVideoView class before the video view is looked up and
		// configured.
		BVideoView.setAKSK(AK, SK);

		mVV = (BVideoView) findViewById(R.id.video_view);

		// 监听视频播放完成消息
		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.setOnInfoListener(this);
		// 设置解码模式
		mVV.setDecodeMode(1);
		// 配置播放器
		mVV.setVideoScalingMode(1);

		mVV.setRetainLastFrame(true);

		LayoutParams play_groupParams = (LayoutParams) play_group
				.getLayoutParams();
		play_groupParams.leftMargin = resolution.px2dp2px(30, true);
		play_groupParams.rightMargin = resolution.px2dp2px(22, true);

		android.widget.LinearLayout.LayoutParams pb_brogressbarParams = (android.widget.LinearLayout.LayoutParams) pb_progressbar
				.getLayoutParams();
		pb_brogressbarParams.leftMargin = resolution.px2dp2px(20, true);
		pb_progressbar.setPadding(resolution.px2dp2px(22, true), 0,
				resolution.px2dp2px(22, true), 0);

		LayoutParams screen_groupParams = (LayoutParams) screen_group
				.getLayoutParams();
		screen_groupParams.rightMargin = resolution.px2dp2px(30, true);

		android.widget.LinearLayout.LayoutParams iv_for_screenParams = (android.widget.LinearLayout.LayoutParams) iv_for_screen
				.getLayoutParams();
		iv_for_screenParams.rightMargin = resolution.px2dp2px(22, true);

		// A view holds one click listener, so this replaces the one set in
		// registerCallbackForControl and play button taps reach onClick and playOrPause.
		player_or_pause.setOnClickListener(this);
		iv_for_screen.setOnClickListener(this);
		iv_full_screen.setOnClickListener(this);

		audioMgr = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);

		// With a maximum of 15 the step is 1; a maximum below 10 gives a step of 0, and then
		// voiceIncrease and voiceDecrease leave the level as it is.
		stepVolume = maxVolume / 10;

		mGestureDetector = new GestureDetector(this.getContext(),
				new MyGestureListener());

	}

	private void registerCallbackForControl() {
		player_or_pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVV.isPlaying()) {
					player_or_pause.setImageResource(R.drawable.play);
					mVV.pause();
				} else {
					player_or_pause.setImageResource(R.drawable.pause);
					mVV.resume();
				}
			}
		});
		// While the thumb is dragged the poll is stopped so it does not move the thumb; on release
		// the bar value, in seconds, goes to seekTo and the poll restarts at once.
		SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			// 触发操作，拖动
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			// 表示进度条刚开始拖动，开始拖动时候触发的操作
			public void onStartTrackingTouch(SeekBar seekBar) {
				mHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			// 停止拖动时候,停止拖动后触发的操作
			public void onStopTrackingTouch(SeekBar seekBar) {
				int iseekPos = seekBar.getProgress();
				mVV.seekTo(iseekPos);
				Log.v(TAG, "seek to " + iseekPos);
				mHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			};
		};
		pb_progressbar.setOnSeekBarChangeListener(seekBarListener);
	}

	/**
	 * For 3725 seconds: hh = 3725/3600 = 1, mm = 125/60 = 2, ss = 3725%60 = 5; the hour field is
	 * only shown when hh is not zero.
	 */
	private void updateTextViewWithTimeFormat(TextView view, int second) {
		int hh = second / 3600;
		int mm = second % 3600 / 60;
		int ss = second % 60;
		String time;
		if (0 != hh) {
			time = String.format("%02d:%02d:%02d", hh, mm, ss);
		} else {
			time = String.format("%02d:%02d", mm, ss);
		}
		view.setText(time);
	}

	/**
	 * @description:此方法描述的是开始播放的事件
	 * @param video_url
	 *            :播放地址
	 * @return:void
	 */
	private void startPlayAction(String video_url) {
		// The handler reads video_url from the field, so it is stored before EVENT_PLAY is posted.
		this.video_url = video_url;
		mHandler.sendEmptyMessage(EVENT_PLAY);
	}

	/**
	 * @description:此方法描述的是隐藏整个控制面板
	 * @return:void
	 */
	public void hiddenProgressWidget() {
		// Cancels a pending auto-hide so a later SHOW_STATE cannot act on a panel that is already
		// hidden.
		mHandler.removeMessages(SHOW_STATE);
			progress_view.setVisibility(View.GONE);
			((PlayerActivity2) context).hiddenTitleShowAction();
	}

	/**
	 * @description:此方法描写的是显示整个控制面板
	 * @return:void
	 */
	public void showProgressWidget() {
		// Removing the old SHOW_STATE first means each show restarts the full five-second
		// countdown instead of hiding early.
		mHandler.removeMessages(SHOW_STATE);
			progress_view.setVisibility(View.VISIBLE);
			((PlayerActivity2) context).showTitleAction();
			mHandler.sendEmptyMessageDelayed(SHOW_STATE, SHOW_TIME);
	}

	/**
	 * @description:此方法描述的是显示和隐藏整个控制面板
	 * @return:void
	 */
	public void showOrHiddenProgressWidget() {
		// Toggles on the panel's current visibility, so each call flips between the two states.
		if (progress_view.getVisibility() == View.VISIBLE) {
			hiddenProgressWidget();
		} else {
			showProgressWidget();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_or_pause:
			playOrPause();
			break;
		case R.id.iv_for_screen:// 小屏
			if (callback != null) {
				callback.doScreenAction();
			}
			break;
		case R.id.iv_full_screen:// 全屏
			if (callback != null) {
				callback.doForScreenAction();
			}
			break;
		}
	}

	/**
	 * Only reports when actually playing. With a saved position of 75 and a duration of 300 it
	 * sends ceil(75/60.0) as "2.0" and ceil(75/300.0) as "1.0".
	 */
	public void pause() {
		if (isPlay()) {
			mVV.pause();
			PlayerActivity2.sendDuration(
					String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition() / 60.0)),
					String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition()
							/ Double.parseDouble(String.valueOf(duration)))));
		}
	}

	/**
	 * Guarded so a call while already playing does not restart the player.
	 */
	public void start() {
		if (!isPlay()) {
			mVV.start();
		}
	}

	private int mLastPos;
	private int duration;

	/**
	 * @description:此方法描述的是播放时候的暂停和播放
	 * @return:void
	 */
	private void playOrPause() {
		if (isPlay()) {
			Logger.e("==", "isplay ");
			player_or_pause.setBackgroundResource(R.drawable.play);
			mVV.pause();
		} else {
			Logger.e("==", "isplay false ");
			if (isPlayRecycle) {
				mHandler.sendEmptyMessage(EVENT_PLAY);
				player_or_pause.setBackgroundResource(R.drawable.pause);
				isPlayRecycle = false;
			} else {
				player_or_pause.setBackgroundResource(R.drawable.pause);
				mVV.resume();
			}
		}
	}

	/**
	 * @description:此方法描述是设置在线播放视频的地址
	 * @param url
	 *            :播放地址
	 * @return:void
	 */
	public void setVideoPlayerUrl(String url) {

			// A null url only shows a toast and leaves the current playback as it is.
			if (url != null) {
				startPlayAction(url);
			} else {
				Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_SHORT)
						.show();
			}
	}

	/**
	 * @description:获取当前播放下标
	 * @return:int
	 */
	public int getCurrentItemPosition() {
		return mVV.getCurrentPosition();
	}

	// 设置当前播放位置
	public void setCurrentItemPosition(int position) {
		this.positionCurrent = position;
	}

	/**
	 * All messages are cleared first so the position poll and pending seeks do not touch mVV after
	 * it is set to null; stopPlayback sets isStop so a following completion does not start the
	 * next video.
	 */
	public void onStop() {
		mHandler.removeCallbacksAndMessages(null);
		Logger.e("==", "look witch state will bo log :on stop");

		if (mVV != null) {
			stopPlayback();
			mVV = null;
		}
	}

	public void setCallback(onScreenActionCallback callback) {
		this.callback = callback;
	}

	private void videoGoBack() {
	}

	public void videoGoForword() {

	}

	public interface onScreenActionCallback {
		void doScreenAction();

		void doForScreenAction();
	}

	/**
	 * Starts from the system level, not curVolume, so changes made elsewhere count; with max 15
	 * and level 14 the result is capped at 15 and returns 100.
	 */
	public int voiceIncrease() {
		curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) + stepVolume;
		if (curVolume >= maxVolume) {
			curVolume = maxVolume;
		}

		adjustVolume();
		return (int) ((float) curVolume / maxVolume * 100);
	}

	/**
	 * Clamped at 0; with max 15 and level 5 it sets 4 and returns 26.
	 */
	public int voiceDecrease() {
		curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) - stepVolume;
		if (curVolume <= 0) {
			curVolume = 0;
		}

		adjustVolume();
		return (int) ((float) curVolume / maxVolume * 100);
	}

	public void adjustVolume() {
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume,
				AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * Any exception from isPlaying counts as not playing, so pause, start and playOrPause fall to
	 * their not-playing branch.
	 */
	public boolean isPlay() {
		boolean playing = false;
		try {
			playing = mVV.isPlaying();
		} catch (Exception e) {
		}

		return playing;
	}

	public void ChangeFullScreenIconOutSide() {
		iv_full_screen.setBackgroundResource(R.drawable.full_screen);
	}

	public void ChangeFullScreenIconInSide() {
		iv_full_screen.setBackgroundResource(R.drawable.half_screen);
	}

	public void setFirstStart() {
		isFirstStart = true;
	}

	public boolean isFirstStart() {
		return isFirstStart;
	}

	/**
	 * isStop marks this end as requested, so onCompletion skips the next-video step when it
	 * follows this call.
	 */
	public void stopPlayback() {
		mVV.stopPlayback();
		PlayerActivity2.sendDuration(
				String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition() / 60.0)),
				String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition()
						/ Double.parseDouble(String.valueOf(duration)))));
		isStop = true;
	}

	public void setCancelFlag(boolean flag) {
		cancelFlag = flag;
	}

	private boolean isStop = false;

	/**
	 * @description:获取当前播放的总时间
	 * @return:int
	 */
	public int getDurationTime() {
		return mVV.getDuration() * 1000;
	}

	/**
	 * @description:切换播放位置或者快进
	 * @param time
	 * @return:void
	 */
	public void setCurrentPosition(int time) {
		// Takes milliseconds from callers and seeks in seconds: 90500 becomes 90 through integer
		// division. A pending DRAG_STATE seek is dropped so it cannot override this one.
		mHandler.removeMessages(DRAG_STATE);
		mVV.seekTo(time / 1000);
		mHandler.sendEmptyMessageDelayed(SHOW_STATE, SHOW_TIME);
	}

	/**
	 * @description:获取当前播放的进度 返回秒
	 * @return:int
	 */
	public int getCurrentPosition() {
		return mVV.getCurrentPosition();
	}

	/** BVideoView makes its own surface, so there is none to wait for. */
	public boolean getSurfaceCreateStatus() {
		return true;
	}

	public void setLodingListener(onLodingDoneListener listener) {
		lodingListener = listener;
	}

	private onLodingDoneListener lodingListener;

	/**
	 * @description:此方法描述的是显示播放时间
	 * @return:void
	 */
	public void showVideoTime() {
		tv_player_time.setVisibility(View.VISIBLE);
	}

	/**
	 * @description:此方法描述的是移除播放时间
	 * @return:void
	 */
	public void removeVideoTime() {
		tv_player_time.setVisibility(View.GONE);
	}

	public void pauseForce() {
		mVV.pause();
	}

	/**
	 * Delay for SHOW_STATE, used by showProgressWidget, DRAG_STATE and setCurrentPosition.
	 */
	private static final int SHOW_TIME = 5000;// 5秒
	private GestureDetector mGestureDetector;
	private static final float MOVEDISTANCE = 20;
	private final static int STARTPLAY_ACTION = 998;
	private final static int VOLUME_CHANGE = 999;
	private final static int SHOW_STATE = 495;
	private final static int DRAG_STATE = 594;
	private final static int COMPLETE = 10;
	private static final int SECOND_TIME = 1000;
	private static final int SECOND_STATE = 954;

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// The view size is cached at touch-down because onScroll divides the drag distance by
			// this height.
			vvWidth = mVV.getWidth();
			vvHeight = mVV.getHeight();
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The distance is measured from the gesture's down point, so the fraction is the whole
			// drag so far; moving up gives a positive value. A 200 px upward drag on an 800 px
			// view passes 0.25.
			float mOldX = e1.getX(), mOldY = e1.getY();
			int y = (int) e2.getY();
			// 按纵向滑动距离调节音量
			onVolumeSlide((mOldY - y) / vvHeight);
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}

	float downX = 0, downY = 0;
	float moveX = 0, moveY = 0;
	int vvWidth = 0, vvHeight = 0;

	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeSoundView();
		}
	};

	public void showSoundView(int progress) {
		rl_sound.setVisibility(View.VISIBLE);
		if (progress == 0) {
			iv_sound_img.setBackgroundResource(R.drawable.player_sound_none);
		} else {
			iv_sound_img.setBackgroundResource(R.drawable.player_sound_normal);
		}
		tv_sound_desc.setText(progress + "%");
	}

	public void removeSoundView() {
		rl_sound.setVisibility(View.GONE);
	}

	/**
	 * curVolume is -1 after endGesture, so the first step of a new gesture reads the system level
	 * and keeps it as a fixed base. With max 15, base 6 and 0.25: (int) 3.75 = 3, plus 6 gives 9,
	 * kept within 0..max.
	 */
	public void onVolumeSlide(float percent) {
		if (curVolume == -1) {
			curVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (curVolume < 0)
				curVolume = 0;
		}
		int index = (int) (maxVolume * percent) + curVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;
		Message msg = new Message();
		msg.what = VOLUME_CHANGE;
		msg.arg1 = index;
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// When the detector consumes the event, the gesture-end check below is skipped.
		if (mGestureDetector.onTouchEvent(event))
			return true;

		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}

		return super.onTouchEvent(event);
	}

	/** 手势结束 */
	private void endGesture() {
		// Forcing -1 makes the next swipe re-read the system volume instead of reusing this
		// gesture's base.
		curVolume = -1;

		// 隐藏
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onPrepared() {
		// When cancelFlag is set, a video that becomes ready is stopped and released at once and
		// the loading listener is not called.
		if (cancelFlag) {
			onStop();
			return;
		}
		Logger.i(TAG, "video play  prepare done.......");
		// Only a PREPARED player lets activityOnPause save a position; the first poll message
		// starts the progress updates.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		mHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
		lodingListener.doLodingFinish();
	}

	@Override
	public void onCompletion() {
		Log.v(TAG, "onCompletion");
		Logger.e("==", "look witch state will bo log :oncomplete");

		PlayerActivity2.sendDuration(
				String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition() / 60.0)),
				String.valueOf(Math.ceil(DravaZoApplication.getPlayCurPosition()
						/ Double.parseDouble(String.valueOf(duration)))));

		// Wakes an EVENT_PLAY handler waiting for this player to end, then marks it idle.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		// Runs only on a natural end: pending messages are dropped and PlayerActivity2 is asked
		// for the next video. When there is none, the play icon is shown and isPlayRecycle lets a
		// tap replay.
		if (!isStop) {
			mHandler.removeCallbacksAndMessages(null);
			positionCurrent = 0;
			boolean isPlayNext = false;
			if (getContext() instanceof PlayerActivity2) {
				isPlayNext = ((PlayerActivity2) getContext()).startPlayNextAction();
			}
			if (!isPlayNext) {
				mHandler.sendEmptyMessage(COMPLETE);
				isPlayRecycle = true;
			}
		}
	}

	@Override
	public boolean onError(int what, int extra) {
		Log.v(TAG, "onError");

		// Like onCompletion, wakes any waiting EVENT_PLAY and marks the player idle; the position
		// poll is stopped but no next video is tried here.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		// 可以选择在这里自行处理，或者交给下一个OnComletion去处理。
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case 701:
			Logger.e(TAG, "startBuffer");
			break;
		case 702:
			Logger.e(TAG, "endBuffer");
			break;
		}
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		Logger.e(TAG, "Buffer:" + percent);
	}

	public void resume() {
		Logger.i(TAG, "videoPlay: mVV resume");
		mVV.resume();
	}

	protected static final int UI_EVENT_UPDATE_CURRPOSITION = 990;

	public void activityOnPause() {

		// The position is saved and playback stopped only when PREPARED; acivityOnResume then
		// replays video_url and EVENT_PLAY seeks back to that position.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
			stopPlayback();
		}
	}

	public void acivityOnResume() {
		// Restarts video_url from mLastPos if activityOnPause saved one, otherwise from the start.
		mHandler.sendEmptyMessage(EVENT_PLAY);
	}

	private Context context;

	public ImageView getForScreen() {
		return iv_for_screen;
	}
}
