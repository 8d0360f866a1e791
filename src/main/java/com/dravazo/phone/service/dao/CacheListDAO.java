/*
 * Stores and reads rows of the cache-list table through the ContentResolver at URI_LIST_CACHE,
 * converting between video entities and column values. The schema string, insert and query all use
 * the same column-name constants, so a renamed column must change in all three. insert(T) writes
 * only descriptive video fields. The download columns (downPath, savePath, fileSize, CompleteSize,
 * loadStatus) are written here only by insert(ContentValues) or update2. query reads every column
 * back into a CacheListEntity.
 */
package com.dravazo.phone.service.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.dravazo.phone.entity.BaseEntity;
import com.dravazo.phone.entity.CacheListEntity;
import com.dravazo.phone.entity.PlayerListEntity;
import com.dravazo.phone.entity.RecentVideosEntity;

import java.util.ArrayList;

public class CacheListDAO extends BaseDAO {
	/**
	 * Used only to get a ContentResolver on each call; no resolver or cursor is kept between
	 * calls.
	 */
	private Context context;
	private String TAG = "CacheListDAO";
	private final String VIDEO_ID = "video_id";
	private final String VIDEO_NAME = "video_name";
	private final String VIDEO_LENGTH = "video_length";
	private final String VIDEO_AUTHOR = "video_author";
	private final String VIDEO_DATE = "video_date";
	private final String VIDEO_URL = "video_url";
	private final String VIDEO_TYPE = "video_type";
	private final String VIDEO_IMG_SOURCE = "video_img_source";
	private final String VIDEO_IMG_URL = "video_img_url";
	private final String CREATE_TIME = "create_time";
	private final String TAG_ID = "tag_id";
	private final String CHN_ID = "chn_id";
	private final String CAN_SHARE = "can_share";
	private final String DOWNPATH = "downPath";
	private final String SAVEPATH = "savePath";
	private final String COMPLETESIZE = "CompleteSize";
	private final String LOADSTATUS = "loadStatus";
	private final String FILESIZE = "fileSize";

	public CacheListDAO(Context context) {
		this.context = context;
	}

	@Override
	public String createTableString() {
		// Builds the CREATE TABLE statement: an autoincrement _id key, text columns for names,
		// paths and fileSize, and integer columns for tag_id, chn_id, can_share, CompleteSize and
		// loadStatus.
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(TABLE_LIST_CACHE);
		sb.append("(");
		sb.append("_id integer primary key AUTOINCREMENT,");
		sb.append( VIDEO_ID+" text,");
		sb.append( VIDEO_NAME+" text,");
		sb.append( VIDEO_LENGTH+" text,");
		sb.append( VIDEO_AUTHOR+" text,");
		sb.append( VIDEO_DATE+" text,");
		sb.append( VIDEO_URL+" text,");
		sb.append( VIDEO_TYPE+" text,");
		sb.append( VIDEO_IMG_SOURCE+" text,");
		sb.append( VIDEO_IMG_URL+" text,");
		sb.append( CREATE_TIME+" text,");
		sb.append( TAG_ID+" integer,");
		sb.append( CHN_ID+" integer,");
		sb.append( CAN_SHARE+" integer,");
		sb.append( DOWNPATH+" text,");
		sb.append( SAVEPATH+" text,");
		sb.append( FILESIZE+" text,");
		sb.append( COMPLETESIZE+" integer,");
		sb.append( LOADSTATUS+" integer");
		sb.append(");");
		Log.d(TAG, sb.toString());
		return sb.toString();
	}

	@Override
	public String dropTable() {
		// Yields "DROP TABLE IF EXISTS TABLE_LIST_CACHE" with no trailing semicolon, so it does
		// not fail when the table is absent.
		StringBuffer sb = new StringBuffer();
		sb.append(DROP_TABLE);
		sb.append(TABLE_LIST_CACHE);
		return sb.toString();
	}

	
	
	@Override
	public void delete(String where, String[] selectionArgs) {
		ContentResolver contentResolver = context.getContentResolver();
		// The where clause and its arguments go to the resolver unchanged, so the placeholders in
		// where must match selectionArgs in count and order.
		contentResolver.delete(URI_LIST_CACHE, where, selectionArgs);
	}
	@Override
	public <T extends BaseEntity> void update(T t, String whereClause,
			String[] whereArgs) {
		
	}
	@Override
	public void insert(ArrayList<? extends BaseEntity> list) {
		// Calls insert(T) for each element, so every element is a separate resolver insert; an
		// empty list does nothing.
		int size = list.size();
		for (int i = 0; i < size; i++) {
		insert(list.get(i));	
		}
	}
	
