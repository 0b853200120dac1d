/*
 * Moves the user's tables between one DbOpenHelper and Model's lists through a single shared DAO;
 * init must create the helper before any load or save. Each loadX clears its Model list and
 * refills it from every row in _id order. Each saveX builds one ContentValues per Model card and
 * passes them to rewrite, which deletes all rows and inserts the new ones inside one transaction.
 * Every public method is synchronized, so on the shared instance a load and a save never
 * interleave. The settings table keeps a single row, the read-chapter table stores only positions,
 * and daily cards and read chapters need other Model data loaded first.
 */
package rsba.erv.bible.study.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import rsba.erv.bible.study.app.model.BookmarkCard;
import rsba.erv.bible.study.app.model.ChapterCard;
import rsba.erv.bible.study.app.model.DailyCard;
import rsba.erv.bible.study.app.model.FolderCard;
import rsba.erv.bible.study.app.model.Model;
import rsba.erv.bible.study.app.model.NoteCard;
import rsba.erv.bible.study.app.model.PlanCard;

/**
 * Loads the user's tables of DbOpenHelper into Model and saves them back. A load replaces the
 * list it fills; a save rewrites the whole table from Model.
 */
public class DAO {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static DAO instance;
    /**
     * Null until init runs, so every load and save needs init first.
     */
    private DbOpenHelper dbOpenHelper;

    /**
     * Synchronized on the class, so two threads cannot create two instances.
     */
    public static synchronized DAO getInstance() {
        if (instance == null) instance = new DAO();
        return instance;
    }

    /**
     * Closes any earlier helper first, so repeated calls leave only one helper open.
     */
    public synchronized void init(Context context) {
        if (dbOpenHelper != null) dbOpenHelper.close();
        dbOpenHelper = new DbOpenHelper(context);
    }

    /**
     * Each call asks the helper for the writable database; SQLiteOpenHelper opens it once and
     * returns the same database on later calls.
     */
    private SQLiteDatabase db() {
        return dbOpenHelper.getWritableDatabase();
    }

    /** Replaces the table's rows with the given ones in one transaction. */
    private void rewrite(String table, ArrayList<ContentValues> rows) {
        // If any step throws, endTransaction runs without setTransactionSuccessful. The delete is
        // then rolled back and the old rows remain.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // A null where clause deletes every row of the table.
            db.delete(table, null, null);
            for (ContentValues values : rows) {
                // insert reports a failed row by returning -1 instead of throwing, so one failed
                // row does not roll back the others.
                db.insert(table, null, values);
            }
            // Reached only after every insert; without it, endTransaction would roll everything
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All columns and rows, ordered by the _id column.
     */
    private Cursor all(String table) {
        return db().query(table, null, null, null, null, null, "_id");
    }

    /**
     * The list is cleared before reading, so if a read throws partway, the list holds only the
     * rows read until then. try-with-resources still closes the cursor.
     */
    public synchronized void loadNoteTable() {
        ArrayList<NoteCard> cards = Model.getInstance().getNoteCards();
        cards.clear();
        try (Cursor cur = all(DbOpenHelper.NoteTable)) {
            while (cur.moveToNext()) {
                cards.add(new NoteCard(cur.getLong(cur.getColumnIndexOrThrow("time")),
                        cur.getString(cur.getColumnIndexOrThrow("title")),
                        cur.getString(cur.getColumnIndexOrThrow("text"))));
            }
        }
    }

    /**
     * Rewrites NoteTable from Model's notes in list order; each note's time is stored unchanged.
     */
    public synchronized void saveNoteTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (NoteCard card : Model.getInstance().getNoteCards()) {
            ContentValues values = new ContentValues();
            values.put("time", card.getTime());
            values.put("title", card.getTitle());
            values.put("text", card.getText());
            rows.add(values);
        }
        rewrite(DbOpenHelper.NoteTable, rows);
    }

    /** Without a saved row Model keeps its defaults. */
    public synchronized void loadSettingTable() {
        Model model = Model.getInstance();
        try (Cursor cur = all(DbOpenHelper.SettingTable)) {
            // Only the first row is read; saveSettingTable always writes exactly one.
            if (cur.moveToFirst()) {
                model.setCurFontSize(cur.getInt(cur.getColumnIndexOrThrow("curFontSize")));
                model.setCurSpace(cur.getInt(cur.getColumnIndexOrThrow("curSpace")));
                model.setCurFontColor1(cur.getString(cur.getColumnIndexOrThrow("curFontColor1")));
                model.setCurBackColor1(cur.getString(cur.getColumnIndexOrThrow("curBackColor1")));
                model.setCurFontColor2(cur.getString(cur.getColumnIndexOrThrow("curFontColor2")));
                model.setCurBackColor2(cur.getString(cur.getColumnIndexOrThrow("curBackColor2")));
                model.setCurSpeed(cur.getInt(cur.getColumnIndexOrThrow("curSpeed")));
                model.setCurPitch(cur.getInt(cur.getColumnIndexOrThrow("curPitch")));
                model.setCurRegim(cur.getInt(cur.getColumnIndexOrThrow("curRegim")));
                // The curChapterPosition column holds Model's selChapterNum; saveSettingTable
                // writes the same pair under the same name.
                model.setSelChapterNum(cur.getInt(cur.getColumnIndexOrThrow("curChapterPosition")));
                model.setCountRating(cur.getInt(cur.getColumnIndexOrThrow("countRating")));
            }
        }
    }

