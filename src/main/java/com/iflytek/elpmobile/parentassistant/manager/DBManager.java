/*
 * Gives the app one writable SQLite database and thin wrappers for running SQL on it, while ten
 * CacheTableHandler objects, each keyed by a tag, create and upgrade their own tables. The
 * constructor registers every handler before it first calls getDatabase, because opening the
 * helper can run onCreate or onUpgrade, and both loop over the registered handlers. Each data
 * method gets the database through getDatabase, which opens the helper lazily. Most delete,
 * insert, replace and update wrappers then call the one listener registered for that table name
 * and pass it the table name.
 */
package com.iflytek.elpmobile.parentassistant.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.elpmobile.parentassistant.db.CacheTableHandler;
import com.iflytek.elpmobile.parentassistant.db.CommonCacheManager;
import com.iflytek.elpmobile.parentassistant.db.DialogLogManager;
import com.iflytek.elpmobile.parentassistant.db.DiaryCacheManager;
import com.iflytek.elpmobile.parentassistant.db.MessageCenterCache;
import com.iflytek.elpmobile.parentassistant.db.PayHistoryCache;
import com.iflytek.elpmobile.parentassistant.db.RemindTimeCache;
import com.iflytek.elpmobile.parentassistant.db.ScoreReportCacheManager;
import com.iflytek.elpmobile.parentassistant.db.SkinLogDao;
import com.iflytek.elpmobile.parentassistant.db.TalkbarPostCache;
import com.iflytek.elpmobile.parentassistant.db.ThreadCache;
import com.iflytek.elpmobile.parentassistant.utils.StringUtils;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库访问
 */
public class DBManager implements IManager {

    public static final String TAG = "DBManager";

    /**
     * Base file name; a retry after a failed open uses this name with the attempt number appended.
     */
    private static final String DATABASE_NAME = "database";

    /**
     * Order matters here: both maps exist before any handler is added, and getDatabase runs last
     * so the helper's onCreate or onUpgrade sees all ten handlers. If it ran before registration,
     * a first open would find an empty map and create no tables.
     */
    public DBManager(Context context) {
        this.context = context;
        this.cacheListeners = new HashMap<String, StringCallback>();
        this.tableManagers = new HashMap<String, CacheTableHandler>();

        ThreadCache threadCache = new ThreadCache(this);
        // Each key is the tag that getTableManager looks up; reusing a key would replace the
        // earlier handler, because HashMap.put overwrites.
        addTableManager("talkbarThreadsCache", threadCache);

        PayHistoryCache payHistoryCache = new PayHistoryCache(this);
        addTableManager("PayHistoryCache", payHistoryCache);

        TalkbarPostCache postCache = new TalkbarPostCache(this);
        addTableManager("talkbarPostCache", postCache);

        MessageCenterCache msgCache = new MessageCenterCache(this);
        addTableManager("MsgCenterCache", msgCache);

        DiaryCacheManager diaryCache = new DiaryCacheManager(this);
        addTableManager("DiaryCache", diaryCache);

        RemindTimeCache remindTimeCache = new RemindTimeCache(this);
        addTableManager("remindTimeCacheTable", remindTimeCache);

        CommonCacheManager commonCacheManager = new CommonCacheManager(this);
        addTableManager("CommonCache", commonCacheManager);

        SkinLogDao skinLogCacheManager = new SkinLogDao(this);
        addTableManager("SkinLog", skinLogCacheManager);

        ScoreReportCacheManager scoreReportCacheManager = new ScoreReportCacheManager(this);
        addTableManager("ReportCache",scoreReportCacheManager);

        DialogLogManager dialogLogManager = new DialogLogManager(this);
        addTableManager("DialogLog",dialogLogManager);

        // Opens, and if needed creates or upgrades, the database eagerly; the returned handle is
        // discarded, and SQLiteOpenHelper keeps the open connection for later calls.
        getDatabase();
    }

    private void addTableManager(String tableName, CacheTableHandler manager) {
        // A null tag or handler is skipped silently.
        if (tableName == null || manager == null)
            return;

        Logger.log(TAG, "addTableManager, table = " + tableName);
        this.tableManagers.put(tableName, manager);
    }

