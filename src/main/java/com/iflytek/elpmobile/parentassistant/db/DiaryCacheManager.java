/*
 * Caches diary entries keyed by date, day and author in the DiaryCache table, and creates,
 * upgrades and recreates that table with the same copy-by-shared-columns scheme as the book cache.
 * Reads go through DBManager.queryColumns. getEntry is the shared lookup: deleteEntry calls it to
 * decide whether anything needs deleting, and saveEntry calls it to decide between insert and
 * update.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.db.CacheSchema.ColumnSchemas.DiaryColumns;
import com.iflytek.elpmobile.parentassistant.db.CacheSchema.TableSchemas.DiaryTable;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;

public class DiaryCacheManager implements DiaryColumns, DiaryTable,
	CacheTableHandler {
private DBManager dbManager;

public DiaryCacheManager(DBManager dbManager) {
	this.dbManager = dbManager;
}

/**
 * The placeholders bind, in order, to date, day and author; getEntry and the update in saveEntry
 * pass their arguments in that order.
 */
private static final String dateDayAuthorWhere = dateColumn + "=? AND "
		+ dayColumn + "=? AND " + authorColumn + "=?";

/**
 * Holds the content and issend of one row; saveEntry compares them to skip writes that would
 * change nothing.
 */
public static class DiaryEntry {
	public String content;
	public int issend;
}

@Override
public void createTable(SQLiteDatabase db) {
	db.beginTransaction();
	try {
		db.execSQL(createSql);
		db.setTransactionSuccessful();
	} finally {
		db.endTransaction();
	}
}

@Override
public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	if (DBManager.tableExists(db, tableName)) {
		// 查询是否有数据
		Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1;", null);
		try {
			if (cursor == null || !cursor.moveToNext()) {
				// 若老旧数据库没有数据，直接删除，并创建新表
				recreateTable(db);
				return false;
			}

			// 向导入新数据表中数据的“数据前提”，即保证新数据表中存在老数据表中的字段
			// 若列名不一致，系统不会直接报错，而是将该字段视为空，
			// 因此，为避免添加非存在字段，此处将先查询该字段是否在老表中
			StringBuilder sb = new StringBuilder();
			for (String columnName : DiaryCacheManager.columns) {
				if (cursor.getColumnIndex(columnName) > -1) {
					sb.append(",");
					sb.append(columnName);
				}
			}
			if (sb.length() <= 0) {
				return false;
			}
			sb.delete(0, 1);
			// 将老数据库移动至“临时表”中
			db.beginTransaction();

			try {
				db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName
						+ "_tmp;");

				// 创建新表
				db.execSQL(createSql);

				// 将旧表中的数据导入至新表
				db.execSQL("INSERT INTO " + tableName + " (" + sb.toString()
						+ ") SELECT " + sb.toString() + " FROM " + tableName
						+ "_tmp;");

				// 删除“旧表”
				db.execSQL("DROP TABLE " + tableName + "_tmp;");

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				return false;
			} finally {
				db.endTransaction();
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	} else {
		this.createTable(db);
	}

	return false;
}

@Override
public void recreateTable(SQLiteDatabase db) {
	db.beginTransaction();
	try {
		if (DBManager.tableExists(db, tableName)) {
			db.execSQL(dropSql);
		}
		db.execSQL(createSql);
		db.setTransactionSuccessful();
	} catch (SQLException e) {
	} finally {
		db.endTransaction();
	}
}

/**
 * 获取日记中所有的天数id
 */
public int[] getDays(String date, String authorId) {
	// Returns null when there is no cursor or no matching row; otherwise it returns one int per
	// row, in cursor order. Each stored day must be a decimal integer string, or Integer.parseInt
	// throws NumberFormatException. Example: rows with day "3" and "7" give {3, 7}.
	int[] ids = null;
	Cursor cursor = dbManager.queryColumns(tableName, null, dateColumn
			+ "=? AND " + authorColumn + "=?", new String[] { date, authorId }, null);
	if (cursor != null) {
		if (cursor.getCount() > 0) {
			ids = new int[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				ids[i++] = Integer.parseInt(cursor.getString(cursor
						.getColumnIndex(dayColumn)));
			}

		}
		cursor.close();
	}
	return ids;
}

public DiaryEntry getEntry(String date, String day, String authorId) {
	DiaryEntry res = null;
	Cursor cursor = dbManager.queryColumns(tableName, null, dateDayAuthorWhere,
			new String[] { date, day, authorId }, null);
	if (cursor != null) {
		if (cursor.getCount() > 0) {
			// Only the first matching row is read, even when several share date, day and author.
			if (cursor.moveToFirst()) {
				res = new DiaryEntry();
				res.content = cursor.getString(cursor.getColumnIndex(contentColumn));
				res.issend = cursor.getInt(cursor.getColumnIndex(issendColumn));
			}
		}
		cursor.close();
	}
	return res;
}

public void deleteEntry(String date, String day, String authorId) {
	DiaryEntry cacheEntry = getEntry(date, day, authorId);
	if (cacheEntry == null) {
		return;
	} else {
		// deleteRowsWhere takes a finished WHERE string, so each value is escaped by quote instead
		// of bound. For example, a day of it's becomes 'it''s'.
		String where = dateColumn + "=" + quote(date) + " AND " + dayColumn + "=" + quote(day)
				+ " AND " + authorColumn + "=" + quote(authorId);
		dbManager.deleteRowsWhere(tableName, where);
	}
}

// 转义为SQL字符串字面量，null保持为NULL
private static String quote(String value) {
	// sqlEscapeString wraps the value in single quotes and doubles any quote inside it; a null
	// becomes the bare word NULL.
	return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
}

public void saveEntry(String date, String day, String content,
		String authorId, int issend) {
	DiaryEntry cacheEntry = getEntry(date, day, authorId);
	ContentValues values = new ContentValues();
	values.put(dateColumn, date);
	values.put(dayColumn, day);
	values.put(contentColumn, content);
	values.put(authorColumn, authorId);
	values.put(issendColumn, issend);
	// All five columns go into values, so an update also rewrites date, day and author with the
	// same values it matched on.
	if (cacheEntry == null) {
		dbManager.insert2(tableName, values);
	} else {
		// content must be non-null once a row exists, since equals is called on it. Example: the
		// same content with issend moving from 0 to 1 triggers the update; identical content and
		// issend write nothing.
		if (!content.equals(cacheEntry.content) || issend != cacheEntry.issend) {// 内容或状态有变化时才更新
			dbManager.updateRowsWithArgs(tableName, values, dateDayAuthorWhere,
					new String[] { date, day, authorId });
		}
	}
}
}
