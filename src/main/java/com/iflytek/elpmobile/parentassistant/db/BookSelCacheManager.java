/*
 * Keeps one textbook-version code per student and subject in bookSelCacheTable, and manages that
 * table's lifecycle. The lifecycle methods work on the SQLiteDatabase the caller passes in. The
 * row methods go through the DBManager given to the constructor. An upgrade copies rows into a
 * freshly created table, carrying over only the columns both versions share. saveBookCode calls
 * hasBook and then either updateBookCode or a plain insert, so a later save for a pair that
 * hasBook finds changes that pair's rows instead of adding one.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.db.CacheSchema.ColumnSchemas.BookSelColumns;
import com.iflytek.elpmobile.parentassistant.db.CacheSchema.TableSchemas.BookSelTable;
import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

/**
 * Implementing both schema interfaces brings tableName, createSql, dropSql, columns and
 * bookCodeColumn into scope without qualification.
 */
public class BookSelCacheManager implements
		BookSelColumns, BookSelTable, CacheTableHandler {
	private static final String TAG = "BookSelCacheManager";

	private DBManager dbManager = null;

	public BookSelCacheManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		Logger.log("DBManager", "BookSelCacheManager createTable");
		db.beginTransaction();
		try {
			db.execSQL(createSql);
			System.out.println("创建："+createSql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("DBManager", "BookSelCacheManager upgradeTable");
		if (DBManager.tableExists(db, tableName)) {
			// 查询是否有数据
			Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1;", null);
			try {
				if (cursor == null || !cursor.moveToNext()) {
					// 若老旧数据库没有数据，直接删除，并创建新表
					Logger.log(TAG, "Drop old empty table and recreate new version of table.");
					recreateTable(db);
					return false;
				}

				// 向导入新数据表中数据的“数据前提”，即保证新数据表中存在老数据表中的字段
				// 若列名不一致，系统不会直接报错，而是将该字段视为空，
				// 因此，为避免添加非存在字段，此处将先查询该字段是否在老表中
				StringBuilder sb = new StringBuilder();
				// Only names from the new columns list that the old cursor also reports are
				// copied. Example: an old table with id, studId, subjectId and bookCode but no
				// data gives ",id,studId,subjectId,bookCode". After the leading comma is removed,
				// that one list serves both the INSERT and the SELECT.
				for (String columnName : BookSelCacheManager.columns) {
					if (cursor.getColumnIndex(columnName) > -1) {
						sb.append(",");
						sb.append(columnName);
					}
				}
				// With no shared column, the old table is left as it is and no new table is made.
				if (sb.length() <= 0) {
					return false;
				}
				sb.delete(0, 1);
				// 将老数据库移动至“临时表”中
				db.beginTransaction();

				// The rename must precede the CREATE because both use the same name. The DROP must
				// follow the INSERT, which still reads from the _tmp copy.
				try {
					Logger.log(TAG, "Import old data - begin");
					db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName
							+ "_tmp;");

					// 创建新表
					db.execSQL(createSql);

					// 将旧表中的数据导入至新表
					String importSql = "INSERT INTO " + tableName + " ("
							+ sb.toString() + ") SELECT " + sb.toString()
							+ " FROM " + tableName + "_tmp;";
					Logger.log(TAG, "importSql: " + importSql);
					db.execSQL(importSql);

					// 删除“旧表”
					db.execSQL("DROP TABLE " + tableName + "_tmp;");
					Logger.log(TAG, "Import old data - done ");
					db.setTransactionSuccessful();
				} catch (SQLException e) {
					Logger.log(TAG, "Error occurs while upgrading - " + e);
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
		Logger.log("DBManager","BookSelCacheManagerrecreat table");
		db.beginTransaction();
		try {
			if (DBManager.tableExists(db, tableName)) {
				Logger.log(TAG,"drop table");
				db.execSQL(dropSql);
				System.out.println(dropSql);
			}
			db.execSQL(createSql);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Logger.log(TAG, "Error while recreating table - " + e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 保存某学生某学科在手机本的教习题版本选择结果
	 */
	public void saveBookCode(String studId, String subjectId, String bookCode) {

		// hasBook reports false when its query throws, so a failed lookup leads to an insert.
		if (hasBook(studId, subjectId)) {
			updateBookCode(studId, subjectId, bookCode);
		} else {
			dbManager
					.execSqlWithArgs(
							"insert into bookSelCacheTable (studId, subjectId, bookCode)values(?,?,?)",
							new String[] { studId, subjectId, bookCode });
		}
	}

	/**
	 * 更新某学生某学科在手机本的教习题版本选择结果
	 */
	public void updateBookCode(String studId, String subjectId, String bookCode) {
		// Only bookCode changes, on every row matching the student and subject. When none match,
		// nothing is written.
		ContentValues values = new ContentValues();
		values.put(bookCodeColumn, bookCode);
		dbManager.updateRowsWithArgs(tableName, values, "studId=? and subjectId=?",
				new String[] { studId, subjectId });
	}

	/**
	 * 是否有某学生某学科在手机本的教习题版本选择结果
	 */
	public boolean hasBook(String studId, String subjectId) {
		// The cursor is closed in the finally block on every path.
		Cursor cursor = null;
		try {
			cursor = dbManager.rawQueryWithArgs(
					"select * from bookSelCacheTable where studId=? and subjectId=?",
					new String[] { studId, subjectId });
			if (cursor != null && cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * 获取某学生某学科在手机本的教习题版本选择结果
	 */
	public String getBookCode(String studId, String subjectId) {
		// On a hit the cursor is closed before returning. When there is no row, null is returned
		// and the cursor is closed in the finally block.
		Cursor cursor = null;
		try {
			// Reads bookCode from the first matching row only. Exceptions are swallowed and yield
			// null, just as a miss does.
			cursor = dbManager
					.rawQueryWithArgs(
							"select * from bookSelCacheTable where studId=? and subjectId=?",
							new String[] { studId, subjectId });
			if (cursor != null && cursor.moveToNext()) {
				String bookCode = cursor.getString(cursor
						.getColumnIndex(bookCodeColumn));
				if (cursor != null)
					cursor.close();
				return bookCode;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

}
