/*
 * Caches one text payload per cache type in the SQLite table CommonCache, with the enum value as
 * the key in the type column. createTable, upgradeTable and recreateTable build or migrate the
 * table on the SQLiteDatabase the caller passes in. The read and write methods run their SQL
 * through the DBManager given to the constructor. save calls exists and then update or insert, so
 * each type keeps a single row as long as rows are written only through save. upgradeTable copies
 * the shared columns into a freshly created table.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

/**
 * 通用数据缓存
 */
public class CommonCacheManager implements CacheSchema.ColumnSchemas.CommonCacheColumns,
        CacheSchema.TableSchemas.CommonCacheTable,
        CacheTableHandler {

    private static final String TAG = "CommonCacheManager";

    /**
     * Runs every row read and write in this class; the schema methods use only the SQLiteDatabase
     * passed to them.
     */
    private DBManager dbManager;

    public CommonCacheManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("DBManager", "CommonCacheManager createTable");
        // 创建表结构
        db.beginTransaction();
        // There is no catch here: if execSQL throws, endTransaction runs without
        // setTransactionSuccessful, so the CREATE is rolled back and the SQLException reaches the
        // caller.
        try {
            String sql = "CREATE TABLE CommonCache (id INTEGER PRIMARY KEY autoincrement, type VARCHAR(50), data TEXT);";
            db.execSQL(sql);
            System.out.println("创建：" + sql);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("DBManager", "CommonCacheManager upgradeTable");
        // Returns false on every path. A missing table is created, an empty table is dropped and
        // recreated, and otherwise the rows are carried into a new table.
        if (!DBManager.tableExists(db, "CommonCache")) {
            createTable(db);
            return false;
        }
        // 旧版本中的一条数据
        Cursor oldCursor = null;
        try {
            // 表存在，检查该表中是否有数据
            StringBuilder sbColumns = new StringBuilder();
            String sql = "SELECT * FROM CommonCache LIMIT 1;";
            oldCursor = db.rawQuery(sql, null);

            if (oldCursor == null || !oldCursor.moveToNext()) {
                // 旧版本中无数据
                Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                recreateTable(db);
                return false;
            }

            // Keeps only the names from the inherited columns list that the old table still has,
            // so the copy never names a missing column. For example, if columns holds type and
            // data and both are found, sbColumns becomes ",type,data" and the delete below trims
            // it to "type,data".
            for (String column : columns) {
                if (oldCursor.getColumnIndex(column) > -1) {
                    sbColumns.append(",").append(column);
                }
            }
            // If none of the listed columns exist in the old table, it is left unchanged.
            if (sbColumns.length() <= 0) {
                return false;
            }

            String columnsStr = sbColumns.delete(0, 1).toString();
            db.beginTransaction();
            try {
                Logger.log(TAG, "Import old data - begin");
                // Rename, create, copy and drop run in one transaction. On an SQLException the
                // transaction ends unmarked, so everything rolls back and the old table keeps its
                // name and rows. If id is among the copied columns, the old ids are kept.
                db.execSQL("ALTER TABLE CommonCache RENAME TO CommonCache_tmp;");
                db.execSQL("CREATE TABLE CommonCache (id INTEGER PRIMARY KEY autoincrement, type VARCHAR(50), data TEXT);");
                String importSql = "INSERT INTO CommonCache (" + columnsStr + ") SELECT " +
                        columnsStr + " FROM CommonCache_tmp;";
                Logger.log(TAG, "importSql: " + importSql);
                db.execSQL(importSql);
                db.execSQL("DROP TABLE CommonCache_tmp;");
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
        Logger.log("DBManager", "CommonCacheManager" + "recreat table");
        db.beginTransaction();
        try {
            // The existence check lets this run whether or not the table is there. An SQLException
            // is logged and rolled back rather than thrown, so the caller sees no exception.
            if (DBManager.tableExists(db, "CommonCache")) {
                // 删表
                String dropSql = "DROP TABLE CommonCache;";
                Logger.log(TAG, "drop table");
                db.execSQL(dropSql);
                System.out.println(dropSql);
            }
            // 创建表结构
            db.execSQL("CREATE TABLE CommonCache (id INTEGER PRIMARY KEY autoincrement, type VARCHAR(50), data TEXT);");
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Logger.log(TAG, "Error while recreating table - " + ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 按类型存数据
     */
    public void save(CommonCacheType type, String data) {
        // 如果存在则更新，不存在则插入
        if (exists(type)) {
            // The update only rewrites data on the existing row or rows of this type; a new row is
            // inserted only when exists finds none.
            update(type, data);
        } else {
            // Type and data are bound as ? arguments, so the text needs no escaping.
            String sql = "insert into CommonCache (type, data)values(?,?)";
            String[] args = new String[2];
            args[0] = type.getValue();
            args[1] = data;
            dbManager.execSqlWithArgs(sql, args);
        }
    }

    /**
     * 修改
     */
    public void update(CommonCacheType type, String data) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);

        // Changes every row whose type matches; if none match, nothing is written, which is why
        // save checks exists first.
        dbManager.updateRowsWithArgs("CommonCache", cv, "type=?", new String[]{type.getValue()});
    }

    /**
     * 删除数据
     */
    public void delete(CommonCacheType type) {
        dbManager.deleteRows("CommonCache", "type=?", new String[]{type.getValue()});
    }

    /**
     * 是否存在
     */
    public boolean exists(CommonCacheType type) {
        Cursor cursor = null;
        try {
            // Any exception from the query is swallowed, and the method reports false.
            String s = type.getValue();
            String sql = "select * from CommonCache where type=?";
            cursor = dbManager.rawQueryWithArgs(sql, new String[]{s});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // The cursor is closed in the finally block on every path.
                    return true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 获取该类型的数据
     */
    public String getData(CommonCacheType type) {
        Cursor cursor = null;
        String data = null;
        try {
            String sql = "select * from CommonCache where type=?";
            cursor = dbManager.rawQueryWithArgs(sql, new String[]{type.getValue()});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Only the first matching row is read; a missing type or a query error leaves
                    // data null.
                    data = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 缓存类型
     */
    public enum CommonCacheType {
        /**
         * banner
         */
        BANNER("banner"),
        /**
         * 皮肤
         */
        SKIN("skin"),
        /**
         * 登录用户
         */
        USER("user");

        /**
         * This string is stored in and matched against the type column; changing it means rows
         * saved under the old string are no longer found.
         */
        private String value;

        CommonCacheType(String _value) {
            value = _value;
        }

        public String getValue() {
            return value;
        }
    }

}