    /**
     * Builds the single settings row anew on each save, so after a save the table holds exactly
     * one row.
     */
    public synchronized void saveSettingTable() {
        Model model = Model.getInstance();
        ContentValues values = new ContentValues();
        values.put("curFontSize", model.getCurFontSize());
        values.put("curSpace", model.getCurSpace());
        values.put("curFontColor1", model.getCurFontColor1());
        values.put("curBackColor1", model.getCurBackColor1());
        values.put("curFontColor2", model.getCurFontColor2());
        values.put("curBackColor2", model.getCurBackColor2());
        values.put("curSpeed", model.getCurSpeed());
        values.put("curPitch", model.getCurPitch());
        values.put("curRegim", model.getCurRegim());
        values.put("curChapterPosition", model.getSelChapterNum());
        values.put("countRating", model.getCountRating());
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(values);
        rewrite(DbOpenHelper.SettingTable, rows);
    }

    /**
     * Refills Model's bookmarks from the table.
     */
    public synchronized void loadBookmarkTable() {
        ArrayList<BookmarkCard> cards = Model.getInstance().getBookmarkCards();
        cards.clear();
        try (Cursor cur = all(DbOpenHelper.BookmarkTable)) {
            while (cur.moveToNext()) {
                // Thirteen values in BookmarkCard's constructor order, the same columns that
                // saveBookmarkTable writes.
                cards.add(new BookmarkCard(cur.getInt(cur.getColumnIndexOrThrow("id")),
                        cur.getInt(cur.getColumnIndexOrThrow("numbChapter")),
                        cur.getInt(cur.getColumnIndexOrThrow("numbText")),
                        cur.getInt(cur.getColumnIndexOrThrow("start")),
                        cur.getInt(cur.getColumnIndexOrThrow("finish")),
                        cur.getInt(cur.getColumnIndexOrThrow("bold")),
                        cur.getInt(cur.getColumnIndexOrThrow("italic")),
                        cur.getInt(cur.getColumnIndexOrThrow("under")),
                        cur.getString(cur.getColumnIndexOrThrow("color")),
                        cur.getInt(cur.getColumnIndexOrThrow("idFolder")),
                        cur.getString(cur.getColumnIndexOrThrow("comment")),
                        cur.getLong(cur.getColumnIndexOrThrow("date")),
                        cur.getInt(cur.getColumnIndexOrThrow("bookmark"))));
            }
        }
    }

