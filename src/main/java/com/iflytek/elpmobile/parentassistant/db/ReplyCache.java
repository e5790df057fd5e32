/*
 * Caches forum replies in the SQLite table replyCache, one row per rid with a serialized
 * description in replysDesc. The schema methods work on the SQLiteDatabase they are handed, while
 * the row methods go through the shared DBManager. saveReply checks for an existing rid before
 * writing, so each rid keeps one row. loadReplies parses every stored description back into a
 * NewReplysInfo.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.db.CacheSchema.ColumnSchemas;
import com.iflytek.elpmobile.parentassistant.db.CacheSchema.TableSchemas;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfo;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.NewReplysInfoParser;

import java.util.ArrayList;
import java.util.List;

public class ReplyCache 
	implements ColumnSchemas.ReplyColumns, TableSchemas.ReplyTable, CacheTableHandler {

	private DBManager dbManager;
	private final String ridWhereClause = "rid=?";
	private final String sortOrder = "replyTime desc";

	public ReplyCache(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			String sql = "CREATE TABLE replyCache (rid VARCHAR(50) PRIMARY KEY, replysDesc TEXT);";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
			// An absent table is simply created. An existing one is sampled for a single row so
			// that its column names can be compared with the current ones.
			if (DBManager.tableExists(db, "replyCache")) {
				String sql = "SELECT * FROM replyCache LIMIT 1;";
				Cursor cursor = db.rawQuery(sql, null);
				try {
					// A null cursor or no rows means there is nothing to lose, so the table is
					// rebuilt rather than migrated.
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
							// Drops the leading comma. If columns (from an implemented schema
							// interface) lists rid and replysDesc and both exist,
							// ",rid,replysDesc" becomes "rid,replysDesc" for both sides of the
							// INSERT ... SELECT. With no match, sb stays empty and the old table
							// is left as it is.
							sb.delete(0, 1);
							db.beginTransaction();
							try {
								sql = "ALTER TABLE replyCache RENAME TO replyCache_tmp;";
								db.execSQL(sql);
								sql = "CREATE TABLE replyCache (rid VARCHAR(50) PRIMARY KEY, replysDesc TEXT);";
								db.execSQL(sql);
								sql = "INSERT INTO replyCache"
										+ " (" + sb.toString() + ")"
										+ " SELECT " + sb.toString()
										+ " FROM replyCache_tmp;";
								db.execSQL(sql);
								sql = "DROP TABLE replyCache_tmp;";
								db.execSQL(sql);
								db.setTransactionSuccessful();
							} catch (SQLException e) {
								// endTransaction in finally rolls back the rename, create, copy
								// and drop together.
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
			// Returns false on every path.
			return false;
	}

	@Override
	public void recreateTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			if (DBManager.tableExists(db, "replyCache")) {
				String sql = "DROP TABLE replyCache;";
				db.execSQL(sql);
			}
			// An SQLException is swallowed here. Since setTransactionSuccessful was not reached,
			// the drop is rolled back too.
			db.execSQL("CREATE TABLE replyCache (rid VARCHAR(50) PRIMARY KEY, replysDesc TEXT);");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public void clear() {
		dbManager.clearTable("replyCache");
	}
	
	public int saveReply(String rid, String replysDesc) {
		// The int returned is whatever the chosen DBManager update or insert call returns.
		boolean hasReply = hasReply(rid);
		ContentValues values = new ContentValues();
		values.put("rid", rid);
		values.put("replysDesc", replysDesc);
		int result = 0;
		if (hasReply) {
			result = dbManager.updateRowsWithArgs("replyCache", values, 
					ridWhereClause, new String[]{rid});
		} else {
			result = dbManager.insert2("replyCache", values);
		}
		return result;
	}
	
	private boolean hasReply(String rid) {
		boolean result = false;
		
		Cursor cursor = dbManager.queryColumns("replyCache",
				new String[]{"rid"}, 
				ridWhereClause, 
				new String[]{rid}, null);
		if (cursor != null) {
			result = cursor.getCount() > 0;
			cursor.close();
		}
		
		return result;
	}
	
	public List<NewReplysInfo> loadReplies() {
		List<NewReplysInfo> result = new ArrayList<NewReplysInfo>();
		Cursor cursor = null;
		try {
			// No sort order is given. A null cursor, or any exception while reading or parsing, is
			// printed, and the replies collected so far are returned.
			cursor = dbManager.queryWhereOrder("replyCache", null, null);
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String replysDesc = cursor.getString(cursor.getColumnIndex("replysDesc"));
				NewReplysInfo replysInfo = NewReplysInfoParser.parse(replysDesc);
				result.add(replysInfo);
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
	
}
