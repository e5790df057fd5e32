/*
 * Caches payment-history entries in a SQLite table keyed by id, with a state column and the
 * serialized entry in Desc. createTable, recreateTable and upgradeTable manage the schema on a
 * database handed in; upgradeTable copies the columns the old table shares with the current schema
 * into a freshly created table, and rebuilds from scratch when the old table is empty. Runtime
 * access goes through the injected DBManager: savePayHistory upserts a row by id after existsById
 * checks for it, getPayHistory parses each stored Desc back into a PayHistoryInfo, and clearCache
 * hands the table to DBManager.clearTable.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.ui.vip.pay.model.PayHistoryInfo;

import java.util.ArrayList;

public class PayHistoryCache implements CacheSchema.ColumnSchemas.PayHistoryColumns, CacheSchema.TableSchemas.PayHistoryTable, CacheTableHandler {

    /**
     * One-placeholder selection matched against the id bound by the caller.
     */
    private static final String whereId = "id=?";

    private DBManager dbManager;

    public PayHistoryCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Any SQL error escapes this method after endTransaction rolls the unfinished transaction
        // back.
        db.beginTransaction();
        try {
            String creator = "CREATE TABLE PayHistoryCache (id VARCHAR(50) PRIMARY KEY, state VARCHAR(50), Desc TEXT);";
            db.execSQL(creator);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns false on every path; when the table is absent it is created fresh.
        if (DBManager.tableExists(db, "PayHistoryCache")) {
            // 判断表中列是否一致
            String sql = "SELECT * FROM PayHistoryCache LIMIT 1;";
            Cursor cursor = db.rawQuery(sql, null);
            try {
                // An empty old table holds nothing worth migrating, so it is rebuilt instead.
                if (cursor == null || !cursor.moveToNext()) {
                    recreateTable(db);
                    return false;
                }
                // columns of the current schema that the old table already has
                StringBuilder sb = new StringBuilder();
                // Collects the current-schema columns that the old table still has; getColumnIndex
                // yields -1 for a missing one. With id, state and Desc all present the text goes
                // from ",id,state,Desc" to "id,state,Desc" after the leading comma is removed.
                for (String column : columns) {
                    int idx = cursor.getColumnIndex(column);
                    if (idx > -1) {
                        sb.append(",");
                        sb.append(column);
                    }
                }
                // No column in common leaves the old table as it is.
                if (sb.length() <= 0) {
                    return false;
                }
                sb.delete(0, 1);
                // All four statements run in one transaction, so if the copy fails the rename is
                // undone as well.
                db.beginTransaction();
                try {
                    sql = "ALTER TABLE PayHistoryCache RENAME TO PayHistoryCache_tmp;";
                    db.execSQL(sql);

                    sql = "CREATE TABLE PayHistoryCache (id VARCHAR(50) PRIMARY KEY, state VARCHAR(50), Desc TEXT);";
                    db.execSQL(sql);

                    // Columns not in the old table stay NULL in every migrated row.
                    sql = "INSERT INTO PayHistoryCache (" + sb.toString() + ") SELECT " + sb.toString() + " FROM PayHistoryCache_tmp;";
                    db.execSQL(sql);
                    sql = "DROP TABLE PayHistoryCache_tmp;";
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
            // The existence check keeps DROP from failing when the table was never created; drop
            // and create commit together or not at all.
            if (DBManager.tableExists(db, "PayHistoryCache")) {
                String sql = "DROP TABLE PayHistoryCache;";
                db.execSQL(sql);
            }
            String creator = "CREATE TABLE PayHistoryCache (id VARCHAR(50) PRIMARY KEY, state VARCHAR(50), Desc TEXT);";
            db.execSQL(creator);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // the transaction is rolled back
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<PayHistoryInfo> getPayHistory() {
        ArrayList<PayHistoryInfo> payHistoryList = new ArrayList<PayHistoryInfo>();
        Cursor cursor = null;
        try {
            // A failed query or a null cursor falls into the catch below, and the partly filled
            // list is returned.
            cursor = dbManager
                    .queryWhereOrder("PayHistoryCache", null, null);
            cursor.moveToFirst();
            // Only the Desc column is parsed, one PayHistoryInfo per row in query order; the state
            // column is not read in this class.
            for (int i = 0; i < cursor.getCount(); i++) {
                payHistoryList.add(PayHistoryInfo
                        .parsePayHistoryInfoFromDB(cursor.getString(cursor.getColumnIndex("Desc"))));
                cursor.moveToNext();
            }
            return payHistoryList;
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
        return payHistoryList;
    }

    public void clearCache() {
        dbManager.clearTable("PayHistoryCache");
    }

    /**
     * state is stored as an Integer in the VARCHAR state column; the row for id is updated if it
     * exists and inserted otherwise, and the DBManager result is returned.
     */
    public int savePayHistory(String id, int state, String payHistoryInfo) {
        boolean hasRecord = existsById(id);
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("state", Integer.valueOf(state));
        values.put("Desc", payHistoryInfo);
        int updateLine = 0;
        if (hasRecord) {
            updateLine = dbManager
                    .updateRowsWithArgs("PayHistoryCache", values, whereId, new String[] { id });
        } else {
            updateLine = dbManager.insert2("PayHistoryCache", values);
        }
        return updateLine;
    }

    /**
     * A null cursor or zero rows both mean the id is absent; the cursor is closed once counted.
     */
    private boolean existsById(String id) {
        Cursor cursor = dbManager.queryColumns("PayHistoryCache", new String[] { "id" }, whereId,
                new String[] { id }, null);
        boolean exists = false;
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }
}
