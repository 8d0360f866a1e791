/*
 * Holds process-wide state for the app's screens. Static fields are reached from anywhere through
 * static getters, and instance fields are reached through the Application object. onCreate runs
 * before any activity, so the shared Volley queue and the application Context are set before
 * screens read them. It also installs a crash handler that writes each uncaught exception's stack
 * trace to a file, then hands the exception to the handler that was there before. Nothing here
 * synchronizes, loads or saves these values; they start at their defaults each time the process
 * starts, and each setter simply replaces the held value.
 */
package com.dravazo.phone;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dravazo.phone.entity.ChannelListEntity;
import com.dravazo.phone.entity.HotWordEntity;
import com.dravazo.phone.entity.RecentVideosEntity;
import com.dravazo.phone.entity.UpdateCheckEntity;
import com.dravazo.phone.entity.VideoFocusEntity;
import com.dravazo.phone.widget.PageUserView;
import com.dravazo.phone.widget.SwitchWidgetMode;
import com.dravazo.phone.widget.pullrefreshview.PullToRefreshListView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.List;

public class DravaZoApplication extends Application {

	/**
	 * Created once in onCreate; getQueue returns null if read before the Application exists, and
	 * setQueue replaces the queue for every later caller.
	 */
	private static RequestQueue queue;
	/**
	 * Holds the application Context, not an activity's, so keeping it in a static field doesn't
	 * keep a screen alive.
	 */
	private static Context jsonContext;
	private static boolean offline = false;
	/**
	 * Starts as the empty string rather than null, so callers can concatenate or compare it before
	 * any setter runs.
	 */
	private static String uid = "";
	private static String user_is_effective;
	private static String can_cache;
	private static List<ChannelListEntity> channelListData;
	// "0" is the home channel, read by the first news request before any screen sets it
	private static String idStr = "0";
	private static Context intextCtx;
	/**
	 * Starts at -1, so a caller can tell that it was never set.
	 */
	private static int thirdLoginIcon = -1;
	private static PullToRefreshListView ptlv;
	private static PageUserView puView;
	private static int founcBottomHight;
	private static int toastCount = 0;
	private static long startTime;
	private static double playCurPosition;
	private static String playId;
	private static boolean login;
	private static IWeiboShareAPI wbApi;

	/**
	 * The instance fields below are reached by casting getApplication(), and like the statics they
	 * go back to their defaults when the process restarts.
	 */
	private String apiKey;
	// the title switch starts in video mode
	private int appMode = SwitchWidgetMode.VIDEO_MODE;
	private String channelName = "首页";
	private String currentVideoId;
	private List<VideoFocusEntity> focusViewData;
	private List<RecentVideosEntity> recommendNewsData;
	private List<HotWordEntity> hotWordListData;
	private UpdateCheckEntity updateInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are filled here, before any activity's onCreate runs, so screens read a
		// non-null queue and context once the app is running.
		queue = Volley.newRequestQueue(this);
		jsonContext = getApplicationContext();
		// The existing default handler is captured before it is replaced, so it still runs after
		// the crash file is written and the usual crash handling follows. When there was none, the
		// new handler returns after saving and nothing else is done.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				// saveCrash catches every exception itself, so a failure to write the file can't
				// stop the chained call below.
				saveCrash(e);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	// HomeActivity uploads the files in <external>/crash/ at each start
	private void saveCrash(Throwable e) {
		try {
			// Each crash gets its own file in this folder, named by the current time in
			// milliseconds followed by .txt.
			File dir = new File(Environment.getExternalStorageDirectory() + "/crash/");
			// mkdirs returns false when the folder already exists, and that result is ignored; if
			// the folder can't be made, the write below fails into the catch.
			dir.mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")));
			e.printStackTrace(pw);
			pw.close();
		} catch (Exception ex) {
			// Write errors are only printed, so a device without writable storage still reaches
			// the chained handler.
			ex.printStackTrace();
		}
	}

	public static RequestQueue getQueue() { return queue; }
	public static void setQueue(RequestQueue q) { queue = q; }
	public static Context getJsonContext() { return jsonContext; }
	public static void setJsonContext(Context ctx) { jsonContext = ctx; }
	public static boolean isOffline() { return offline; }
	public static void setOffline(boolean b) { offline = b; }
	public static String getUid() { return uid; }
	public static void setUid(String s) { uid = s; }
	public static String getUser_is_effective() { return user_is_effective; }
	public static void setUser_is_effective(String s) { user_is_effective = s; }
	public static String getCan_cache() { return can_cache; }
	public static void setCan_cache(String s) { can_cache = s; }
	public static List<ChannelListEntity> getChannelListData() { return channelListData; }
	/**
	 * Called on the Application instance, but it writes the static field that getChannelListData
	 * reads, so every caller sees the new list.
	 */
	public void setChannelListData(List<ChannelListEntity> list) { channelListData = list; }
	public static String getIdStr() { return idStr; }
	public static void setIdStr(String s) { idStr = s; }
	public static Context getIntextCtx() { return intextCtx; }
	public static void setIntextCtx(Context ctx) { intextCtx = ctx; }
	public static int getThirdLoginIcon() { return thirdLoginIcon; }
	public static void setThirdLoginIcon(int i) { thirdLoginIcon = i; }
	public static PullToRefreshListView getPtlv() { return ptlv; }
	public static void setPtlv(PullToRefreshListView p) { ptlv = p; }
	public static PageUserView getPuView() { return puView; }
	public static void setPuView(PageUserView p) { puView = p; }
	public static int getFouncBottomHight() { return founcBottomHight; }
	public static void setFouncBottomHight(int h) { founcBottomHight = h; }
	public static int getToastCount() { return toastCount; }
	public static void setToastCount(int c) { toastCount = c; }
	public static long getStartTime() { return startTime; }
	public static void setStartTime(long t) { startTime = t; }
	public static double getPlayCurPosition() { return playCurPosition; }
	public static void setPlayCurPosition(double p) { playCurPosition = p; }
	public static String getPlayId() { return playId; }
	public static void setPlayId(String s) { playId = s; }
	public static void setLogin(boolean b) { login = b; }
	public static void setWBApi(IWeiboShareAPI api) { wbApi = api; }

	public String getApiKey() { return apiKey; }
	public void setApiKey(String s) { apiKey = s; }
	public int getAppMode() { return appMode; }
	public void setAppMode(int m) { appMode = m; }
	public String getChannelName() { return channelName; }
	public void setChannelName(String s) { channelName = s; }
	public String getCurrentVideoId() { return currentVideoId; }
	public void setCurrentVideoId(String s) { currentVideoId = s; }
	public List<VideoFocusEntity> getFocusViewData() { return focusViewData; }
	public void setFocusViewData(List<VideoFocusEntity> list) { focusViewData = list; }
	public List<RecentVideosEntity> getRecommendNewsData() { return recommendNewsData; }
	public void setRecommendNewsData(List<RecentVideosEntity> list) { recommendNewsData = list; }
	public List<HotWordEntity> getHotWordListData() { return hotWordListData; }
	public void setHotWordListData(List<HotWordEntity> list) { hotWordListData = list; }
	public UpdateCheckEntity getUpdateInfo() { return updateInfo; }
	public void setUpdateInfo(UpdateCheckEntity e) { updateInfo = e; }
}
