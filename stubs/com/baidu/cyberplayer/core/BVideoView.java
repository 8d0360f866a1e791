// Stand-in for the Baidu cyberplayer BVideoView: draws nothing, plays on a clock of PlayerSettings.DURATION_SECONDS
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private int state = IDLE;
	private long positionMs;
	private long playingSince;

	private final Runnable prepared = new Runnable() {
		@Override
		public void run() {
			play();
			if (preparedListener != null) {
				preparedListener.onPrepared();
			}
		}
	};

	private final Runnable completed = new Runnable() {
		@Override
		public void run() {
			positionMs = durationMs();
			state = IDLE;
			if (completionListener != null) {
				completionListener.onCompletion();
			}
		}
	};

	public BVideoView(Context context) {
		super(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The keys are ignored here, unlike the real SDK, which uses them to authorize the player.
	 */
	public static void setAKSK(String ak, String sk) {
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	/**
	 * The error and info listeners are stored but never called, because nothing here fails or
	 * reports info, unlike the real player.
	 */
	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setDecodeMode(int mode) {
	}

	public void setVideoScalingMode(int mode) {
	}

	public void setRetainLastFrame(boolean retain) {
	}

	public void showCacheInfo(boolean show) {
	}

	/** Nothing is read from the path; each video plays for PlayerSettings.DURATION_SECONDS. */
	public void setVideoPath(String path) {
		positionMs = 0;
	}

	public void start() {
		if (state == PAUSED) {
			resume();
		} else if (state == IDLE) {
			state = PREPARING;
			handler.post(prepared);
		}
	}

	public void pause() {
		if (state == PLAYING) {
			positionMs = currentMs();
			state = PAUSED;
			handler.removeCallbacks(completed);
		}
	}

	public void resume() {
		if (state == PAUSED) {
			play();
		}
	}

	/** Seconds; before start it sets where playback begins. */
	public void seekTo(int seconds) {
		positionMs = Math.max(0, Math.min(seconds * 1000L, durationMs()));
		if (state == PLAYING) {
			play();
		}
	}

	/**
	 * Like a player thread, reports the completion of a stopped playback from another thread, so
	 * a caller may wait for it on the main thread.
	 */
	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		if (state == IDLE) {
			return;
		}
		state = IDLE;
		positionMs = 0;
		final OnCompletionListener l = completionListener;
		if (l != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(100);
					l.onCompletion();
				}
			}, "BVideoView-stop").start();
		}
	}

	public boolean isPlaying() {
		return state == PLAYING;
	}

	public int getCurrentPosition() {
		return (int) (currentMs() / 1000);
	}

	/**
	 * Fixed for every path, where the real view reports the length of the loaded video.
	 */
	public int getDuration() {
		return PlayerSettings.DURATION_SECONDS;
	}

	private void play() {
		state = PLAYING;
		playingSince = SystemClock.uptimeMillis();
		handler.removeCallbacks(completed);
		handler.postDelayed(completed, durationMs() - positionMs);
	}

	private long currentMs() {
		long ms = positionMs;
		if (state == PLAYING) {
			ms += SystemClock.uptimeMillis() - playingSince;
		}
		return Math.min(ms, durationMs());
	}

	private static long durationMs() {
		return PlayerSettings.DURATION_SECONDS * 1000L;
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}
}
