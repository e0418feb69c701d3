/*
 * Opens Hnf.db and, when it is first created, builds the Hnf table with an autoincrement _id, a
 * text step column and a text timing column, in the order MyData reads by index. Upgrades only
 * log, so raising VERSION leaves an existing schema unchanged.
 */
package com.renterix.hnf.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "Hnf.db";
	public static final String TABLE_NAME = "Hnf";
	public static final String STEP = "step";
	public static final String ID = "_id";
	public static final String SYS_DATE = "timing";
	public static final int VERSION = 1;
	private static final String TAG = "MySQLiteOpenHelper";
	
	public MySQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);	
		Log.v(TAG, "ok");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String str_sql = "CREATE TABLE " + TABLE_NAME +  
				"(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ STEP + " text, " + SYS_DATE + " text );";
		Log.v(TAG, str_sql);
		db.execSQL(str_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "onUpgrade");
	}

}
