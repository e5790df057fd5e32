/*
 * Collects, for each cache table, its column name strings, the SQL that creates and drops it, and
 * the list of columns an upgrade may carry over. ColumnSchemas and TableSchemas hold matching
 * nested interfaces. A cache manager implements one of each, so it can write tableName, createSql
 * or dataColumn unqualified. The names in each column interface must equal those in the matching
 * CREATE statement. Managers use them as ContentValues keys, in WHERE clauses, and to probe an old
 * table's cursor during an upgrade.
 */
package com.iflytek.elpmobile.parentassistant.db;

public class CacheSchema {

	/**
	 * Interface fields are implicitly public, static and final, so the written modifiers add
	 * nothing. Names such as idColumn and dataColumn repeat across interfaces. A class
	 * implementing two interfaces that declare the same field must qualify it, because Java
	 * rejects the unqualified use as ambiguous.
	 */
	protected static class ColumnSchemas {
		/**
		 * Each name matches a column of DiaryCache. issend is stored as INTEGER, and
		 * DiaryCacheManager parses day back into an int.
		 */
		protected interface DiaryColumns {
			public static final String idColumn = "id";
			public static final String dateColumn = "date";
			public static final String dayColumn = "day";
			public static final String contentColumn = "content";
			public static final String issendColumn = "issend";
			public static final String authorColumn = "author";
		}
		
		/**
		 * Uses the same five names as AnalysisColumns; the two tables differ only in their table
		 * name.
		 */
		protected interface SummaryColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String examIdColumn = "examId";
			public static final String classIdColumn = "classId";
			public static final String dataColumn = "data";
		}
		
