/*
 * Holds one verse bookmark as plain fields. Its id, chapter and verse are fixed at construction
 * and have no setters, while the marked range, the three style values, colour, folder, comment,
 * date and bookmark value change through setters. getStrDate renders the stored time for display.
 */
package rsba.erv.bible.study.app.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A bookmark on a verse (one BookmarkTable row): numbChapter is the chapter's index in Model's
 * chapter list, numbText the verse's position, start and finish the marked range of its text.
 */
public class BookmarkCard {
    private int id;
    private int numbChapter;
    private int numbText;
    /**
     * start and finish bound the marked part of the verse text; their setters let the range change
     * after creation.
     */
    private int start;
    private int finish;
    private int bold;
    private int italic;
    private int under;
    private String color; // "" for no colour
    /**
     * Matched against FolderCard ids; Model.getCountBookmark counts bookmarks by this value.
     */
    private int idFolder;
    private String comment;
    /**
     * Milliseconds since the epoch, as getStrDate passes it to new Date.
     */
    private long date;
    private int bookmark;

    public BookmarkCard(int id, int numbChapter, int numbText, int start, int finish, int bold, int italic, int under, String color, int idFolder, String comment, long date, int bookmark) {
        this.id = id;
        this.numbChapter = numbChapter;
        this.numbText = numbText;
        this.start = start;
        this.finish = finish;
        this.bold = bold;
        this.italic = italic;
        this.under = under;
        this.color = color;
        this.idFolder = idFolder;
        this.comment = comment;
        this.date = date;
        this.bookmark = bookmark;
    }

    public int getId() {
        return id;
    }

    public int getNumbChapter() {
        return numbChapter;
    }

    public int getNumbText() {
        return numbText;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getItalic() {
        return italic;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public int getUnder() {
        return under;
    }

    public void setUnder(int under) {
        this.under = under;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getIdFolder() {
        return idFolder;
    }

    public void setIdFolder(int idFolder) {
        this.idFolder = idFolder;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    /** The date as the lists show it, e.g. "18.12.2026 14:05". */
    public String getStrDate() {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. It uses the device's default locale and time zone and a 24-hour
        // clock.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(date));
    }
}
