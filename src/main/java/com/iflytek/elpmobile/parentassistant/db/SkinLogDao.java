/*
 * Stores one skin index per user in the SQLite table SkinLog, keyed by userId. createTable,
 * upgradeTable and recreateTable manage the table on the SQLiteDatabase they receive and log each
 * step through Logger. The row methods use the shared DBManager. saveSkin calls hasSkin and then
 * either updateSkin or an insert, so each user keeps one row. getSkinIndex reads the value back
 * and falls back to 0.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.db.CacheSchema.ColumnSchemas;
import com.iflytek.elpmobile.parentassistant.db.CacheSchema.TableSchemas;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

public class SkinLogDao 
	implements ColumnSchemas.SkinLogColumns, TableSchemas.SkinLogTable, CacheTableHandler {


	private static final String logTag = "SkinLogManager";
	
	private DBManager dbManager;

	public SkinLogDao(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		Logger.log("DBManager", "SkinLogManager createTable");
		db.beginTransaction();
		
		try {
			// The CREATE commits only if execSQL returns. On an exception, endTransaction rolls
			// back and the exception propagates to the caller.
			String sql = "CREATE TABLE SkinLog (userId VARCHAR(50) PRIMARY KEY, skinIndex INTEGER);";
			db.execSQL(sql);
			System.out.println("创建：" + sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("DBManager", "SkinLogManager upgradeTable");
			if (DBManager.tableExists(db, "SkinLog")) {
				String sql = "SELECT * FROM SkinLog LIMIT 1;";
				Cursor cursor = db.rawQuery(sql, null);
				try {
					// An empty or unreadable old table holds nothing worth keeping, so it is
					// dropped and rebuilt.
					if (cursor == null || !cursor.moveToNext()) {
						// Old table does not have any data. 
						// Just drop it and create new one. 
						Logger.log(logTag, "Drop old empty table and recreate new version of table.");
						recreateTable(db);
					} else {
						StringBuilder sb = new StringBuilder();
						for (String col : columns) {
							if (cursor.getColumnIndex(col) > -1) {
								sb.append(",");
								sb.append(col);
							}
						}
						if (sb.length() > 0) {
							// Removes the leading comma from the list of columns found in both the
							// inherited columns array and the old table; for example,
							// ",userId,skinIndex" becomes "userId,skinIndex". If none match, the
							// old table stays unchanged.
							sb.delete(0, 1);
							db.beginTransaction();
							try {
								Logger.log(logTag, "Import old data - begin");
								sql = "ALTER TABLE SkinLog RENAME TO SkinLog_tmp;";
								db.execSQL(sql);
								sql = "CREATE TABLE SkinLog (userId VARCHAR(50) PRIMARY KEY, skinIndex INTEGER);";
								db.execSQL(sql);
								sql = "INSERT INTO SkinLog"
										+ " (" + sb.toString() + ")"
										+ " SELECT " + sb.toString()
										+ " FROM SkinLog_tmp;";
								Logger.log(logTag, "importSql: " + sql);
								db.execSQL(sql);
								sql = "DROP TABLE SkinLog_tmp;";
								db.execSQL(sql);
								Logger.log(logTag, "Import old data - done ");
								db.setTransactionSuccessful();
							} catch (SQLException e) {
								Logger.log(logTag, "Error occurs while upgrading - " + e);
								// Returning here still runs the finally block, so endTransaction
								// rolls back the whole rename, create, copy and drop sequence.
								return false;
							} finally {
								db.endTransaction();
							}
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				createTable(db);
			}
			// Every path, including a successful import, returns false.
			return false;
	}

	@Override
	public void recreateTable(SQLiteDatabase db) {
		Logger.log("DBManager", "SkinLogManagerrecreat table");
		db.beginTransaction();
		try {
			if (DBManager.tableExists(db, "SkinLog")) {
				String sql = "DROP TABLE SkinLog;";
				Logger.log(logTag, "drop table");
				db.execSQL(sql);
				System.out.println("DROP TABLE SkinLog;");
			}
			db.execSQL("CREATE TABLE SkinLog (userId VARCHAR(50) PRIMARY KEY, skinIndex INTEGER);");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// The error is only logged. The drop and create are rolled back because the
			// transaction was never marked successful.
			Logger.log(logTag, "Error while recreating table - " + e);
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 设置皮肤
	 */
	public void saveSkin(String userId, int skinIndex) {
		boolean hasSkin = hasSkin(userId);
		if (hasSkin) {
			// updateSkin changes only skinIndex, so the existing userId row is kept.
			updateSkin(userId, skinIndex);
		} else {
			ContentValues value = new ContentValues();
			value.put("skinIndex", skinIndex);
			value.put("userId", userId);
			dbManager.insert2("SkinLog", value);
		}
	}
	
	public void deleteSkin(String userid) {
		// sqlEscapeString wraps the id in single quotes and doubles any inner quote before it is
		// spliced into the clause; for example, a'b becomes 'a''b'.
		dbManager.deleteRowsWhere("SkinLog", "userId="
				+ (userid == null ? "NULL" : DatabaseUtils.sqlEscapeString(userid)));
	}
	
	/**
	 * 更新皮肤
	 */
	public void updateSkin(String userid, int skinIndex) {
		ContentValues value = new ContentValues();
		value.put("skinIndex", skinIndex);
		dbManager.updateRowsWithArgs("SkinLog", value, 
				"userId=?", new String[]{userid});
	}

	
	/**
	 * 判断是否存在用户设置
	 */
	public boolean hasSkin(String userid) {
		Cursor cursor = null;
		try {
			String sql = "select * from SkinLog where userId=?";
			cursor = dbManager.rawQueryWithArgs(sql, new String[]{userid});
			// Any row with this userId counts. A query exception is treated the same as having no
			// row.
			if (cursor != null && cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return false;
	}
	
	/**
	 * 获取用户设置的皮肤序号，没有设置时为0
	 */
	public int getSkinIndex(String userid) {
		Cursor cursor = null;
		try {
			String sql = "select * from SkinLog where userId=?";
			cursor = dbManager.rawQueryWithArgs(sql, new String[]{userid});
			if (cursor != null && cursor.moveToNext()) {
				// Reads the first matching row only. With no row, a null cursor or an exception,
				// the method returns 0, which is the same value a stored index of 0 gives.
				return cursor.getInt(cursor.getColumnIndex("skinIndex"));
			}
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return 0;
	}
}
