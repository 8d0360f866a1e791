/*
 * Downloads one file over HTTP on its own thread and resumes from the length already saved by
 * sending a Range header. The file is written into newsLanDown on external storage. After every
 * buffer, the cache-list row for videoId gets the new completeSize. An ACTION_UPDATE_UI_RECEIVER
 * broadcast goes out at most once per 500 ms while reading, and also on pause, finish or failure.
 * Another thread stops the loop through setPause. The context must be a DownloadActService,
 * because sendBroadcast casts it to that type.
 */
package com.dravazo.phone.service.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.service.dao.CacheListDAO;
import com.dravazo.phone.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 文件下载线程 使用继承Thread 方式 实现
 **/
public class Downloader extends Thread {
	public String downPath; // 文件下载路径
	public String savePath;// 文件保存路径
	public String videoId;

	private long startPosition;// 开始位置
	private long compeleteSize;// 已完成下载的大小
	private Handler mHandler;
	/**
	 * Volatile, so a pause set from another thread is seen by the read loop at its next pass.
	 */
	private volatile boolean pauseFlag = false;
	private Context mContext;
	private CacheListDAO dao;
	/**
	 * Total size read from the cache-list row; the loop compares the bytes written against it to
	 * decide when it is finished.
	 */
	private int fileSize;
	/**
	 * Reset by each broadcast and starts at 0, so the first buffer always sends a broadcast.
	 */
	private long lastUpdatedTime;
	private static final long UPDATE_GAP = 500;


	public Downloader() {
		super();
	}



	/**
	 * 构造方法 获取下载路径/保存路径/videoId/context
	 * @param downPath 下载路径
	 * @param savePath 保存路径
	 * @param videoId  videoId
	 * @param context  context
	 */
	public Downloader(String downPath, String savePath, String videoId, Context context) {
		this.downPath = downPath;
		this.savePath = savePath;
		this.videoId = videoId;
		this.mContext=context;
		dao = new CacheListDAO(context);
	}


	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		RandomAccessFile randomAccessFile = null;
		boolean fileDownMarked = false; //标记是否下载成功完成

		File saveFile;
		try {
			// Only the name after the last '/' of savePath is kept, so "a/b/v1.mp4" is saved as
			// newsLanDown/v1.mp4. A failure here ends the thread with no broadcast and no status
			// change.
			saveFile = new File(Environment.getExternalStorageDirectory()+"/newsLanDown/", savePath.substring(savePath.lastIndexOf('/') + 1));

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			URL url = new URL(downPath); 			//新建url对象     
			conn = (HttpURLConnection) url.openConnection();//打开一个http连接
			// A file that already has bytes is resumed from its length, unless the server answers
			// the range with 200 and the whole file. A missing or empty file starts from byte 0.
			if (saveFile.exists() && saveFile.length() != 0) {
				startPosition = saveFile.length();
			} else {
				startPosition = 0;
			}
			// Must come after startPosition is set, because constructConn builds the Range header
			// from it.
			constructConn(conn);
			Logger.i("response","offine download responseCode:" + conn.getResponseCode());
			if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
				// 200 ignores the range: the body is the whole file, written from byte 0.
				if (conn.getResponseCode() == 200) {
					startPosition = 0;
				}
				// "rwd" mode writes file content to the device on every write.
				randomAccessFile = new RandomAccessFile(saveFile, "rwd");
				randomAccessFile.seek(startPosition);
				inStream = conn.getInputStream();
				List<CacheListEntity> cacheList=dao.query(null, "video_id=?", new String[] { videoId }, null);

				// Needs a row for videoId; an empty result throws, and the catch then marks the
				// row as status 2.
				fileSize=cacheList.get(0).getFileSize();
				byte[] buffer = new byte[4 * 1024];
				int length = 0;
				// Counting starts from the bytes already on disk, so the stored progress covers
				// the whole file, not just this session.
				compeleteSize = startPosition;  
				ContentValues valuesCompleteSize = null;
				while ((length = inStream.read(buffer, 0, buffer.length)) != -1) {
					// 暂停，中断下载
					if (pauseFlag) {
						Logger.i("request", savePath + "已停止下载");
						sendBroadcast(url);
						fileDownMarked = false;
						return;
					}
					// 写数据到本地
					randomAccessFile.write(buffer, 0, length);
					compeleteSize += length;
					valuesCompleteSize = new ContentValues();
					valuesCompleteSize.put("completeSize", compeleteSize);
					dao.update2(valuesCompleteSize, "video_id = ?", new String[] { String.valueOf(videoId) });
					// Finishing within one byte also counts: with fileSize 1000, a compeleteSize
					// of 999, 1000 or 1001 stops the loop.
					if (compeleteSize == fileSize||compeleteSize==fileSize+1||compeleteSize+1==fileSize||compeleteSize>=fileSize) {
						fileDownMarked = true;
						break;
					}

					// 定时刷新界面
					if(System.currentTimeMillis()-lastUpdatedTime>UPDATE_GAP){
						sendBroadcast(url);
					}
				}

				if(fileDownMarked) {
					// Reuses the last progress values, so this single update writes both the final
					// completeSize and loadStatus 0.
					valuesCompleteSize.put("loadStatus", 0);
					dao.update2(valuesCompleteSize, "video_id=?", new String[]{String.valueOf(videoId)});

					sendBroadcast(url);
				}else{
					// The stream ended short of fileSize; the status stays as it was and only the
					// UI is refreshed.
					sendBroadcast(url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download is marked paused (2), so its row shows it stopped and offers to
			// restart it.
			ContentValues valuesFailed = new ContentValues();
			valuesFailed.put("loadStatus", 2);
			dao.update2(valuesFailed, "video_id = ?", new String[] { String.valueOf(videoId) });
			sendBroadcast(null);
		} finally {
			// 释放资源
			try {
				if (inStream != null) {
					inStream.close();
					randomAccessFile.close();
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void sendBroadcast(URL url) {
		Intent intent = new Intent();
		intent.setAction("ACTION_UPDATE_UI_RECEIVER");
		// The URL goes in as a Serializable extra; the failure path passes null.
		intent.putExtra("url", url);
		intent.putExtra("videoId", String.valueOf(videoId));
		((DownloadActService) mContext).sendBroadcast(intent);
		lastUpdatedTime=System.currentTimeMillis();
	}

	/**
	 * 构造连接属性
	 *
	 * @param conn
	 */
	private void constructConn(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(8 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, "
						+ "application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, "
						+ "application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", downPath);
		conn.setRequestProperty("Charset", "UTF-8");
		// Asks for everything from startPosition on; for example, 5000 becomes "bytes=5000-".
		conn.setRequestProperty("Range", "bytes=" + startPosition + "-");
		conn.setRequestProperty(
				"User-Agent",
				"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// All request headers must be set before this call opens the connection.
		conn.connect();
	}

	/**
	 * 暂停下载
	 *
	 * @param pauseFlag
	 *            为true则暂停下载
	 */
	public void setPause(boolean pauseFlag) {
		this.pauseFlag = pauseFlag;
	}


}