		/**
		 * Extends the summary set of names with studentId and topicSetId, matching
		 * UserSheetCacheTable.
		 */
		protected interface UserSheetColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String examIdColumn = "examId";
			public static final String classIdColumn = "classId";
			public static final String studentIdColumn = "studentId";
			public static final String topicSetIdColumn = "topicSetId";
			public static final String dataColumn = "data";
		}
		
		/**
		 * The row key spans six columns, from userId through markingPaperTopicId, with the payload
		 * in data.
		 */
		protected interface ExcellentImgColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String examIdColumn = "examId";
			public static final String classIdColumn = "classId";
			public static final String topicIdColumn = "topicId";
			public static final String topicSetIdColumn = "topicSetId";
			public static final String markingPaperTopicIdColumn = "markingPaperTopicId";
			public static final String dataColumn = "data";
		}
		
		protected interface AnalysisColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String examIdColumn = "examId";
			public static final String classIdColumn = "classId";
			public static final String dataColumn = "data";
		}
		
		/**
		 * Has no data column; each report field is a separate column of classReportCacheTable.
		 */
		protected interface ClassReportColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String createDateColumn = "createDate";
			public static final String examIdColumn = "examId";
			public static final String classNameColumn = "className";
			public static final String subjectNameColumn = "subjectName";
			public static final String subjectCodeColumn = "subjectCode";
			public static final String examNameColumn = "examName";
			public static final String classIdColumn = "classId";
		}
		
		/**
		 * The declaration order here differs from the CREATE statement. This has no effect, since
		 * columns are found by name.
		 */
		protected interface RemindTimeColumns {
			public static final String userIdColumn = "userId";
			public static final String idColumn = "id";
			public static final String childIdColumn = "childId";
			public static final String typeColumn = "type";
			public static final String dataColumn = "data";
		}
		

		protected interface BookSelColumns {
			public static final String idColumn = "id";
			public static final String studIdColumn = "studId";
			public static final String subjectIdColumn = "subjectId";
			public static final String bookCodeColumn = "bookCode";
			public static final String dataColumn = "data";
		}

		protected interface CommonCacheColumns {
			public static final String idColumn = "id";
			public static final String typeColumn = "type";
			public static final String dataColumn = "data";
		}
		
		/**
		 * There is no id; userId alone identifies a SkinLog row.
		 */
		protected interface SkinLogColumns {
			public static final String userIdColumn = "userId";
			public static final String skinIndexColumn = "skinIndex";
		}

		/**
		 * Desc is written with a capital D here and in the CREATE statements of MsgCenterCache and
		 * PayHistoryCache; keep these strings in step.
		 */
		protected interface MsgCenterColumns {
			public static final String idColumn = "id";
			public static final String descColumn = "Desc";
		}
		protected interface PayHistoryColumns {
			public static final String idColumn = "id";
			public static final String stateColumn = "state";
			public static final String descColumn = "Desc";
		}
		protected interface DialogLogColumns {
			public static final String idColumn = "id";
			public static final String userIdColumn = "userId";
			public static final String typeColumn = "type";
			public static final String dataColumn = "data";
		}
		
		protected interface ReportCacheColumns {
			public static final String idColumn = "id";
			public static final String childIdColumn = "childId";
			public static final String examIdColumn = "examId";
			public static final String chartTypeColumn = "chartType";
			public static final String paperIdsColumn = "paperIds";
			public static final String dataColumn = "data";
		}

		/**
		 * tid is the primary key of talkbarPostCache, and modifyTime is stored as text.
		 */
		protected interface TalkbarPostColumns {
			public static final String tidColumn = "tid";
			public static final String modifyTimeColumn = "modifyTime";
			public static final String postDescColumn = "postDesc";
		}

		protected interface TalkbarThreadColumns {
			public static final String tidColumn = "tid";
			public static final String modifyTimeColumn = "modifyTime";
			public static final String threadDescColumn = "threadDesc";
		}

		protected interface ReplyColumns {
			public static final String ridColumn = "rid";
			public static final String replyTimeColumn = "replyTime";
			public static final String replysDescColumn = "replysDesc";
		}
	}

	/**
	 * Each interface supplies tableName, createSql, dropSql and columns. The statements use plain
	 * CREATE TABLE and DROP TABLE without IF NOT EXISTS or IF EXISTS. Callers therefore check for
	 * the table first or, as the upgrade paths do, rename the old table away before creating.
	 * columns lists the names an upgrade may copy from an older table.
	 */
	protected static class TableSchemas {
		
		protected interface DiaryTable {
			public static final String tableName = "DiaryCache";
			/**
			 * SQLite does not enforce VARCHAR lengths: VARCHAR(300) gets TEXT affinity and keeps a
			 * longer string whole. SQL keywords are case-insensitive, so the lowercase
			 * autoincrement in other statements means the same.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(50), day VARCHAR(50), content VARCHAR(300), issend INTEGER, author VARCHAR(50));";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			/**
			 * This order puts author before issend, unlike the CREATE statement. That is harmless:
			 * an upgrade builds its INSERT and SELECT from the same filtered list, so each value
			 * lands in the column of the same name.
			 */
			public static final String[] columns = { ColumnSchemas.DiaryColumns.idColumn,
					ColumnSchemas.DiaryColumns.dateColumn, ColumnSchemas.DiaryColumns.dayColumn,
					ColumnSchemas.DiaryColumns.contentColumn, ColumnSchemas.DiaryColumns.authorColumn,
					ColumnSchemas.DiaryColumns.issendColumn };
		}
		
		protected interface SummaryTable {
			public static final String tableName = "SummaryCacheTable";
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), examId VARCHAR(200), classId VARCHAR(200), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.SummaryColumns.idColumn,
					ColumnSchemas.SummaryColumns.userIdColumn, ColumnSchemas.SummaryColumns.examIdColumn,
					ColumnSchemas.SummaryColumns.classIdColumn, ColumnSchemas.SummaryColumns.dataColumn};
		}
		
		protected interface UserSheetTable {
			public static final String tableName = "UserSheetCacheTable";
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), examId VARCHAR(200), classId VARCHAR(200), studentId VARCHAR(200), topicSetId VARCHAR(200), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.UserSheetColumns.idColumn,
					ColumnSchemas.UserSheetColumns.userIdColumn, ColumnSchemas.UserSheetColumns.examIdColumn,
					ColumnSchemas.UserSheetColumns.classIdColumn, ColumnSchemas.UserSheetColumns.studentIdColumn,
					ColumnSchemas.UserSheetColumns.topicSetIdColumn, ColumnSchemas.UserSheetColumns.dataColumn};
		}
		
		protected interface ExcellentImgTable {
			public static final String tableName = "ExcellentImgCacheTable";
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), examId VARCHAR(200), classId VARCHAR(200), topicId VARCHAR(200), topicSetId VARCHAR(200), markingPaperTopicId VARCHAR(200), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.ExcellentImgColumns.idColumn,
					ColumnSchemas.ExcellentImgColumns.userIdColumn, ColumnSchemas.ExcellentImgColumns.examIdColumn,
					ColumnSchemas.ExcellentImgColumns.classIdColumn, ColumnSchemas.ExcellentImgColumns.topicIdColumn,
					ColumnSchemas.ExcellentImgColumns.topicSetIdColumn,
					ColumnSchemas.ExcellentImgColumns.markingPaperTopicIdColumn,
					ColumnSchemas.ExcellentImgColumns.dataColumn};
		}
		
		protected interface AnalysisTable {
			public static final String tableName = "AnalysisCacheTable";
			/**
			 * Same layout as SummaryCacheTable under a different table name.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), examId VARCHAR(200), classId VARCHAR(200), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.AnalysisColumns.idColumn,
					ColumnSchemas.AnalysisColumns.userIdColumn, ColumnSchemas.AnalysisColumns.examIdColumn,
					ColumnSchemas.AnalysisColumns.classIdColumn, ColumnSchemas.AnalysisColumns.dataColumn};
		}
		
		protected interface ClassReportTable {
			public static final String tableName = "classReportCacheTable";
			/**
			 * Table names are matched case-insensitively by SQLite, so the lowercase initial here
			 * still names the same table in any casing.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), createDate VARCHAR(200), examId VARCHAR(200), className VARCHAR(200), subjectName VARCHAR(200), subjectCode VARCHAR(200), examName VARCHAR(200), classId VARCHAR(200)" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.ClassReportColumns.idColumn,
					ColumnSchemas.ClassReportColumns.userIdColumn, ColumnSchemas.ClassReportColumns.createDateColumn,
					ColumnSchemas.ClassReportColumns.examIdColumn, ColumnSchemas.ClassReportColumns.classNameColumn,
					ColumnSchemas.ClassReportColumns.subjectNameColumn,
					ColumnSchemas.ClassReportColumns.subjectCodeColumn,
					ColumnSchemas.ClassReportColumns.examNameColumn, ColumnSchemas.ClassReportColumns.classIdColumn};
		}
		
		protected interface RemindTimeTable {
			public static final String tableName = "remindTimeCacheTable";
			/**
			 * type and data are VARCHAR(50) here rather than the TEXT data most other tables use,
			 * though SQLite stores them alike.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(200), childId VARCHAR(200), type  VARCHAR(50), data  VARCHAR(50)" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";


			public static final String[] columns = { ColumnSchemas.RemindTimeColumns.idColumn,
					ColumnSchemas.RemindTimeColumns.userIdColumn, ColumnSchemas.RemindTimeColumns.childIdColumn,
					ColumnSchemas.RemindTimeColumns.typeColumn, ColumnSchemas.RemindTimeColumns.dataColumn };
		}
		
		protected interface BookSelTable {
			/**
			 * BookSelCacheManager also writes bookSelCacheTable, studId, subjectId and bookCode as
			 * literals in its SQL. Renaming any of them here means changing those strings too.
			 */
			public static final String tableName = "bookSelCacheTable";
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " ( id INTEGER PRIMARY KEY autoincrement, studId VARCHAR(200), subjectId VARCHAR(200), bookCode VARCHAR(200), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			/**
			 * Listing id means copied rows keep their ids. With AUTOINCREMENT, SQLite then assigns
			 * new ids above the largest copied one.
			 */
			public static final String[] columns = { ColumnSchemas.BookSelColumns.idColumn,
					ColumnSchemas.BookSelColumns.studIdColumn, ColumnSchemas.BookSelColumns.subjectIdColumn,
					ColumnSchemas.BookSelColumns.bookCodeColumn, ColumnSchemas.BookSelColumns.dataColumn};
		}

		protected interface CommonCacheTable {
			public static final String tableName = "CommonCache";
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " (id INTEGER PRIMARY KEY autoincrement, type VARCHAR(50), data TEXT" + ");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String[] columns = { ColumnSchemas.CommonCacheColumns.idColumn,
					ColumnSchemas.CommonCacheColumns.typeColumn, ColumnSchemas.CommonCacheColumns.dataColumn };
		}
		
		protected interface SkinLogTable {
			public static final String tableName = "SkinLog";
			
			/**
			 * userId is the primary key, so there is at most one skin row per user. An insert
			 * repeating a userId fails on that constraint.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " (userId VARCHAR(50) PRIMARY KEY, skinIndex INTEGER);";
		
			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";
			
			public static final String[] columns = { ColumnSchemas.SkinLogColumns.userIdColumn,
					ColumnSchemas.SkinLogColumns.skinIndexColumn };
		}
		
		protected interface MsgCenterTable {
			public static final String tableName = "MsgCenterCache";
			/**
			 * id is a text key the caller supplies, not an autoincrement integer. An insert that
			 * repeats an id violates the PRIMARY KEY.
			 */
			public static final String createSql = "CREATE TABLE " + tableName
					+ " (id VARCHAR(50) PRIMARY KEY, Desc TEXT);";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String [] columns ={ColumnSchemas.MsgCenterColumns.idColumn,
					ColumnSchemas.MsgCenterColumns.descColumn};
		}

		protected interface PayHistoryTable {
			public static final String tableName = "PayHistoryCache";
			/**
			 * Same text-key scheme as MsgCenterCache, with an extra state column.
			 */
			public static final String createSql = "CREATE TABLE " + tableName
					+ " (id VARCHAR(50) PRIMARY KEY, state VARCHAR(50), Desc TEXT);";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String [] columns ={ColumnSchemas.PayHistoryColumns.idColumn,
					ColumnSchemas.PayHistoryColumns.stateColumn, ColumnSchemas.PayHistoryColumns.descColumn};
		}
		
		protected interface DialogLogTable {
			public static final String tableName = "DialogLog";
			
			/**
			 * An autoincrement id lets one user hold several rows that differ by type and data.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " (id INTEGER PRIMARY KEY autoincrement, userId VARCHAR(50), type VARCHAR(50), data VARCHAR(100));";
		
			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";
			
			public static final String[] columns = { ColumnSchemas.DialogLogColumns.idColumn,
					ColumnSchemas.DialogLogColumns.userIdColumn, ColumnSchemas.DialogLogColumns.typeColumn,
					ColumnSchemas.DialogLogColumns.dataColumn };
		}
		
		protected interface ReportCacheTable {
			public static final String tableName = "ReportCache";
			/**
			 * The columns follow the CREATE order here, with paperIds before chartType, even
			 * though ReportCacheColumns declares them the other way round.
			 */
			public static final String createSql = "CREATE TABLE "
					+ tableName
					+ " (id INTEGER PRIMARY KEY autoincrement, childId VARCHAR(50), examId VARCHAR(50), paperIds VARCHAR(50),chartType VARCHAR(50),data text"
					+");";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public final static String[] columns = { ColumnSchemas.ReportCacheColumns.idColumn,
					ColumnSchemas.ReportCacheColumns.childIdColumn, ColumnSchemas.ReportCacheColumns.examIdColumn,
					ColumnSchemas.ReportCacheColumns.paperIdsColumn, ColumnSchemas.ReportCacheColumns.chartTypeColumn,
					ColumnSchemas.ReportCacheColumns.dataColumn};
		}

		protected interface TalkbarPostTable {
			public static final String tableName = "talkbarPostCache";
			public static final String createSql = "CREATE TABLE " + tableName
					+ " (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), postDesc TEXT);";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String [] columns ={ColumnSchemas.TalkbarPostColumns.tidColumn,
					ColumnSchemas.TalkbarPostColumns.modifyTimeColumn, ColumnSchemas.TalkbarPostColumns.postDescColumn};
		}

		protected interface TalkbarThreadTable {
			public static final String tableName = "talkbarThreadsCache";
			/**
			 * The table name is plural, talkbarThreadsCache, unlike talkbarPostCache; code must
			 * use tableName rather than a guessed literal.
			 */
			public static final String createSql = "CREATE TABLE " + tableName
					+ " (tid VARCHAR(50) PRIMARY KEY, modifyTime VARCHAR(50), threadDesc TEXT);";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String [] columns ={ColumnSchemas.TalkbarThreadColumns.tidColumn,
					ColumnSchemas.TalkbarThreadColumns.modifyTimeColumn,
					ColumnSchemas.TalkbarThreadColumns.threadDescColumn};
		}

		protected interface ReplyTable {
			public static final String tableName = "replyCache";
			/**
			 * Only rid and replysDesc are created, and columns lists exactly those two, so an
			 * upgrade copies no other field.
			 */
			public static final String createSql = "CREATE TABLE " + tableName
					+ " (rid VARCHAR(50) PRIMARY KEY, replysDesc TEXT);";

			public static final String dropSql = "DROP TABLE " + tableName
					+ ";";

			public static final String [] columns ={ColumnSchemas.ReplyColumns.ridColumn,
					ColumnSchemas.ReplyColumns.replysDescColumn};
		}
	}

}
