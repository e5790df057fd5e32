/*
 * Caches score-report results in the SQLite table ReportCache, one data text per child, exam or
 * paper set, and chart type. The schema methods create or migrate the table on the SQLiteDatabase
 * they are handed. save, update, exists and getData switch on ReportSubjectType to pick the row
 * key. ALL rows are keyed by childId, examId and chartType. SINGLE rows are keyed by childId,
 * paperIds and chartType. save asks exists first, then updates or inserts, so the same key is
 * written in place. The delete methods clear a child's cache or the whole-exam charts of one exam.
 */
package com.iflytek.elpmobile.parentassistant.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.parentassistant.manager.DBManager;
import com.iflytek.elpmobile.parentassistant.utils.logger.Logger;

/**
 * 报告缓存
 */
public class ScoreReportCacheManager implements CacheSchema.ColumnSchemas.ReportCacheColumns,
        CacheSchema.TableSchemas.ReportCacheTable,
        CacheTableHandler {

    private static final String TAG = "ScoreReportCacheManager";

    /**
     * Used by every data method here; the schema methods use only the SQLiteDatabase argument.
     */
    private DBManager dbManager;

    public ScoreReportCacheManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        Logger.log("DBManager", "ScoreReportCacheManager createTable");
        // 创建表结构
        db.beginTransaction();
        // A failing CREATE throws out of this method, and the unmarked transaction is rolled back
        // in the finally block.
        try {
            String sql = "CREATE TABLE ReportCache (id INTEGER PRIMARY KEY autoincrement, childId VARCHAR(50), examId VARCHAR(50), paperIds VARCHAR(50),chartType VARCHAR(50),data text);";
            db.execSQL(sql);
            System.out.println("创建：" + sql);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("DBManager", "ScoreReportCacheManager upgradeTable");
        // Returns false on every path: a missing table is created, an empty one recreated, and a
        // populated one migrated.
        if (!DBManager.tableExists(db, "ReportCache")) {
            createTable(db);
            return false;
        }
        // 旧版本中的一条数据
        Cursor oldCursor = null;
        try {
            // 表存在，检查该表中是否有数据
            StringBuilder sbColumns = new StringBuilder();
            String sql = "SELECT * FROM ReportCache LIMIT 1;";
            oldCursor = db.rawQuery(sql, null);

            if (oldCursor == null || !oldCursor.moveToNext()) {
                // 旧版本中无数据
                Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                recreateTable(db);
                return false;
            }

            // Collects the inherited column names present in the old table. For example, finding
            // childId, examId and data gives ",childId,examId,data", and the delete below removes
            // the leading comma.
            for (String column : columns) {
                if (oldCursor.getColumnIndex(column) > -1) {
                    sbColumns.append(",").append(column);
                }
            }
            if (sbColumns.length() <= 0) {
                // If no listed column is found, the old table and its rows stay as they are.
                return false;
            }

            String columnsStr = sbColumns.delete(0, 1).toString();
            db.beginTransaction();
            try {
                Logger.log(TAG, "Import old data - begin");
                // The copy runs in one transaction; on an SQLException it is rolled back, so
                // ReportCache still holds the old table and rows.
                db.execSQL("ALTER TABLE ReportCache RENAME TO ReportCache_tmp;");
                db.execSQL("CREATE TABLE ReportCache (id INTEGER PRIMARY KEY autoincrement, childId VARCHAR(50), examId VARCHAR(50), paperIds VARCHAR(50),chartType VARCHAR(50),data text);");
                String importSql = "INSERT INTO ReportCache (" + columnsStr + ") SELECT " +
                        columnsStr + " FROM ReportCache_tmp;";
                Logger.log(TAG, "importSql: " + importSql);
                db.execSQL(importSql);
                db.execSQL("DROP TABLE ReportCache_tmp;");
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
        Logger.log("DBManager", "ScoreReportCacheManager" + "recreat table");
        db.beginTransaction();
        try {
            // Drop and create are rolled back together on an SQLException, which is logged rather
            // than thrown.
            if (DBManager.tableExists(db, "ReportCache")) {
                // 删表
                String dropSql = "DROP TABLE ReportCache;";
                Logger.log(TAG, "drop table");
                db.execSQL(dropSql);
                System.out.println(dropSql);
            }
            // 创建表结构
            db.execSQL("CREATE TABLE ReportCache (id INTEGER PRIMARY KEY autoincrement, childId VARCHAR(50), examId VARCHAR(50), paperIds VARCHAR(50),chartType VARCHAR(50),data text);");
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Logger.log(TAG, "Error while recreating table - " + ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 存数据，已存在则更新
     *
     * @param subjectType 全部科目或单科
     * @param chartType   报告类型
     */
    public void save(String childId, String examId, String paperIds, ReportSubjectType subjectType, ReportChartType chartType, String compareResult) {

        ContentValues cv = new ContentValues();
        // A null subjectType makes this switch throw NullPointerException before anything is
        // written.
        switch (subjectType) {
            case ALL:
                // ALL rows are keyed without paperIds, so an insert here leaves that column empty
                // and a later lookup needs only childId, examId and chartType.
                if (exists(childId, examId, paperIds, subjectType, chartType)) {
                    update(childId, examId, paperIds, subjectType, chartType, compareResult);

                } else {
                    cv.put("childId", childId);
                    cv.put("examId", examId);
                    cv.put("chartType", chartType.getValue());
                    cv.put("data", compareResult);
                    dbManager.insert2("ReportCache", cv);
                }
                break;
            case SINGLE:
                // SINGLE rows are keyed by childId, paperIds and chartType; examId is stored when
                // given but is not part of the lookup.
                if (exists(childId, examId, paperIds, subjectType, chartType)) {
                    update(childId, examId, paperIds, subjectType, chartType, compareResult);
                } else {
                    cv.put("childId", childId);
                    // The null check keeps a null examId out of the values, so that column is left
                    // unset on insert.
                    if (examId != null) {
                        cv.put("examId", examId);
                    }
                    cv.put("paperIds", paperIds);
                    cv.put("chartType", chartType.getValue());
                    cv.put("data", compareResult);
                    dbManager.insert2("ReportCache", cv);
                }
                break;
        }

    }

    /**
     * 删除childID相关数据
     */
    public void deleteByChildId(String childId) {
        if (childId == null) {
            // childId 为空时不会匹配任何记录
            return;
        }
        dbManager.deleteRows("ReportCache", "childId=?", new String[]{childId});
    }

    /**
     * 删除该孩子该次考试下的各科详情、分数等第、排名历史、失分分析和分数概览报告
     */
    public void deleteByChildAndExam(String childId, String examId, String paperIds) {
        // Both ids are needed because each delete binds them as ? arguments.
        if (childId == null || examId == null) {
            // 为空时不会匹配任何记录
            return;
        }
        String where = "childId=? and examId=? and chartType=?";
        // Removes only the five whole-exam chart types. Rows of SingleRankHistory,
        // SummaryOfDifficulty, SummaryOfKnowledge, ScorePhase and SingleLoseScore for the same
        // exam remain.
        dbManager.deleteRows("ReportCache", where, new String[]{childId, examId, ReportChartType.EachSubjectDetail.getValue()});
        dbManager.deleteRows("ReportCache", where, new String[]{childId, examId, ReportChartType.ScoreLevel.getValue()});
        dbManager.deleteRows("ReportCache", where, new String[]{childId, examId, ReportChartType.RankHistory.getValue()});
        dbManager.deleteRows("ReportCache", where, new String[]{childId, examId, ReportChartType.LoseScore.getValue()});
        dbManager.deleteRows("ReportCache", where, new String[]{childId, examId, ReportChartType.ScoreSummary.getValue()});
    }

    public void update(String childId, String examId, String paperIds, ReportSubjectType subjectType, ReportChartType chartType, String compareResult) {
        ContentValues cv = new ContentValues();
        cv.put("data", compareResult);
        // The WHERE clause follows the same key rules as exists: examId for ALL and paperIds for
        // SINGLE. Every matching row gets the new data.
        switch (subjectType) {
            case ALL:
                try {
                    dbManager.updateRowsWithArgs("ReportCache", cv, "childId =?and examId =?and chartType =? ", new String[]{childId, examId, chartType.getValue()});

                } catch (Exception e) {
                    // An update failure is only printed, so save returns normally even if nothing
                    // changed.
                    e.printStackTrace();
                }
                break;
            case SINGLE:
                try {
                    dbManager.updateRowsWithArgs("ReportCache", cv, "childId =?and paperIds =?and chartType =? ", new String[]{childId, paperIds, chartType.getValue()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    public boolean exists(String childId, String examId, String paperIds, ReportSubjectType subjectType, ReportChartType chartType) {
        Cursor cursor = null;
        // Each branch closes the cursor on a hit, on a miss and on an exception. A query error is
        // reported as false.
        switch (subjectType) {
            case ALL:

                try {
                    // The SQL is built from pieces with no spaces, giving "childId =?and
                    // examId=?and chartType =? ". SQLite still splits this into tokens at the ?
                    // marks.
                    String sql = "select * from ReportCache where childId =?" + "and examId=?" + "and chartType =? ";
                    cursor = dbManager.rawQueryWithArgs(sql, new String[]{childId, examId, chartType.getValue()});
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            // The cursor is closed here on a hit and after this block when no
                            // row matches.
                            cursor.close();
                            return true;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case SINGLE:
                try {
                    // The SINGLE lookup ignores examId, so the same paperIds under another exam
                    // match the same row.
                    String sql = "select * from ReportCache where childId =?" + "and paperIds =?" + "and chartType =? ";
                    cursor = dbManager.rawQueryWithArgs(sql, new String[]{childId, paperIds, chartType.getValue()});
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            cursor.close();
                            return true;
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;

        }
        return false;
    }

    public String getData(String childId, String examId, String paperIds, ReportSubjectType subjectType, ReportChartType chartType) {
        Cursor cursor = null;
        String compareResult = null;
        // Returns the data of the first matching row, or null when there is no row, on a query
        // error, or when subjectType is neither ALL nor SINGLE.
        switch (subjectType) {
            case ALL:
                try {
                    String sql = "select * from ReportCache where childId =? and examId =? and chartType =?";
                    cursor = dbManager.rawQueryWithArgs(sql, new String[]{childId, examId, chartType.getValue()});
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            // getColumnIndex looks up data by name, so the read does not depend on
                            // where data sits in SELECT *.
                            compareResult = cursor.getString(cursor.getColumnIndex("data"));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case SINGLE:
                try {
                    // Uses the same key as the SINGLE branch of exists, so a row saved through
                    // save as SINGLE is read back here.
                    String sql = "select * from ReportCache where childId =?" + "and paperIds =?" + "and chartType =?";
                    cursor = dbManager.rawQueryWithArgs(sql, new String[]{childId, paperIds, chartType.getValue()});
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            compareResult = cursor.getString(cursor.getColumnIndex("data"));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;

        }
        return compareResult;
    }

    /**
     * 报告类型
     */
    public enum ReportChartType {
        /**
         * 各科详情
         */
        EachSubjectDetail("EachSubjectDetail"),
        /**
         * 分数等第
         */
        ScoreLevel("ScoreLevel"),
        /**
         * 排名历史曲线
         */
        RankHistory("RankHistory"),
        /**
         * 失分分析
         */
        LoseScore("LoseScore"),
        /**
         * 分数概览
         */
        ScoreSummary("ScoreSummary"),

        /**
         * 排名历史曲线（单科）
         */
        SingleRankHistory("SingleRankHistory"),
        /**
         * 试卷难度分析
         */
        SummaryOfDifficulty("SummaryOfDifficulty"),
        /**
         * 知识点掌握分析
         */
        SummaryOfKnowledge("SummaryOfKnowledge"),
        /**
         * 分数段
         */
        ScorePhase("ScorePhase"),

        /**
         * Like SingleRankHistory, this type is not in the list that deleteByChildAndExam clears.
         */
        SingleLoseScore("SingleLoseScore");


        /**
         * This string is stored in and matched against the chartType column, so renaming it stops
         * old rows from matching.
         */
        private String value;

        ReportChartType(String _value) {
            value = _value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 科目
     */
    public enum ReportSubjectType {
        /**
         * 全科
         */
        ALL("all"),
        /**
         * 单科
         */
        SINGLE("single");

        /**
         * The rows are never given this string; the enum constant only selects the branch in each
         * switch.
         */
        private String value;

        ReportSubjectType(String _value) {
            value = _value;
        }

        public String getValue() {
            return value;
        }
    }
}
