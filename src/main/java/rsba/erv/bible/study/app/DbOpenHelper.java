/*
 * Declares the schema of the app's own database, named sinodal60. SQLiteOpenHelper calls onCreate
 * only when the file doesn't exist yet, and it then creates all eleven tables, each with an
 * autoincrement _id key. The table name constants are public so other classes can build queries
 * against them. onUpgrade is empty, so changing the schema reaches only fresh installs.
 */
package rsba.erv.bible.study.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number triggers onUpgrade, which does nothing, so existing installs would keep
     * their old tables.
     */
    private static final int DB_VERSION = 1; // версия БД
    public static final String DB_NAME = "sinodal60";
    public static final String NoteTable = "NoteTable";
    /**
     * Notes with a numeric time, a title and a body text.
     */
    private static final String CREATE_NoteTable = "create table " +
            NoteTable + " ( _id integer primary key autoincrement, " +
            "time" + " INTEGER, " +
            "title" + " TEXT, " +
            "text" + " TEXT)";
    public static final String PlanTable = "PlanTable";
    /**
     * Reading plans with their order, modeId stored as TEXT here, a REAL start time and an alarm
     * hour and minute.
     */
    private static final String CREATE_PlanTable = "create table " +
            PlanTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER, " +
            "title" + " TEXT, " +
            "desc1" + " TEXT," +
            "orderVal" + " INTEGER, " +
            "modeId" + " TEXT, " +
            "curMode" + " INTEGER," +
            "timestart" + " REAL, " +
            "alarmHour" + " INTEGER, " +
            "alarmMinute" + " INTEGER)";
    public static final String ReadingPlanTable = "ReadingPlanTable";

    /**
     * One row per chapter entry of a plan day, linked to a plan by planId, with a read value
     * stored as INTEGER; its modeId is INTEGER, unlike the TEXT modeId in PlanTable.
     */
    private static final String CREATE_ReadingPlanTable = "create table " +
            ReadingPlanTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER, " +
            "planId" + " INTEGER, " +
            "modeId" + " INTEGER," +
            "day" + " INTEGER, " +
            "chapterOrder" + " INTEGER, " +
            "chapterNum" + " INTEGER," +
            "read" + " INTEGER)";
    public static final String SettingTable = "SettingTable";
    /**
     * Holds display, speech and rating values as columns; the two font and background color pairs
     * are stored as TEXT.
     */
    private static final String CREATE_SettingTable = "create table " +
            SettingTable + " ( _id integer primary key autoincrement, " +
            "curFontSize" + " INTEGER, " +
            "curSpace" + " INTEGER, " +
            "curFontColor1" + " TEXT, " +
            "curBackColor1" + " TEXT, " +
            "curFontColor2" + " TEXT, " +
            "curBackColor2" + " TEXT, " +
            "curSpeed" + " INTEGER, " +
            "curPitch" + " INTEGER, " +
            "curNumbVoice" + " INTEGER, " +
            "curRegim" + " INTEGER," +
            "curChapterPosition" + " INTEGER," +
            "readPolicy" + " INTEGER," +
            "countRating" + " INTEGER," +
            "payment" + " INTEGER)";
    public static final String FolderTable = "FolderTable";
    /**
     * Bookmark folders, each identified by its own id column next to _id.
     */
    private static final String CREATE_FolderTable = "create table " +
            FolderTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER, " +
            "title" + " TEXT)";
    public static final String BookmarkTable = "BookmarkTable";
    /**
     * Bookmarks point at a verse by numbChapter and numbText, mark a styled character range from
     * start to finish, carry bold, italic and underline values, and store the color as TEXT, a
     * folder id and a comment.
     */
    private static final String CREATE_BookmarkTable = "create table " +
            BookmarkTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER, " +
            "numbChapter" + " INTEGER, " +
            "numbText" + " INTEGER, " +
            "start" + " INTEGER, " +
            "finish" + " INTEGER, " +
            "bold" + " INTEGER, " +
            "italic" + " INTEGER, " +
            "under" + " INTEGER, " +
            "color" + " TEXT, " +
            "idFolder" + " INTEGER, " +
            "comment" + " TEXT, " +
            "date" + " INTEGER, " +
            "bookmark" + " INTEGER)";
    public static final String BookTable = "BookTable";
    /**
     * Books with a full title, a short title and an order1 column.
     */
    private static final String CREATE_BookTable = "create table " +
            BookTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER, " +
            "title" + " TEXT, " +
            "num" + " INTEGER, " +
            "made" + " INTEGER, " +
            "short_title" + " TEXT, " +
            "order1" + " INTEGER)";
    public static final String ChapterTable = "ChapterTable";
    /**
     * Chapters refer to their book by numbBook and have a position.
     */
    private static final String CREATE_ChapterTable = "create table " +
            ChapterTable + " ( _id integer primary key autoincrement, " +
            "title" + " TEXT, " +
            "numbBook" + " INTEGER, " +
            "position" + " INTEGER)";
    public static final String TextTable = "TextTable";
    /**
     * Verses keyed by book, chapter number and position, with the text itself, a rank string and a
     * head value.
     */
    private static final String CREATE_TextTable = "create table " +
            TextTable + " ( _id integer primary key autoincrement, " +
            "idBook" + " INTEGER, " +
            "numChapter" + " INTEGER, " +
            "position" + " INTEGER, " +
            "text" + " TEXT, " +
            "rank" + " TEXT, " +
            "head" + " INTEGER)";
    public static final String DailyTable = "DailyTable";
    /**
     * Daily cards with a title, a chapterIds string, a reminder hour and minute, and the current
     * verse given by idBook, numbChapter and numbText.
     */
    private static final String CREATE_DailyTable = "create table " +
            DailyTable + " ( _id integer primary key autoincrement, " +
            "id" + " INTEGER," +
            "title" + " TEXT, " +
            "chapterIds" + " TEXT, " +
            "orderVal" + " INTEGER, " +
            "hour" + " INTEGER, " +
            "minute" + " INTEGER, " +
            "idBook" + " INTEGER," +
            "numbChapter" + " INTEGER, " +
            "numbText" + " INTEGER, " +
            "date" + " INTEGER)";
    public static final String ReadChapterTable = "ReadChapterTable";
    /**
     * Single-column list of chapter numbers.
     */
    private static final String CREATE_ReadChapterTable = "create table " +
            ReadChapterTable + " ( _id integer primary key autoincrement, " +
            "numbChapter" + " INTEGER)";

    public DbOpenHelper(Context mContext) {
        super(mContext, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement fails none of
        // the tables are kept.
        db.execSQL(CREATE_NoteTable);
        db.execSQL(CREATE_PlanTable);
        db.execSQL(CREATE_ReadingPlanTable);
        db.execSQL(CREATE_SettingTable);
        db.execSQL(CREATE_FolderTable);
        db.execSQL(CREATE_BookmarkTable);
        db.execSQL(CREATE_BookTable);
        db.execSQL(CREATE_ChapterTable);
        db.execSQL(CREATE_TextTable);
        db.execSQL(CREATE_DailyTable);
        db.execSQL(CREATE_ReadChapterTable);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
