/*
 * Carries out cache-download commands for videos, one intent at a time on the IntentService worker
 * thread, and keeps each video's row in the cache-list table in step. onHandleIntent reads the
 * flag, videoId and downPath extras and dispatches to start, pause, delete or restart. Start
 * probes the URL with init, records paths, size and loadStatus 1, then launches a Downloader. The
 * static downloaders map holds the Downloaders, keyed by download URL. mHandler moves progress
 * messages and first-notice messages to the main thread, which updates the row and broadcasts
 * ACTION_UPDATE_UI_RECEIVER.
 */
package com.dravazo.phone.service.download;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.util.Logger;
import com.dravazo.phone.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadActService extends IntentService{
	
	private static final String TAG = DownloadActService.class.getSimpleName();
	public static final String FLAG_DOWNLOADING = "startDownload";
	public static final String FLAG_PAUSE = "pauseDownload";
	public static final String FLAG_COMPELETE  = "compeleteDownload";
	public static final String FLAG_DELETE = "deleteDownload";
	public static final String FLAG_RESTRAT = "restartDownload";
	/**
	 * Static, so entries outlive a single intent and are shared within the process. pauseDownload
	 * leaves a null value under its key, which get reports the same as a missing key.
	 */
	public static  Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	/**
	 * Working state for the current intent: onHandleIntent and init overwrite these, and
	 * constructConn and startDownload read them.
	 */
	private String downPath;
	private String savePath;
	private int fileSize;
	private CacheListDAO dao;
	/**
	 * Built during construction with no Looper argument, so it runs on the thread that created the
	 * service. A what 1 message carries progress: obj is the URL, arg1 the completed size, arg2
	 * the video id. A what 2 message carries only the video id in arg1.
	 */
	private Handler mHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
					handlerUpdate(msg);
					break;
				case 2:
					//取出消息携带数据
					sendBroadcastFirst(msg);
					break;
			}
		};
	};
	public DownloadActService()
	{
		super(TAG);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		dao = new CacheListDAO(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		try{
			downPath = intent.getStringExtra("downPath");
			String videoId = intent.getStringExtra("videoId");
			String flag = intent.getStringExtra("flag");
			String fileName = videoId+".ts";
			Logger.e(TAG, downPath);
			if(FLAG_DOWNLOADING.equals(flag)){
				
				String needMd5Value = downPath.substring(0, downPath.lastIndexOf('/'));
				Logger.e(TAG, needMd5Value);
				needMd5Value = needMd5Value.substring(needMd5Value.lastIndexOf('/')+1);
				Logger.e(TAG, needMd5Value);
		        String md5Encode = Md5Utils.MD5Encode(needMd5Value);
		        downPath = downPath.substring(0, downPath.lastIndexOf('/')+1)+md5Encode+".ts";
		        Logger.i(TAG,  "needMd5Value:"+needMd5Value+" md5Encode:"+md5Encode+" fileName:"+fileName+" downPath:"+downPath);
				// init resets savePath to the download directory, so the file name (videoId plus
				// .ts) is appended only after init succeeds. If init fails, the video's cache row
				// is deleted.
				if (init(downPath))
				{
					this.savePath += fileName;
					startDownload(downPath, videoId,fileName);
				}
				else
				{
					//需要从缓存记录中删除这条记录
					dao.delete("video_id=?", new String[]{videoId});
					//这个视频目前未提供缓存资源的缓存描述
					showToastByRunnable(this, "抱歉，该视频还没有提供缓存资源", Toast.LENGTH_SHORT);
				}
			}else if(FLAG_PAUSE.equals(flag)){
				// Pause, delete and restart use the downPath stored in the row, not the one in the
				// intent; if no row matches, the intent does nothing.
				ArrayList<CacheListEntity> info = dao.query(null, "video_id=?", new String[]{videoId}, null);
				if(info != null && info.size()>0){
					downPath = info.get(0).getDownPath();
					pauseDownload(downPath, videoId);
				}
			}else if(FLAG_DELETE.equals(flag)){	
				ArrayList<CacheListEntity> info = dao.query(null, "video_id=?", new String[]{videoId}, null);
				if(info != null && info.size()>0){
					downPath = info.get(0).getDownPath();
					deleteDownload(downPath, videoId);
				}
			}else if (FLAG_RESTRAT.equals(flag)) {
				ArrayList<CacheListEntity> info = dao.query(null, "video_id=?", new String[]{videoId}, null);
				if(info != null && info.size()>0){
					downPath = info.get(0).getDownPath();
					savePath = info.get(0).getSavePath();
					restartDownload(downPath, savePath, videoId);
				}
			}
		} catch (Exception e)
		{
			// Any exception ends this intent after it is logged, including Integer.parseInt on a
			// non-numeric videoId in the start or restart path. Steps already taken stay done.
			e.printStackTrace();
		}
	}
	
	/**
	 * 重开下载
	 * @param downPath
	 * @param savePath
	 * @param videoId
	 */
	private void restartDownload(String downPath, String savePath, String videoId) {
		// The new Downloader replaces any entry under its URL, including the null left by a pause.
		// It is started before the row is set back to loadStatus 1.
		Downloader downloader = new Downloader(downPath, savePath, videoId, this);
		downloaders.put(downloader.downPath, downloader);
		downloader.start();
		ContentValues cv = new ContentValues();
		cv.put("loadStatus", 1);
		dao.update2(cv,"video_id = ?", new String[]{videoId});
		Message message = new Message();
		message.what = 2;
		message.arg1 = Integer.parseInt(videoId);
		mHandler.sendMessage(message);
	}
	
	/**
	 *  删除下载
	 * @param downPath
	 * @param videoId
	 */
	private void deleteDownload(String downPath, String videoId) {
		Downloader downloader = downloaders.get(downPath);
		ArrayList<CacheListEntity> cachelist = dao.query(null, "video_id=?", new String[]{videoId}, null);
		// The loadStatus values set in this class are 1 downloading, 2 paused and 0 complete. With
		// no downloader, or a finished download, only the file is removed. A downloading entry is
		// paused and removed from the map first, and a paused one is just removed. The row is
		// deleted on every path.
		int loadStatus = cachelist.get(0).getLoadStatus();
		if(downloader == null || loadStatus==0){
			deleteCacheFile(cachelist.get(0).getSavePath());
		}else{
			if (downloader != null && loadStatus == 1){
				downloader.setPause(true);
				downloaders.remove(downPath);
			}
			if(loadStatus==2 && downloaders!=null){
				downloaders.remove(downPath);
			}
			deleteCacheFile(cachelist.get(0).getSavePath());
		}
		dao.delete("video_id=?", new String[]{videoId});
	}

	/**
	 * 删除缓存资源文件
	 * @param path
	 */
	private void deleteCacheFile(String path) {
		try{
			File file = new File(path);
			// Only an existing regular file is deleted; a missing path or a directory is left
			// alone.
			if(file.isFile() && file.exists()){
				file.delete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 *  暂停下载
	 * @param downPath
	 * @param videoId 
	 */
	private void pauseDownload(String downPath, String videoId)
	{
		Downloader downloader = downloaders.get(downPath);
		if (downloader== null)
		{
			showToastByRunnable(this, "已完成", Toast.LENGTH_SHORT);
		}
		else 
		{
			downloader.setPause(true);
			downloader = null;
			// The key stays with a null value, so a second pause takes the toast branch, and
			// deleteDownload treats the entry as having no downloader.
			downloaders.put(downPath, downloader);
			ContentValues cv = new ContentValues();
			cv.put("loadStatus", 2);
			dao.update2(cv, "video_id = ?", new String[]{videoId});
		}
	}
	
	/**
	 * 开始下载
	 * @param downPath
	 * @param videoId
	 * @param fileName 
	 */
	private void startDownload(String downPath, String videoId, String fileName)
	{

			Downloader downloader=null;
			if (downloaders.get(downPath) != null)
			{
				// The running downloader of this path is stopped, so one thread writes the file.
				downloaders.get(downPath).setPause(true);
				downloaders.remove(downPath);
			}
				downloader = new Downloader(downPath, savePath, videoId, this);
				downloaders.put(downPath, downloader);
			// The row gets its paths, size and loadStatus 1 before start(), because handlerUpdate
			// reads fileSize from this row to detect completion. The row must already exist, since
			// update2 changes only matching rows.
			ContentValues cv = new ContentValues();
			cv.put("downPath", downPath);
			cv.put("savePath", savePath);
			cv.put("fileSize", fileSize);
			cv.put("loadStatus", 1);//downloading
			dao.update2(cv, "video_id = ?", new String[]{videoId});
			showToastByRunnable(this, "添加缓存列表成功", Toast.LENGTH_SHORT);
			Message message = new Message();
			message.what = 2;
			message.arg1 = Integer.parseInt(videoId);
			mHandler.sendMessage(message);
			downloader.start();
	}
	
	private boolean init(String _downPath)
	{
		// Probes the URL and returns true only for a 200 or 206 reply with a positive length; any
		// other status or any exception gives false. As side effects, savePath becomes the
		// newsLanDown directory on external storage and fileSize becomes the reported length.
		boolean _res = false;
		HttpURLConnection conn = null;
		try
		{
			savePath = Environment.getExternalStorageDirectory()+"/newsLanDown/";
			URL dUrl = new URL(_downPath);
			conn = (HttpURLConnection) dUrl.openConnection();
			constructConn(conn);
			if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206)
			{
				Logger.i("resoponse", "response :"+conn.getResponseCode());
				// getContentLength returns -1 when the length is unknown or exceeds
				// Integer.MAX_VALUE, and the check below rejects that.
				fileSize = conn.getContentLength();// 获取文件大小

				if (this.fileSize <= 0)
				{
					showToastByRunnable(this, "网络故障,无法获取文件大小.", Toast.LENGTH_SHORT);
					return _res;
				}
				File dir = new File(savePath);
				Logger.e("msg", dir.getAbsolutePath());
				if (!dir.exists())
				{
					if (dir.mkdirs())
					{
						Logger.i(TAG,"mkdirs success."+savePath);
					}
				}
				_res = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			if (conn != null) {
				conn.disconnect();
			}
		}
		return _res;
	}
	
	private long lastUpdatedTime = 0;
	private static final long UPDATE_GAP = 1000;
	protected void handlerUpdate(Message msg)
	{
		String _url = (String) msg.obj;
		int completeSize = msg.arg1;
		int videoId = msg.arg2;
		ArrayList<CacheListEntity> rows = dao.query(null, "video_id=?", new String[]{String.valueOf(videoId)}, null);
		// With no row, fileSize is 0, so only a completeSize of -1, 0 or 1 counts as complete, and
		// update2 then matches no row.
		int fileSize = rows.isEmpty() ? 0 : rows.get(0).getFileSize();
		ContentValues cv = new ContentValues();
		// SQLite matches column names case-insensitively, so this key writes the CompleteSize
		// column.
		cv.put("completeSize", completeSize);
		// A size within one byte counts as done. With fileSize 1000, the values 999, 1000 and 1001
		// all set loadStatus 0 (complete). fileSize is this video's own, from its cache row.
		if (completeSize == fileSize || completeSize == fileSize+1 || completeSize+1==fileSize)
		{
			cv.put("loadStatus", 0);
		}
		dao.update2(cv,"video_id = ?", new String[]{String.valueOf(videoId)});
		// The row is written on every message, but broadcasts are limited to one per UPDATE_GAP.
		// lastUpdatedTime starts at 0, so the first update broadcasts at once. After a broadcast
		// at 5000 ms, an update at 5600 ms stays silent and one at 6100 ms broadcasts.
		if((System.currentTimeMillis() - this.lastUpdatedTime) > UPDATE_GAP){
			Intent intent = new Intent();
			intent.setAction("ACTION_UPDATE_UI_RECEIVER");
			intent.putExtra("url", _url);
			intent.putExtra("videoId", String.valueOf(videoId));
			sendBroadcast(intent); 
			lastUpdatedTime = System.currentTimeMillis();
		}
	}
	
	private void sendBroadcastFirst(Message msg) {
		
			Intent intent = new Intent();
			intent.setAction("ACTION_UPDATE_UI_RECEIVER");
			intent.putExtra("videoId",msg.arg1+"");
			sendBroadcast(intent); 
		
	}
	
	private void showToastByRunnable(final DownloadActService downloadActService, final CharSequence text, final int duration){
		// A Toast needs a Looper thread, and onHandleIntent runs on the worker thread, so the
		// toast is posted to the main looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(
				new Runnable() {

					@Override
					public void run() {
						Toast.makeText(downloadActService, text, duration).show();
					}

				}
		);
	}
	
	
	/**
	 * 构造conn以便于获取文件大小
	 * 
	 * @param conn
	 * @throws IOException
	 */
	private void constructConn(HttpURLConnection conn) throws IOException
	{
		// Uses an 8-second connect timeout and a Range of bytes=0-, which is why the caller also
		// accepts 206. The Referer is the downPath field, which onHandleIntent has already
		// rewritten. connect() sends the request so the caller can read the response code.
		conn.setConnectTimeout(8000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", downPath);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Range", "bytes=" + 0 + "-");
		conn.setRequestProperty(
						"User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; "
								+ ".NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; "
								+ ".NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.connect();
	}
}