    /**
     * 添加缓存监听器
     */
    public void addCacheListener(String tableName, StringCallback listener) {
        if (tableName == null || listener == null)
            return;

        // Each table keeps only one listener, so a later registration under the same name replaces
        // the earlier one.
        this.cacheListeners.put(tableName, listener);
    }

    /**
     * 通知缓存发生变化
     */
    private void notifyCacheChanged(String tableName, int optionType) {
        // optionType is not passed on; the listener learns only which table changed, through
        // onSuccess(tableName). A table with no listener gets no notification.
        StringCallback listener = this.cacheListeners.get(tableName);
        if (listener != null) {
            listener.onSuccess(tableName);
        }
    }

    /**
     * Upper bound for retries under other file names; see openConnection.
     */
    private static final int OPEN_FAIL_ATTEMPT_COUNT = 3;

    /**
     * Static, so all DBManager instances share it; only nextDatabaseName changes it, and only by
     * adding one.
     */
    private static int openAttemptCount = 0;

    public static final int OP_MAX = 8;

    /**
     * Of these codes, the shown code passes only OP_DELETE, OP_INSERT and OP_UPDATE, and only to
     * notifyCacheChanged.
     */
    public static final int OP_DELETE = 0;

    public static final int OP_INSERT = 1;

    public static final int OP_UPDATE = 2;

    public static final int OP_SELECT = 1;

    public static final int OP_RAW = 2;

    public static final int OP_COUNT = 3;

    public static final int OP_EXEC = 4;

    public static final int OP_CLEAR = 5;

    public static final int OP_DROP = 6;

    public static final int OP_LOOKUP = 7;

    public static final int OP_LIMIT = 8;

    private Context context;

    private DatabaseHelper dbHelper;

    private HashMap<String, CacheTableHandler> tableManagers = null;

    private HashMap<String, StringCallback> cacheListeners;

    /**
     * onUpgrade fills this and newVersion with the versions SQLiteOpenHelper reports; both stay 0
     * until an upgrade runs.
     */
    private int oldVersion;

    private int newVersion;

    /**
     * 建立连接
     */
    public void openConnection(String dbName) {
        try {
            Logger.log(TAG, "openConnection");
            // The schema version is fixed at 8; when the database is first opened,
            // SQLiteOpenHelper compares it with the stored version to decide between onCreate,
            // onUpgrade or neither.
            dbHelper = new DatabaseHelper(context, dbName, null, 8);
        } catch (Exception e) {
            // On failure this recurses with the next name: starting from a count of 0 it tries
            // "database0", "database1" and "database2", then stops at a count of 3, and dbHelper
            // keeps its old value (null when getDatabase called it). The count is static and never
            // goes down, so later failures in the same process get no retries.
            if (openAttemptCount < OPEN_FAIL_ATTEMPT_COUNT)
                openConnection(nextDatabaseName());
        }
    }

    /**
     * 定义下一个数据库名称
     */
    private String nextDatabaseName() {
        StringBuilder builder = new StringBuilder(DATABASE_NAME);
        // Post-increment: the name uses the current count, and the count then grows by one.
        builder.append(openAttemptCount++);
        return builder.toString();
    }

