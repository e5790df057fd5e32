/*
 * Caches forum posts in a SQLite table keyed by tid, holding a modifyTime and the serialized post
 * in postDesc. The schema methods work on a database handed in: createTable builds the table,
 * recreateTable drops and rebuilds it, and upgradeTable copies the columns shared with the current
 * schema into a new table, or rebuilds an empty one. Runtime calls go through the injected
 * DBManager: savePost upserts by tid after existsById checks for the row, getTalkbarPosts returns
 * the parsed posts in descending modifyTime order, and clearCache hands the table to
 * DBManager.clearTable.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.ui.forum.model.ForumReply;

import java.util.ArrayList;
import java.util.List;

public class TalkbarPostCache implements CacheSchema.ColumnSchemas.TalkbarPostColumns, CacheSchema.TableSchemas.TalkbarPostTable, CacheTableHandler {

    /**
     * Selection for a single post, bound to its tid.
     */
    private static final String whereTid = "tid=?";
    /**
     * Sort clause passed to the query in getTalkbarPosts.
     */
    private static final String orderByModifyTime = "modifyTime desc";

    private DBManager dbManager;

    public TalkbarPostCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Without a catch, a failed CREATE rolls back in endTransaction and the exception
        // propagates.
        db.beginTransaction();
        try {
            String creator = "CREATE TABLE talkbarPostCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), postDesc TEXT);";
            db.execSQL(creator);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The result is false on every path; a missing table is just created.
        if (DBManager.tableExists(db, "talkbarPostCache")) {
            // 判断表中列是否一致
            String sql = "SELECT * FROM talkbarPostCache LIMIT 1;";
            Cursor cursor = db.rawQuery(sql, null);
            try {
                // No row to preserve, so the table is recreated instead of migrated.
                if (cursor == null || !cursor.moveToNext()) {
                    recreateTable(db);
                    return false;
                }
                // columns of the current schema that the old table already has
                StringBuilder sb = new StringBuilder();
                // A column the old table lacks has index -1 and is skipped. With tid, modifyTime
                // and postDesc all present, ",tid,modifyTime,postDesc" becomes
                // "tid,modifyTime,postDesc" after the first comma is deleted.
                for (String column : columns) {
                    int idx = cursor.getColumnIndex(column);
                    if (idx > -1) {
                        sb.append(",");
                        sb.append(column);
                    }
                }
                // With no shared column the old table is kept unchanged.
                if (sb.length() <= 0) {
                    return false;
                }
                sb.delete(0, 1);
                // The four steps form one transaction, so any failure restores the old table under
                // its original name.
                db.beginTransaction();
                try {
                    sql = "ALTER TABLE talkbarPostCache RENAME TO talkbarPostCache_tmp;";
                    db.execSQL(sql);

                    sql = "CREATE TABLE talkbarPostCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), postDesc TEXT);";
                    db.execSQL(sql);

                    // Copies only the shared columns; the rest are NULL in migrated rows.
                    sql = "INSERT INTO talkbarPostCache (" + sb.toString() + ") SELECT " + sb.toString() + " FROM talkbarPostCache_tmp;";
                    db.execSQL(sql);
                    sql = "DROP TABLE talkbarPostCache_tmp;";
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
            // Checks first so DROP does not fail, then drops and creates in the same transaction.
            if (DBManager.tableExists(db, "talkbarPostCache")) {
                String sql = "DROP TABLE talkbarPostCache;";
                db.execSQL(sql);
            }
            String creator = "CREATE TABLE talkbarPostCache (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), postDesc TEXT);";
            db.execSQL(creator);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // the transaction is rolled back
        } finally {
            db.endTransaction();
        }
    }

    public List<ForumReply> getTalkbarPosts() {
        List<ForumReply> postList = new ArrayList<ForumReply>();
        Cursor cursor = null;
        try {
            // Sorted by modifyTime, highest first; a failed query or null cursor is caught and the
            // current list returned.
            cursor = dbManager
                    .queryWhereOrder("talkbarPostCache", null, orderByModifyTime);
            cursor.moveToFirst();
            // Each row's postDesc goes through ForumReply.parseFromDB, so the list keeps the
            // query's order.
            for (int i = 0; i < cursor.getCount(); i++) {
                postList.add(ForumReply
                        .parseFromDB(cursor.getString(cursor.getColumnIndex("postDesc"))));
                cursor.moveToNext();
            }
            return postList;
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
        return postList;
    }

    public void clearCache() {
        dbManager.clearTable("talkbarPostCache");
    }

    /**
     * modifyTime is stored as a long; an existing tid is updated, otherwise a row is inserted, and
     * the DBManager result is returned.
     */
    public int savePost(String tid, long modifyTime, String postInfo) {
        boolean hasRecord = existsById(tid);
        ContentValues values = new ContentValues();
        values.put("tid", tid);
        values.put("modifyTime", modifyTime);
        values.put("postDesc", postInfo);
        int updateLine = 0;
        if (hasRecord) {
            updateLine = dbManager
                    .updateRowsWithArgs("talkbarPostCache", values, whereTid, new String[] { tid });
        } else {
            updateLine = dbManager.insert2("talkbarPostCache", values);
        }
        return updateLine;
    }

    /**
     * Fetches only tid; zero rows or a null cursor both mean the post is not cached.
     */
    private boolean existsById(String id) {
        Cursor cursor = dbManager.queryColumns("talkbarPostCache", new String[] { "tid" }, whereTid,
                new String[] { id }, null);
        boolean exists = false;
        if (cursor != null) {
            exists = cursor.getCount() > 0;
            cursor.close();
        }
        return exists;
    }
}
