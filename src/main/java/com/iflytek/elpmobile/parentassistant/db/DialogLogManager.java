/*
 * Records which pop-up dialogs have been shown to each user, as userId, type and data rows in the
 * SQLite table DialogLog. The schema methods build or migrate the table on the SQLiteDatabase the
 * caller supplies, and row access goes through the DBManager given at construction. save uses
 * isDuplicate to choose between update and insert. isDuplicate matches report and coupon dialogs
 * by user and type alone, and every other type also by data. getData and exists let callers check
 * what was recorded before showing a dialog again.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

/**
 * 弹窗记录
 */
public class DialogLogManager implements CacheSchema.ColumnSchemas.DialogLogColumns,
        CacheSchema.TableSchemas.DialogLogTable,
        CacheTableHandler {

    private static final String TAG = "DialogLog";

    /**
     * Runs every row query, insert, update and delete; the schema methods use only the
     * SQLiteDatabase passed in.
     */
    private DBManager dbManager;

    public DialogLogManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("DBManager", "DialogLog createTable");
        // 创建表结构
        db.beginTransaction();
        // With no catch, a failing CREATE rolls back when endTransaction runs unmarked, and the
        // SQLException reaches the caller.
        try {
            String sql = "CREATE TABLE DialogLog (id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(50), type VARCHAR(50), data VARCHAR(100));";
            db.execSQL(sql);
            System.out.println("创建：" + sql);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("DBManager", "DialogLog upgradeTable");
        // Returns false on every path. A missing table is created, an empty one is recreated, and
        // otherwise the existing rows are copied into a new table.
        if (!DBManager.tableExists(db, "DialogLog")) {
            createTable(db);
            return false;
        }
        // 旧版本中的一条数据
        Cursor oldCursor = null;
        try {
            // 表存在，检查该表中是否有数据
            StringBuilder sbColumns = new StringBuilder();
            String sql = "SELECT * FROM DialogLog LIMIT 1;";
            oldCursor = db.rawQuery(sql, null);

            if (oldCursor == null || !oldCursor.moveToNext()) {
                // 旧版本中无数据
                Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                recreateTable(db);
                return false;
            }

            // Builds a comma list of the inherited columns that the old table still has. For
            // example, userId and type found gives ",userId,type", trimmed below to "userId,type".
            for (String column : columns) {
                if (oldCursor.getColumnIndex(column) > -1) {
                    sbColumns.append(",").append(column);
                }
            }
            if (sbColumns.length() <= 0) {
                return false;
            }

            String columnsStr = sbColumns.delete(0, 1).toString();
            db.beginTransaction();
            try {
                Logger.log(TAG, "Import old data - begin");
                // These steps run in one transaction; an SQLException leaves it unmarked, so the
                // rename is rolled back and the old rows stay in DialogLog.
                db.execSQL("ALTER TABLE DialogLog RENAME TO DialogLog_tmp;");
                db.execSQL("CREATE TABLE DialogLog (id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(50), type VARCHAR(50), data VARCHAR(100));");
                String importSql = "INSERT INTO DialogLog (" + columnsStr + ") SELECT " +
                        columnsStr + " FROM DialogLog_tmp;";
                Logger.log(TAG, "importSql: " + importSql);
                db.execSQL(importSql);
                db.execSQL("DROP TABLE DialogLog_tmp;");
                Logger.log(TAG, "Import old data - done ");
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                Logger.log(TAG, "Error occurs while upgrading - " + ex);
            } finally {
                db.endTransaction();
            }
        } finally {
            if (oldCursor != null) {
                oldCursor.close();
            }
        }

        return false;
    }

    @Override
    public void recreateTable(SQLiteDatabase db) {
        Logger.log("DBManager", "DialogLog" + "recreat table");
        db.beginTransaction();
        try {
            // Drop and create share one transaction; a failure is logged and rolled back, not
            // thrown.
            if (DBManager.tableExists(db, "DialogLog")) {
                // 删表
                String dropSql = "DROP TABLE DialogLog;";
                Logger.log(TAG, "drop table");
                db.execSQL(dropSql);
                System.out.println(dropSql);
            }
            // 创建表结构
            db.execSQL("CREATE TABLE DialogLog (id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(50), type VARCHAR(50), data VARCHAR(100));");
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Logger.log(TAG, "Error while recreating table - " + ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 存数据，已记录则更新
     */
    public void save(DialogType type, String userId, String data) {
        // For reportDialog and couponDialog, any earlier row for the user counts as a duplicate,
        // so the stored data is replaced. For other types, only a row with the same data counts.
        if (isDuplicate(type, userId, data)) {
            update(type, userId, data);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("userId", userId);
            cv.put("type", type.getValue());
            cv.put("data", data);
            // New rows are added only when isDuplicate finds no match, so a user can hold several
            // rows of one non-report type with different data.
            dbManager.insert2("DialogLog", cv);
        }
    }

    /**
     * 删除userId相关数据
     */
    public void deleteByUserId(String userId) {
        if (userId == null) {
            // userId 为空时不会匹配任何记录
            return;
        }
        dbManager.deleteRows("DialogLog", "userId=?", new String[]{userId});
    }

    public void update(DialogType type, String userId, String data) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);

        // Matches on userId and type only, so the new data is written to every row of that user
        // and type, whatever their old data.
        dbManager.updateRowsWithArgs("DialogLog", cv, "userId=? and type=?", new String[]{userId, type.getValue()});
    }

    /**
     * Unlike isDuplicate, this always requires all three values to match, including for report and
     * coupon dialogs.
     */
    public boolean exists(DialogType type, String userId, String data) {
        Cursor cursor = null;
        try {
            String sql = "select * from DialogLog where userId=? and type=? and data=?";
            cursor = dbManager.rawQueryWithArgs(sql, new String[]{userId, type.getValue(), data});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // 查询出错按不存在处理
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 是否已记录，总报告弹窗和优惠券弹窗不考虑data
     */
    public boolean isDuplicate(DialogType type, String userId, String data) {
        Cursor cursor = null;
        try {
            String sql;
            // These literals must stay equal to the REPORTDIALOG and COUPONDIALOG enum strings; if
            // either string changes, that type falls into the data-matching branch.
            if (type.getValue().equals("reportDialog") || type.getValue().equals("couponDialog")) {
                sql = "select * from DialogLog where userId=? and type=?  ";
                cursor = dbManager.rawQueryWithArgs(sql, new String[]{userId, type.getValue()});

            } else {
                sql = "select * from DialogLog where userId=? and type=? and data=?";
                cursor = dbManager.rawQueryWithArgs(sql, new String[]{userId, type.getValue(), data});
            }
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    return true;
                }
            }


        } catch (Exception e) {
            // 查询出错按未记录处理
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public String getData(String userId, DialogType type) {
        Cursor cursor = null;
        String data = null;
        try {
            String sql = "select * from DialogLog where userId=? and type=?";
            cursor = dbManager.rawQueryWithArgs(sql, new String[]{userId, type.getValue()});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Returns the data of whichever matching row the query yields first, or null
                    // when there is none.
                    data = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
        } catch (Exception e) {
            // 查询出错时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    public enum DialogType {
        /**
         * vip过期
         */
        VIPDUE("vipDue"),
        /**
         * 首次登录
         */
        FIRSTLOGIN("firstLogin"),


        /**
         * 优惠券到期
         */
        COUPONDUE("couponDue"),
        /**
         * vip体验
         */
        VIPEXPERIENCE("experienceVip"),
        /**
         * 总报告弹窗
         */
        REPORTDIALOG("reportDialog"),
        /**
         * 优惠券
         */
        COUPONDIALOG("couponDialog");

        /**
         * This string is stored in the type column and compared literally in isDuplicate.
         */
        private String value;

        DialogType(String _value) {
            value = _value;
        }

        public String getValue() {
            return value;
        }
    }

}
