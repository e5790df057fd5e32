/*
 * Stores reminder-time data in a SQLite table with an autoincrement id, looking rows up by the
 * combination of userId, childId and type rather than by a declared key. createTable,
 * recreateTable and upgradeTable manage the schema on a database passed in and log each step;
 * upgradeTable migrates the columns shared with the current schema and rebuilds an empty table.
 * saveRemindTime checks hasRemindTime first and then either calls updateRemindTime or inserts a
 * new row, so a given userId, childId and type combination is written to one row as long as writes
 * go through it. getRemindTime returns the data string of the first matching row.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

public class RemindTimeCache implements CacheSchema.ColumnSchemas.RemindTimeColumns, CacheSchema.TableSchemas.RemindTimeTable, CacheTableHandler {

	private static final String TAG = "RemindTimeCacheManager";
	private DBManager dbManager;

	public RemindTimeCache(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		Logger.log("DBManager", "RemindTimeCacheManager createTable");
		// No catch here: an SQL error rolls the transaction back in endTransaction and is
		// rethrown.
		db.beginTransaction();
		try {
			String creator = "CREATE TABLE remindTimeCacheTable ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), childId VARCHAR(200), type  VARCHAR(50), data  VARCHAR(50));";
			db.execSQL(creator);
			System.out.println("创建：" + creator);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("DBManager", "RemindTimeCacheManager upgradeTable");
		// Whichever branch runs, the method returns false.
		if (DBManager.tableExists(db, "remindTimeCacheTable")) {
			// 判断表中列是否一致
			String sql = "SELECT * FROM remindTimeCacheTable LIMIT 1;";
			Cursor cursor = db.rawQuery(sql, null);
			try {
				// An empty table is dropped and recreated rather than copied.
				if (cursor == null || !cursor.moveToNext()) {
					Logger.log(TAG, "Drop old empty table and recreate new version of table.");
					recreateTable(db);
					return false;
				}
				// columns of the current schema that the old table already has
				StringBuilder sb = new StringBuilder();
				// Keeps the current-schema columns that the old table has, skipping any whose
				// index is -1. For example, if userId, childId, type and data are found, the list
				// reads "userId,childId,type,data" once the leading comma is deleted.
				for (String column : columns) {
					int idx = cursor.getColumnIndex(column);
					if (idx > -1) {
						sb.append(",");
						sb.append(column);
					}
				}
				// Nothing shared means nothing to copy, and the old table stays as it is.
				if (sb.length() <= 0) {
					return false;
				}
				sb.delete(0, 1);
				// One transaction covers rename, create, copy and drop, so an error leaves the
				// original table in place.
				db.beginTransaction();
				try {
					Logger.log(TAG, "Import old data - begin");
					sql = "ALTER TABLE remindTimeCacheTable RENAME TO remindTimeCacheTable_tmp;";
					db.execSQL(sql);

					sql = "CREATE TABLE remindTimeCacheTable ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), childId VARCHAR(200), type  VARCHAR(50), data  VARCHAR(50));";
					db.execSQL(sql);

					// Columns absent from the old table are NULL in the copied rows; if id is
					// among the shared columns the old ids carry over.
					sql = "INSERT INTO remindTimeCacheTable (" + sb.toString() + ") SELECT " + sb.toString() + " FROM "
							+ "remindTimeCacheTable_tmp;";
					Logger.log(TAG, "importSql: " + sql);
					db.execSQL(sql);
					sql = "DROP TABLE remindTimeCacheTable_tmp;";
					db.execSQL(sql);
					Logger.log(TAG, "Import old data - done ");
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					Logger.log(TAG, "Error occurs while upgrading - " + e);
				} finally {
					db.endTransaction();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			createTable(db);
		}
		return false;
	}

	@Override
	public void recreateTable(SQLiteDatabase db) {
		Logger.log("DBManager", "RemindTimeCacheManagerrecreat table");
		db.beginTransaction();
		try {
			// Drop and create commit together; the check keeps DROP from failing on a missing
			// table.
			if (DBManager.tableExists(db, "remindTimeCacheTable")) {
				Logger.log(TAG, "drop table");
				String sql = "DROP TABLE remindTimeCacheTable;";
				db.execSQL(sql);
				System.out.println(sql);
			}
			String creator = "CREATE TABLE remindTimeCacheTable ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), childId VARCHAR(200), type  VARCHAR(50), data  VARCHAR(50));";
			db.execSQL(creator);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.log(TAG, "Error while recreating table - " + e);
		} finally {
			db.endTransaction();
		}
	}

	/***
	 * if old value is exist ,update old value, else insert new value
	 */
	public void saveRemindTime(String userId, String childId, String type, String jsonData) {
		// Only this method maps an empty or null childId to "0"; the lookup and update methods use
		// childId as given, so a caller matching such a row must pass "0".
		if (TextUtils.isEmpty(childId)) {
			childId = "0";
		}

		// Checking first keeps one row per userId, childId and type; the update then rewrites only
		// the data column.
		boolean isHasRemind = hasRemindTime(userId, childId, type);
		if (isHasRemind) {
			updateRemindTime(userId, childId, type, jsonData);
		} else {
			ContentValues values = new ContentValues();
			values.put("userId", userId);
			values.put("childId", childId);
			values.put("type", type);
			values.put("data", jsonData);
			dbManager.insert2("remindTimeCacheTable", values);
		}
	}

	/**
	 * Changes data in every row matching all three keys; with no match nothing is written.
	 */
	public void updateRemindTime(String userId, String childId, String type, String jsonData) {
		ContentValues values = new ContentValues();
		values.put("data", jsonData);
		dbManager.updateRowsWithArgs("remindTimeCacheTable", values, "userId=? and childId=? and type=?",
				new String[] { userId, childId, type });
	}

	/**
	 * Any exception is swallowed and reported as false.
	 */
	public boolean hasRemindTime(String userId, String childId, String type) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// The cursor is closed in the finally block on every path.
			cursor = dbManager.rawQueryWithArgs("select * from remindTimeCacheTable where userId=? and childId=? and type=?",
					new String[] { userId, childId, type });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					result = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}

	/**
	 * An exception is swallowed as well, so null also stands for a failed query.
	 */
	public String getRemindTime(String userId, String childId, String type) {
		String result = null;
		Cursor cursor = null;
		try {
			cursor = dbManager.rawQueryWithArgs("select * from remindTimeCacheTable where userId=? and childId=? and type=?",
					new String[] { userId, childId, type });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					// Returns null when no row matches; the cursor is closed in the finally block.
					result = cursor.getString(cursor.getColumnIndex("data"));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return result;
	}
}
