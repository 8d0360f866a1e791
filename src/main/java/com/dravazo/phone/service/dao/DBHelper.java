/*
 * Opens the app database and builds its tables from SQL that CacheListDAO supplies.
 */
package com.dravazo.phone.service.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app database; each DAO gives the SQL of its table.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dravazo_phone.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DB_VERSION = 1;
	private CacheListDAO cacheListDAO;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		cacheListDAO = new CacheListDAO(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(cacheListDAO.createTableString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops and recreates the table, so every stored row is lost.
		db.execSQL(cacheListDAO.dropTable());
		onCreate(db);
	}
}