    /**
     * 获得数据库
     */
    private SQLiteDatabase getDatabase() {
        // The lazy open uses the base name and happens only while no helper exists.
        if (dbHelper == null)
            openConnection(DATABASE_NAME);

        SQLiteDatabase database = null;
        // Returns null when no helper could be built or getWritableDatabase throws; the exception
        // is only printed. execSql, execSqlWithArgs, deleteRowsSafely and updateRowsWithArgs catch
        // what follows from that; the other wrappers let it propagate to the caller.
        if (dbHelper != null) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return database;
    }
    public void execSql(String sql) {
        try {
            // Any exception, including one from a null database or bad SQL, is printed and
            // swallowed, so the caller cannot tell that the statement failed.
            getDatabase().execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execSqlWithArgs(String sql, String[] paramArray) {
        try {
            // Same handling as execSql; paramArray binds to the ? placeholders in order.
            getDatabase().execSQL(sql, paramArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 行数统计
     */
    public int countRows(String tableName) {
        int totalRow = 0;
        Cursor cursor = null;
        try {
            // The table name is concatenated into the SQL rather than bound, so it must be a valid
            // table identifier.
            StringBuilder builder = new StringBuilder("select count(1) from ");
            builder.append(tableName).append(";");
            cursor = rawQuery2(builder.toString());
            // An empty cursor leaves the result at 0; the finally block closes the cursor even if
            // the query throws.
            if (cursor.moveToFirst())
                totalRow = cursor.getInt(0);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return totalRow;
    }

    /**
     * 表是否存在
     */
    public boolean hasTable(String tableName) {
        SQLiteDatabase database = getDatabase();
        return DBManager.tableExists(database, tableName);
    }

    /**
     * 获得数据库版本
     */
    public int getVersion2() {
        SQLiteDatabase database = getDatabase();
        return database.getVersion();
    }

    /**
     * 清空表数据
     */
    public void clearTable(String tableName) {
        SQLiteDatabase database = getDatabase();
        // Removes every row but keeps the table, and listeners get OP_DELETE.
        database.execSQL(new StringBuilder("DELETE FROM ").append(tableName).append(";")
                .toString());
        notifyCacheChanged(tableName, OP_DELETE);
    }

    /**
     * 表删除
     */
    public void dropTable(String tableName) {
        SQLiteDatabase database = getDatabase();
        StringBuilder builder = new StringBuilder("DROP TABLE ");
        builder.append(tableName).append(";");
        // Unlike clearTable, this notifies no cache listener after the drop.
        database.execSQL(builder.toString());
    }

    /**
     * 删除操作
     */
    public void deleteWhere(String tableName, String condition) {
        // An empty condition means delete everything, which goes through clearTable and its
        // notification; otherwise the condition is appended verbatim after WHERE.
        if (StringUtils.isEmpty(condition)) {
            clearTable(tableName);
        } else {
            StringBuilder builder = new StringBuilder("DELETE FROM ");
            builder.append(tableName).append(" WHERE ");
            builder.append(condition).append(";");
            SQLiteDatabase database = getDatabase();
            database.execSQL(builder.toString());
            notifyCacheChanged(tableName, OP_DELETE);
        }
    }

    public Cursor query2(boolean distinct, String table, String selection, String groupBy, String having, String orderBy, String limit){
        String columns[] = new String[]{"*"};
        // Always selects every column and binds no arguments, so selection must hold its values
        // literally.
        return getDatabase().query(distinct, table, columns, selection, null, groupBy, having, orderBy, limit);
    }

    /**
     * 插入操作
     */
    public int insert2(String tableName, ContentValues contentValues){
        // SQLiteDatabase.insert returns the new row id, or -1 on error. The literal "Null" is
        // passed as the nullColumnHack column name, which is used only when contentValues is
        // empty.
        int result = (int) getDatabase().insert(tableName, "Null", contentValues);
        // Listeners are told only when a row was actually written.
        if (result != -1) {
            notifyCacheChanged(tableName, OP_INSERT);
        }
        return result;
    }

    /**
     * 更新操作
     */
    public void replace2(String tableName, ContentValues contentValues) {
        // The row id returned by replace is dropped, and the listener is notified whenever no
        // exception escapes.
        getDatabase().replace(tableName, "Null", contentValues);
        notifyCacheChanged(tableName, DBManager.OP_UPDATE);
    }

    public Cursor rawQuery2(String query) {
        // The caller owns the returned cursor and must close it, as countRows does.
        return getDatabase().rawQuery(query, null);
    }


    public Cursor rawQueryWithArgs(String query,String[] selectionArgs) {
        return getDatabase().rawQuery(query, selectionArgs);
    }

    /**
     * 数据库查询操作
     */
    public Cursor queryColumns(String table, String[] columns, String selection, String[] selectionArgs, String orderBy){
        // groupBy and having are fixed to null; selectionArgs bind to the ? placeholders in
        // selection.
        return getDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor queryWhere(String tableName, String selection){
        // queryWhere, queryOrderBy and queryWhereOrder all fix distinct to false and limit to
        // null; they differ only in passing a selection, an order, or both to query2.
        return query2(false, tableName, selection, null, null, null, null);
    }
    public Cursor queryOrderBy(String tableName, String orderBy){
        return query2(false, tableName, null, null, null, orderBy, null);
    }

    public Cursor queryWhereOrder(String tableName, String where, String orderBy){
        return query2(false, tableName, where, null, null, orderBy, null);
    }
    public int deleteRows(String tableName,String whereClause, String[] whereArgs){
        // The listener is notified even when zero rows matched; the return value is the number of
        // deleted rows.
        int result = getDatabase().delete(tableName, whereClause, whereArgs);
        notifyCacheChanged(tableName, DBManager.OP_DELETE);

        return result;
    }

    public int deleteRowsSafely(String tableName,String whereClause, String[] whereArgs){
        int result = -1;
        try {
            // Unlike deleteRows, a failure returns -1 instead of throwing, and no listener is
            // notified on either outcome.
            result = getDatabase().delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }
    public int deleteRowsWhere(String tableName,String whereClause) {
        // A null whereClause deletes every row, as SQLiteDatabase.delete defines.
        return deleteRows(tableName, whereClause, null);
    }
    public int updateRows(String tableName, ContentValues contentValues, String whereClause){
        // No bound arguments are passed, so whereClause must be complete on its own.
        return updateRowsWithArgs(tableName, contentValues, whereClause, null);
    }

    public int updateRowsWithArgs(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs){
        int result = -1;

        try {
            // Notification follows only an update that did not throw; after an exception the
            // method returns -1 and notifies no one.
            result = getDatabase().update(tableName, contentValues, whereClause, whereArgs);
            notifyCacheChanged(tableName, OP_UPDATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * 更新Context
     */
    public void setContext(Context context) {
        // Affects only helpers created afterwards; an existing dbHelper keeps the Context it was
        // built with.
        this.context = context;
    }

    /**
     * 表是否存在
     */
    public static boolean tableExists(SQLiteDatabase database, String tableName) {
        boolean flag = false;
        Cursor cursor = null;

        try {
            // The name is bound as an argument; String.valueOf turns a null name into the text
            // "null".
            cursor = database.rawQuery("select 1 from sqlite_master where type='table' and name=?",
                    new String[]{String.valueOf(tableName)});
            // Any returned row means a table with exactly that name exists.
            if (cursor.moveToNext()){
                flag = true;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return flag;
    }

    /**
     * An inner class, so its callbacks can reach the outer handler map and version fields.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            Logger.log(TAG, "OpenHelper");
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            Logger.log(TAG, "OpenHelper, onCreate");
            // Runs when the file has no schema yet, so every registered handler creates its table
            // here.
            onCreateTables(database);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            Logger.log(TAG, "OpenHelper, onUpgrade");
            // Stores the versions on the outer instance before the handlers run.
            DBManager.this.oldVersion = oldVersion;
            DBManager.this.newVersion = newVersion;
            onUpgradeTables(database, oldVersion, newVersion);
        }
    }

    /**
     * 升级表
     */
    public void onUpgradeTables(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.log(TAG, "upgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        // HashMap iteration order is unspecified, so one handler's upgrade must not depend on
        // another table having been upgraded first.
        for (Map.Entry<String, CacheTableHandler> entry : tableManagers.entrySet()) {
            entry.getValue().upgradeTable(database, oldVersion, newVersion);
        }
    }

    /**
     * 创建表
     */
    public void onCreateTables(SQLiteDatabase database) {
        Logger.log(TAG, "create");

        for (Map.Entry<String, CacheTableHandler> entry : tableManagers.entrySet()) {
            // Each handler receives the same database, inside the transaction SQLiteOpenHelper
            // opens around onCreate.
            entry.getValue().createTable(database);
        }
    }

    /**
     * 获得缓存表管理器
     */
    public CacheTableHandler getTableManager(String tableTag) {
        // Returns null for any tag not registered in the constructor; keys are case-sensitive, so
        // "DialogLog" is found and "dialogLog" is not.
        return this.tableManagers.get(tableTag);
    }

    @Override
    public ManagerType getManagerType() {
        return ManagerType.DB;
    }
}
