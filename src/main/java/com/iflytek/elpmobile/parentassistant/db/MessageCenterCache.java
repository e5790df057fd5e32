/*
 * Caches message-center entries in a SQLite table keyed by id, each row holding one serialized
 * entry in its Desc column. The schema methods act on the SQLiteDatabase passed to them:
 * createTable builds the table, recreateTable drops and rebuilds it, and upgradeTable rebuilds it
 * while carrying over the columns the old table shares with the current schema. Reads and writes
 * at runtime go through the DBManager given to the constructor: saveMessage upserts by id with the
 * help of existsById, getMessages parses every stored Desc, and clearCache hands the table to
 * DBManager.clearTable.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.ui.mine.messagecenter.MessageCenterInfo;

import java.util.ArrayList;

public class MessageCenterCache implements CacheSchema.ColumnSchemas.MsgCenterColumns, CacheSchema.TableSchemas.MsgCenterTable, CacheTableHandler {

    /**
     * Selection with one placeholder; callers bind the id through a one-element argument array.
     */
    private static final String whereId = "id=?";

    private DBManager dbManager;

    public MessageCenterCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // There is no catch block, so an SQL failure ends the transaction without success, which
        // rolls it back, and the exception reaches the caller.
        db.beginTransaction();
        try {
            String creator = "CREATE TABLE MsgCenterCache (id VARCHAR(50) PRIMARY KEY, Desc TEXT);";
            db.execSQL(creator);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every path through this method returns false; a missing table is simply created.
        if (DBManager.tableExists(db, "MsgCenterCache")) {
            // 判断表中列是否一致
            String sql = "SELECT * FROM MsgCenterCache LIMIT 1;";
            Cursor cursor = db.rawQuery(sql, null);
            try {
                // With no row there is no data to keep, so the table is dropped and rebuilt rather
                // than migrated.
                if (cursor == null || !cursor.moveToNext()) {
                    recreateTable(db);
                    return false;
                }
                // columns of the current schema that the old table already has
                StringBuilder sb = new StringBuilder();
                // getColumnIndex gives -1 for a column the old table lacks. For example, if
                // columns holds id and Desc and both are found, sb becomes ",id,Desc" and the
                // delete below trims it to "id,Desc".
                for (String column : columns) {
                    int idx = cursor.getColumnIndex(column);
                    if (idx > -1) {
                        sb.append(",");
                        sb.append(column);
                    }
                }
                // With no shared column nothing can be copied, so the old table is left untouched.
                if (sb.length() <= 0) {
                    return false;
                }
                sb.delete(0, 1);
                // Rename, create, copy and drop share one transaction, so a failure at any step
                // also undoes the rename and the old table keeps its name and rows.
                db.beginTransaction();
                try {
                    sql = "ALTER TABLE MsgCenterCache RENAME TO MsgCenterCache_tmp;";
                    db.execSQL(sql);

                    sql = "CREATE TABLE MsgCenterCache (id VARCHAR(50) PRIMARY KEY, Desc TEXT);";
                    db.execSQL(sql);

                    // Only shared columns are copied; a column new to the schema is NULL in the
                    // copied rows, since the CREATE gives no default.
                    sql = "INSERT INTO MsgCenterCache (" + sb.toString() + ") SELECT " + sb.toString() + " FROM MsgCenterCache_tmp;";
                    db.execSQL(sql);
                    sql = "DROP TABLE MsgCenterCache_tmp;";
                    db.execSQL(sql);

                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    // the transaction is rolled back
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
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, "MsgCenterCache")) {
                String sql = "DROP TABLE MsgCenterCache;";
                db.execSQL(sql);
            }
            String creator = "CREATE TABLE MsgCenterCache (id VARCHAR(50) PRIMARY KEY, Desc TEXT);";
            db.execSQL(creator);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // the transaction is rolled back
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<MessageCenterInfo> getMessages() {
        ArrayList<MessageCenterInfo> msgInfoList = new ArrayList<MessageCenterInfo>();
        Cursor cursor = null;
        try {
            // A failed query, or a null cursor, is caught below and the list built so far is
            // returned.
            cursor = dbManager
                    .queryWhereOrder("MsgCenterCache", null, null);
            cursor.moveToFirst();
            // Walks the rows by count, handing each row's Desc string to
            // MessageCenterInfo.parseMsgInfoFromDB and appending the results in the order the
            // query returns them.
            for (int i = 0; i < cursor.getCount(); i++) {
                msgInfoList.add(MessageCenterInfo
                        .parseMsgInfoFromDB(cursor.getString(cursor.getColumnIndex("Desc"))));
                cursor.moveToNext();
            }
            return msgInfoList;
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
        return msgInfoList;
    }

    public void clearCache() {
        dbManager.clearTable("MsgCenterCache");
    }

    /**
     * An existing id is updated in place, otherwise a new row is inserted; the method returns
     * whatever the chosen DBManager call reports.
     */
    public int saveMessage(String id, String msgInfo) {
        boolean hasRecord = existsById(id);
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("Desc", msgInfo);
        int updateLine = 0;
        if (hasRecord) {
            updateLine = dbManager
                    .updateRowsWithArgs("MsgCenterCache", values, whereId, new String[] { id });
        } else {
            updateLine = dbManager.insert2("MsgCenterCache", values);
        }
        return updateLine;
    }

    /**
     * Only the id column is fetched; one or more matching rows means the id is stored, and a null
     * cursor counts as absent.
     */
    private boolean existsById(String id) {
        Cursor cursor = dbManager.queryColumns("MsgCenterCache", new String[] { "id" }, whereId,
                new String[] { id }, null);
        boolean exists = false;
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }
}