	@Override
	public void insert(ContentValues values) {
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.insert(URI_LIST_CACHE, values);	
	}
	@Override
	public <T extends BaseEntity> void insert(T t) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		// Each entity type fills its own subset of columns, and a column it does not set is left
		// out of the values. Only CacheListEntity writes create_time and chn_id, and only
		// RecentVideosEntity writes can_share. PlayerListEntity writes just the id, name, date,
		// URL and image URL. An object of any other type reaches the resolver with no values.
		if(t instanceof CacheListEntity){
			CacheListEntity bean = (CacheListEntity) t;
			values.put(VIDEO_ID, bean.getVideo_id());
			values.put(VIDEO_NAME, bean.getVideo_name());
			values.put(VIDEO_LENGTH, bean.getVideo_length());
			values.put(VIDEO_AUTHOR, bean.getVideo_author());
			values.put(VIDEO_DATE, bean.getVideo_date());
			values.put(VIDEO_URL, bean.getVideo_url());
			values.put(VIDEO_TYPE, bean.getVideo_type());
			values.put(VIDEO_IMG_SOURCE, bean.getVideo_img_source());
			values.put(VIDEO_IMG_URL, bean.getVideo_img_url());
			values.put(CREATE_TIME, bean.getCreate_time());
			values.put(TAG_ID, bean.getTag_id());
			values.put(CHN_ID, bean.getChn_id());
		}else if(t instanceof RecentVideosEntity){
			RecentVideosEntity recentVideosEntity = (RecentVideosEntity) t;
			values.put(VIDEO_ID, recentVideosEntity.getVideo_id());
			values.put(VIDEO_NAME, recentVideosEntity.getVideo_name());
			values.put(VIDEO_LENGTH, recentVideosEntity.getVideo_length());
			values.put(VIDEO_AUTHOR, recentVideosEntity.getVideo_author());
			values.put(VIDEO_DATE, recentVideosEntity.getVideo_date());
			values.put(VIDEO_URL, recentVideosEntity.getVideo_url());
			values.put(VIDEO_TYPE, recentVideosEntity.getVideo_type());
			values.put(VIDEO_IMG_SOURCE, recentVideosEntity.getVideo_img_source());
			values.put(VIDEO_IMG_URL, recentVideosEntity.getVideo_img_url());
			values.put(CAN_SHARE, recentVideosEntity.getCan_share());
			values.put(TAG_ID, recentVideosEntity.getTag_id());
		}else if(t instanceof PlayerListEntity){
			PlayerListEntity playerListEntity = (PlayerListEntity) t;
			values.put(VIDEO_ID, playerListEntity.getVideo_id());
			values.put(VIDEO_NAME, playerListEntity.getVideo_name());
			values.put(VIDEO_DATE, playerListEntity.getVideo_date());
			values.put(VIDEO_URL, playerListEntity.getVideo_url());
			values.put(VIDEO_IMG_URL, playerListEntity.getVideo_img_url());
		}
		contentResolver.insert(URI_LIST_CACHE, values);
	}

	/**
	 * The return type narrows the base signature to CacheListEntity. A null cursor, or one with no
	 * rows, yields an empty list rather than null.
	 */
	@Override
	public ArrayList<CacheListEntity> query(String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(URI_LIST_CACHE, projection, selection,
				selectionArgs, sortOrder);
		ArrayList<CacheListEntity> list = new ArrayList<CacheListEntity>();
		if(cursor != null){
			if(cursor.getCount()<1){
				cursor.close();
				return list;
			}else{
				// This branch runs only when there is at least one row, so moveToFirst always runs
				// and puts the cursor on row one before the do-while reads it. The loop ends when
				// moveToNext returns false after the last row.
				int count = cursor.getCount();
				if(count >0){
					cursor.moveToFirst();
				}
				do {
					CacheListEntity bean = new CacheListEntity();
					// getColumnIndex returns -1 for a column the cursor lacks, so any projection
					// passed in must be null or must list every column read below.
					bean.setVideo_id(cursor.getString(cursor
							.getColumnIndex(VIDEO_ID)));
					bean.setVideo_name(cursor.getString(cursor
							.getColumnIndex(VIDEO_NAME)));
					bean.setVideo_length(cursor.getString(cursor
							.getColumnIndex(VIDEO_LENGTH)));
					bean.setVideo_author(cursor.getString(cursor
							.getColumnIndex(VIDEO_AUTHOR)));
					bean.setVideo_date(cursor.getString(cursor
							.getColumnIndex(VIDEO_DATE)));
					bean.setVideo_url(cursor.getString(cursor
							.getColumnIndex(VIDEO_URL)));
					bean.setVideo_type(cursor.getString(cursor
							.getColumnIndex(VIDEO_TYPE)));
					bean.setVideo_img_source(cursor.getString(cursor
							.getColumnIndex(VIDEO_IMG_SOURCE)));
					bean.setVideo_img_url(cursor.getString(cursor
							.getColumnIndex(VIDEO_IMG_URL)));
					bean.setCreate_time(cursor.getString(cursor
							.getColumnIndex(CREATE_TIME)));
					bean.setTag_id(cursor.getInt(cursor
							.getColumnIndex(TAG_ID)));
					bean.setChn_id(cursor.getInt(cursor
							.getColumnIndex(CHN_ID)));
					bean.setDownPath(cursor.getString(cursor
							.getColumnIndex(DOWNPATH)));
					bean.setSavePath(cursor.getString(cursor
							.getColumnIndex(SAVEPATH)));
					bean.setCompleteSize(cursor.getInt(cursor
							.getColumnIndex(COMPLETESIZE)));
					// fileSize is a text column; getInt converts its stored value to an int.
					bean.setFileSize(cursor.getInt(cursor
							.getColumnIndex(FILESIZE)));
					bean.setLoadStatus(cursor.getInt(cursor
							.getColumnIndex(LOADSTATUS)));
					
					list.add(bean);
				} while (cursor.moveToNext());
				// The cursor is closed here on the filled path, and at the early return on the
				// empty path.
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public void update2(ContentValues values, String where, String[] args) {
		// Passes any column values through unchanged. The download service uses it to set the
		// download columns on an existing row chosen by where.
		ContentResolver resolver = context.getContentResolver();
		resolver.update(URI_LIST_CACHE, values, where, args);
	}

}
