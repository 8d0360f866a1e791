/*
 * Declares what each table DAO must provide, and holds the table names and content URIs those DAOs
 * share. Subclasses supply their schema SQL through createTableString and dropTable. They read and
 * write rows either through entities or through ContentValues.
 */
package com.dravazo.phone.service.dao;

import android.content.ContentValues;
import android.net.Uri;

import com.dravazo.phone.entity.BaseEntity;

import java.util.ArrayList;

public abstract class BaseDAO {
	protected final String DROP_TABLE = "DROP TABLE IF EXISTS ";
	protected static final char CHARACTER_SLASH = '/';
	public static final String AUTHORITIES = "DravaZoPhoneAuthorities";
    public static final String TABLE_LIST_CACHE="TABLE_LIST_CACHE";
	public static final String TABLE_BLUELIGHT_FOCUS = "TABLE_BLUELIGHT_FOCUS";
	public static final Uri URI_LIST_CACHE = Uri.parse(new StringBuffer("content://").append(AUTHORITIES).append(CHARACTER_SLASH).append(TABLE_LIST_CACHE).toString());
	public static final Uri URI_BLUELIGHT_FOCUS = Uri.parse(new StringBuffer("content://").append(AUTHORITIES).append(CHARACTER_SLASH).append(TABLE_BLUELIGHT_FOCUS).toString());
	public BaseDAO(){}
	public abstract String createTableString();
	public abstract String dropTable();
	public abstract ArrayList<? extends BaseEntity> query(String[] projection, String selection, String[] selectionArgs, String sortOrder);
	public abstract <T extends BaseEntity> void insert(T t);
	public abstract void insert(ArrayList<? extends BaseEntity> list);
	public abstract <T extends BaseEntity> void update(T t, String whereClause, String[] whereArgs);
	public abstract void delete(String where, String[] whereArgs);
	/**
	 * These two take ready-made ContentValues, so callers can write any columns without going
	 * through an entity.
	 */
	public abstract void insert(ContentValues values);
	public abstract void update2(ContentValues values, String where, String[] args);
}
