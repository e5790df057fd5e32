/*
 * Caches forum threads in the SQLite table talkbarThreadsCache, one row per tid holding a
 * modifyTime and a serialized description in threadDesc. The schema methods act on the
 * SQLiteDatabase they are passed, while the row methods use the shared DBManager. saveThread
 * checks hasThread first, so each tid keeps one row. loadThreads parses each stored description
 * through PostInfo.parseThreadInfoFromDB, ordered by modifyTime descending.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.db.CacheSchema.ColumnSchemas;
import com.iflytek.elpmobile.parentassistant.db.CacheSchema.TableSchemas;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class ThreadCache 
	implements ColumnSchemas.TalkbarThreadColumns, TableSchemas.TalkbarThreadTable, CacheTableHandler {

	private DBManager dbManager;
	/**
	 * Bound to the tid argument in both hasThread and saveThread, so ids are passed as arguments
	 * rather than spliced into SQL.
	 */
	private static final String tidWhereClause = "tid=?";
	private static final String sortOrder = "modifyTime desc";

	public ThreadCache(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			String sql = "CREATE TABLE talkbarThreadsCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), threadDesc TEXT);";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
			if (DBManager.tableExists(db, "talkbarThreadsCache")) {
				// One row is enough, because the cursor's column names show which current columns
				// the old table already has.
				String sql = "SELECT * FROM talkbarThreadsCache LIMIT 1;";
				Cursor cursor = db.rawQuery(sql, null);
				try {
					// No row, or no cursor, means there is no data to carry over, so the table is
					// dropped and rebuilt.
					if (cursor == null || !cursor.moveToNext()) {
						// Old table does not have any data. 
						// Just drop it and create new one. 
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
							// The loop puts a comma before each shared column, so the first one is
							// removed; for example, ",tid,modifyTime" becomes "tid,modifyTime".
							// Columns missing from the old table are left NULL in the copied rows.
							// If none are shared, no migration runs.
							sb.delete(0, 1);
							db.beginTransaction();
							try {
								sql = "ALTER TABLE talkbarThreadsCache RENAME TO talkbarThreadsCache_tmp;";
								db.execSQL(sql);
								sql = "CREATE TABLE talkbarThreadsCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), threadDesc TEXT);";
								db.execSQL(sql);
								sql = "INSERT INTO talkbarThreadsCache"
										+ " (" + sb.toString() + ")"
										+ " SELECT " + sb.toString()
										+ " FROM talkbarThreadsCache_tmp;";
								db.execSQL(sql);
								sql = "DROP TABLE talkbarThreadsCache_tmp;";
								db.execSQL(sql);
								db.setTransactionSuccessful();
							} catch (SQLException e) {
								// The finally block still runs, so endTransaction rolls back the
								// rename and copy, and talkbarThreadsCache keeps its old form.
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
			// False is returned whether the upgrade copied, rebuilt or created the table.
			return false;
	}

	@Override
	public void recreateTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			if (DBManager.tableExists(db, "talkbarThreadsCache")) {
				String sql = "DROP TABLE talkbarThreadsCache;";
				db.execSQL(sql);
			}
			// If the create fails, the SQLException is swallowed and the drop is rolled back with
			// it.
			db.execSQL("CREATE TABLE talkbarThreadsCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), threadDesc TEXT);");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public List<PostInfo> loadThreads() {
		List<PostInfo> result = new ArrayList<PostInfo>();
		Cursor cursor = null;
		try {
			// Rows come back with the highest modifyTime first. A null cursor, or any exception
			// while reading or parsing, is printed, and the threads gathered so far are returned.
			cursor = dbManager.queryWhereOrder("talkbarThreadsCache",
					null, 
					sortOrder);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String threadDesc = cursor.getString(cursor.getColumnIndex("threadDesc"));
				PostInfo thread = PostInfo.parseThreadInfoFromDB(threadDesc);
				result.add(thread);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public void clear() {
		dbManager.clearTable("talkbarThreadsCache");
	}
	
	public int saveThread(String tid, long modifyTime, String threadDesc) {
		boolean hasThread = hasThread(tid);
		ContentValues values = new ContentValues();
		values.put("tid", tid);
		values.put("modifyTime", modifyTime);
		values.put("threadDesc", threadDesc);
		int result = 0;
		// An update rewrites all three columns for the matching tid; otherwise a new row is
		// inserted. The int returned is whatever DBManager reports for that call.
		if (hasThread) {
			result = dbManager.updateRowsWithArgs("talkbarThreadsCache", values, 
					tidWhereClause, 
					new String[]{tid});
		} else {
			result = dbManager.insert2("talkbarThreadsCache", values);
		}
		return result;
	}
	
	private boolean hasThread(String tid) {
		boolean result = false;
		Cursor cursor = dbManager.queryColumns("talkbarThreadsCache",
				new String[]{"tid"}, 
				tidWhereClause, 
				new String[]{tid}, null);
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		return result;
	}
}
