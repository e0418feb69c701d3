/*
 * Wraps one writable SQLite database of step records, each row holding a step count string and a
 * 12-digit yyyyMMddHHmm time string in the timing column. The constructor picks the target table
 * from PedometerSettings and opens the database through MySQLiteOpenHelper, and every later method
 * uses that open handle, so closeSQL must come last. addOne writes rows, the getStep and query
 * methods read them back by column position (1 = step, 2 = timing), and the clean and transfer
 * methods empty or copy tables.
 */
package com.renterix.hnf.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renterix.hnf.MainActivity;
import com.renterix.hnf.preferences.PedometerSettings;
import com.renterix.hnf.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyData {

	/**
	 * Static, so a table name taken from PedometerSettings by one instance's constructor applies
	 * to every MyData; it defaults to hnf.
	 */
	public static String USER_TABLE_NAME = "hnf";
	private Map<String, String> stepMap = new HashMap<String, String>();
	private PedometerSettings ps;
	/**
	 * Fixed-width digits, so comparing these strings in BETWEEN queries orders rows by time.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
	private SQLiteDatabase mysql;
	private MySQLiteOpenHelper myOpenHelper;
	
	private static final String TAG = "MyData";
	
	public MyData(Context context){
		ps = new PedometerSettings(context);
		if(!ps.getTableName().toString().equals("") && ps.getTableName()!=null){
			USER_TABLE_NAME = ps.getTableName();
		}
		Log.v(TAG, "tablename : " + USER_TABLE_NAME);
		
		myOpenHelper = new MySQLiteOpenHelper(context);
		// Opening the database writable runs the helper's onCreate on first use, which creates the
		// Hnf table.
		mysql = myOpenHelper.getWritableDatabase();
	}

	public void closeSQL(){
		myOpenHelper.close();
		mysql.close();
	}
	public void newTable(String table_name){
		try {
			Log.v(TAG, "ok");
			final String ID = MySQLiteOpenHelper.ID;
			final String STEP = "STEP";
			final String SYS_DATE = MySQLiteOpenHelper.SYS_DATE;
			// Same schema as the helper's table, and SQLite ignores case in column names, so STEP
			// and step name one column; errors such as an existing table are logged and dropped.
			String str_sql = "CREATE TABLE " + table_name +  
					"(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ STEP + " text, " + SYS_DATE + " text );";
			mysql.execSQL(str_sql);
			Log.v(TAG, "创建表单！");
		} catch (Exception e) {
			Log.v(TAG, "创建表单失败！");
		}
	}
	public void addOne(String step){
		Log.v(TAG, "addOne : " + step);
		Date now=new Date();		
		// A step of "0" stores nothing; step must not be null, because equals is called on it
		// outside the try.
		if(!step.equals("0")){
			Log.v(TAG, "添加数据！" + step);
			try {
				ContentValues cv = new ContentValues();
				cv.put(MySQLiteOpenHelper.STEP, step);
				cv.put(MySQLiteOpenHelper.SYS_DATE, sdf.format(now));
				Log.v(TAG, USER_TABLE_NAME);
				mysql.insert(USER_TABLE_NAME, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
				Log.v(TAG, "添加数据失败！");
			}
		}
	}
	
	public void cleanTable(){
		Log.v(TAG, "cleanTable");
		mysql.execSQL("delete from hnf");
		// Resetting the AUTOINCREMENT counter makes the next _id start at 1; the hnf literal
		// matches the helper's Hnf table because SQLite table names and the nocase collation
		// ignore case.
		mysql.execSQL("update sqlite_sequence set seq=0 where name=? collate nocase", new Object[] { "hnf" });
	}
	
	public void cleanTable(String table){
		Log.v(TAG, "cleanTable");
		mysql.execSQL("delete from "+table);
		mysql.execSQL("update sqlite_sequence set seq=0 where name=? collate nocase", new Object[] { table });
	}
	
	public void transferData(){
		Log.v(TAG, "transferData");
		// Copies every row of hnf into the current table, assigning new _id values.
		String sql = " insert into "+USER_TABLE_NAME+"( step,timing) select  step,timing from hnf";
		mysql.execSQL(sql);
	}
	
	public int getStep(String start, String end){
		int total = 0;
		String sql = "select * from " + USER_TABLE_NAME + " where timing between ? and ?";
		Log.v(TAG, "getStep() - tablename : " + USER_TABLE_NAME);
		Cursor cur = mysql.rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
		try {
			if (cur != null) {
				while (cur.moveToNext()) {
					// Column 1 is step, so rows "12" and "30" give 42; a non-numeric value throws
					// and the sum so far is returned.
					total+=Integer.valueOf(cur.getString(1));
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null)
				cur.close();
		}
		return total;
	}
	public int getStep(){
		int total = 0;
		String sql = "select * from " + USER_TABLE_NAME;
		Log.v(TAG, "getStep() - tablename : " + USER_TABLE_NAME);
		Cursor cur = mysql.rawQuery(sql, null);
		try {
			if (cur != null) {
				while (cur.moveToNext()) {
					total+=Integer.valueOf(cur.getString(1));
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return total;
	}
	
	public String getTodayStep(){
		int todaySteps=getStep(DateUtil.getStart(0), DateUtil.getTime());
		return todaySteps+"";
	}
	
	public String queryLog() {
		String temp = "没有存储任何内容";
		Date now=new Date();
		String time2 = sdf.format(now);
		String time1 = "199001010101";
		String sql = "select * from " + USER_TABLE_NAME + " where timing between '" +	time1 + "' and '" + time2 +"'";
		Cursor cur = mysql.rawQuery(sql, null);
		try {
			if (cur != null) {
				// An empty table yields an empty string rather than the default text, since the
				// cursor is not null.
				temp="";
				int i=0;
				while (cur.moveToNext()) {
					temp+="  timing: ";
					temp+=cur.getString(2);
					temp+="  step: ";
					temp+=cur.getString(1);
					i++;
					Log.v(TAG,cur.getString(2));
					temp+="\n";
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null)
				cur.close();
		}
		return temp;
	}
	public String queryTableLast(){
		String time = null;
		String sql = "select * from "+USER_TABLE_NAME;
		SQLiteDatabase db  =myOpenHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		try {
			// On an empty table getString throws, so null is returned.
			cur.moveToLast();
			Log.v(TAG, "time : " + cur.getString(2));
			time = cur.getString(2);
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null)
				cur.close();
		}
		return time;
	}
	
	public Map<String, String> queryTableNum(String time){
		Map<String, String> map = null;
		Date now=new Date();
		String endTime = sdf.format(now);
		Log.v(TAG, "time : " + time);
		String	 sql = "select * from "+USER_TABLE_NAME+" where timing between ? and ?";
		SQLiteDatabase db  =myOpenHelper.getWritableDatabase();
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(time), endTime });
		try {
			if (cur != null) {
				// Keys are Count plus step0/time0, step1/time1 and so on; stepMap is a field, so
				// every call returns the same map, and keys from a longer earlier result stay in
				// it. Each step is also added to MainActivity.SHARE_SEND_STEP.
				stepMap.put("Count", String.valueOf(cur.getCount()));
				int i = 0;
				while (cur.moveToNext()) {
					stepMap.put("step" + i, cur.getString(1));
					stepMap.put("time" + i, cur.getString(2));
					MainActivity.SHARE_SEND_STEP += Integer.valueOf(cur.getString(1));
					i++;
				}
				map = stepMap;
			}
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return map;
	}
	
	public String checkData() {
		String temp = "没有存储任何内容";
		Cursor cur = mysql.rawQuery("SELECT * FROM "
				+ USER_TABLE_NAME, null);
		long rightTime = System.currentTimeMillis();
		try {
			if (cur != null) {
				temp="";
				int i=0;
				while (cur.moveToNext()) {
					temp+=cur.getString(1);
					temp+=" step:  ";
					temp+=cur.getString(2);
					temp+=" time:  ";
					// A non-numeric timing throws here and ends the loop, keeping the text built
					// so far.
					Long storeTime = Long.valueOf(cur.getString(2));
					i++;
					temp+="  ";
				}
			}
		} catch (Exception e) {
			Log.v(TAG, "查询操作失败！");
		}finally {
			if(cur != null)
				cur.close();
		}
		return temp;
	}
	
}