    /**
     * The card's own id goes into the id column, which is separate from the table's _id.
     */
    public synchronized void saveBookmarkTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (BookmarkCard card : Model.getInstance().getBookmarkCards()) {
            ContentValues values = new ContentValues();
            values.put("id", card.getId());
            values.put("numbChapter", card.getNumbChapter());
            values.put("numbText", card.getNumbText());
            values.put("start", card.getStart());
            values.put("finish", card.getFinish());
            values.put("bold", card.getBold());
            values.put("italic", card.getItalic());
            values.put("under", card.getUnder());
            values.put("color", card.getColor());
            values.put("idFolder", card.getIdFolder());
            values.put("comment", card.getComment());
            values.put("date", card.getDate());
            values.put("bookmark", card.getBookmark());
            rows.add(values);
        }
        rewrite(DbOpenHelper.BookmarkTable, rows);
    }

    /**
     * Refills Model's folders as id and title pairs.
     */
    public synchronized void loadFolderTable() {
        ArrayList<FolderCard> cards = Model.getInstance().getFolderCards();
        cards.clear();
        try (Cursor cur = all(DbOpenHelper.FolderTable)) {
            while (cur.moveToNext()) {
                cards.add(new FolderCard(cur.getInt(cur.getColumnIndexOrThrow("id")),
                        cur.getString(cur.getColumnIndexOrThrow("title"))));
            }
        }
    }

    /**
     * Rewrites every folder; BookmarkAddFragment calls it as soon as a folder is added.
     */
    public synchronized void saveFolderTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (FolderCard card : Model.getInstance().getFolderCards()) {
            ContentValues values = new ContentValues();
            values.put("id", card.getId());
            values.put("title", card.getTitle());
            rows.add(values);
        }
        rewrite(DbOpenHelper.FolderTable, rows);
    }

    /** Marks the saved chapters read; needs Model's chapters loaded first. */
    public synchronized void loadReadChapterTable() {
        try (Cursor cur = all(DbOpenHelper.ReadChapterTable)) {
            while (cur.moveToNext()) {
                // numbChapter is used as an index into Model's chapter list, and
                // saveReadChapterTable writes chapter.getPosition(), so a chapter's position must
                // equal its index there. Flags are only set, never cleared.
                Model.getInstance().getChapterCards().get(cur.getInt(cur.getColumnIndexOrThrow("numbChapter"))).setRead(true);
            }
        }
    }

    /**
     * Only read chapters get a row: if the chapters at positions 0 and 5 are read, two rows are
     * written.
     */
    public synchronized void saveReadChapterTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (ChapterCard chapter : Model.getInstance().getChapterCards()) {
            if (chapter.isRead()) {
                ContentValues values = new ContentValues();
                values.put("numbChapter", chapter.getPosition());
                rows.add(values);
            }
        }
        rewrite(DbOpenHelper.ReadChapterTable, rows);
    }

    /** Needs Model's books loaded first, since a DailyCard looks up its chapter. */
    public synchronized void loadDailyTable() {
        ArrayList<DailyCard> cards = Model.getInstance().getDailyCards();
        cards.clear();
        try (Cursor cur = all(DbOpenHelper.DailyTable)) {
            while (cur.moveToNext()) {
                // Ten values in DailyCard's constructor order, the same columns that
                // saveDailyTable writes.
                cards.add(new DailyCard(cur.getInt(cur.getColumnIndexOrThrow("id")),
                        cur.getString(cur.getColumnIndexOrThrow("title")),
                        cur.getString(cur.getColumnIndexOrThrow("chapterIds")),
                        cur.getInt(cur.getColumnIndexOrThrow("orderVal")),
                        cur.getInt(cur.getColumnIndexOrThrow("hour")),
                        cur.getInt(cur.getColumnIndexOrThrow("minute")),
                        cur.getInt(cur.getColumnIndexOrThrow("idBook")),
                        cur.getInt(cur.getColumnIndexOrThrow("numbChapter")),
                        cur.getInt(cur.getColumnIndexOrThrow("numbText")),
                        cur.getLong(cur.getColumnIndexOrThrow("date"))));
            }
        }
    }

    /**
     * Rewrites every daily card, including the verse it last drew (idBook, numbChapter, numbText)
     * and its date.
     */
    public synchronized void saveDailyTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (DailyCard card : Model.getInstance().getDailyCards()) {
            ContentValues values = new ContentValues();
            values.put("id", card.getId());
            values.put("title", card.getTitle());
            values.put("chapterIds", card.getChapterIds());
            values.put("orderVal", card.getOrderVal());
            values.put("hour", card.getHour());
            values.put("minute", card.getMinute());
            values.put("idBook", card.getIdBook());
            values.put("numbChapter", card.getNumbChapter());
            values.put("numbText", card.getNumbText());
            values.put("date", card.getDate());
            rows.add(values);
        }
        rewrite(DbOpenHelper.DailyTable, rows);
    }

    /** Plans come back without their day items, which SplashActivity attaches. */
    public synchronized void loadPlanTable() {
        ArrayList<PlanCard> cards = Model.getInstance().getPlanCards();
        cards.clear();
        try (Cursor cur = all(DbOpenHelper.PlanTable)) {
            while (cur.moveToNext()) {
                // Nine values in PlanCard's constructor order, matching the columns that
                // savePlanTable writes.
                cards.add(new PlanCard(cur.getInt(cur.getColumnIndexOrThrow("id")),
                        cur.getString(cur.getColumnIndexOrThrow("title")),
                        cur.getString(cur.getColumnIndexOrThrow("desc1")),
                        cur.getInt(cur.getColumnIndexOrThrow("orderVal")),
                        cur.getString(cur.getColumnIndexOrThrow("modeId")),
                        cur.getInt(cur.getColumnIndexOrThrow("curMode")),
                        cur.getLong(cur.getColumnIndexOrThrow("timestart")),
                        cur.getInt(cur.getColumnIndexOrThrow("alarmHour")),
                        cur.getInt(cur.getColumnIndexOrThrow("alarmMinute"))));
            }
        }
    }

    /**
     * Only the nine plan columns are written; nothing else about a plan goes into this table.
     */
    public synchronized void savePlanTable() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (PlanCard card : Model.getInstance().getPlanCards()) {
            ContentValues values = new ContentValues();
            values.put("id", card.getId());
            values.put("title", card.getTitle());
            values.put("desc1", card.getDesc1());
            values.put("orderVal", card.getOrderVal());
            values.put("modeId", card.getModeId());
            values.put("curMode", card.getCurMode());
            values.put("timestart", card.getTimeStart());
            values.put("alarmHour", card.getAlarmHour());
            values.put("alarmMinute", card.getAlarmMinute());
            rows.add(values);
        }
        rewrite(DbOpenHelper.PlanTable, rows);
    }
}
