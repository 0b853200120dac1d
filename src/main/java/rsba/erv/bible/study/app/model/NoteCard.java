/*
 * Holds one note: time is set once at construction and has no setter, while title and text can be
 * replaced through their setters.
 */
package rsba.erv.bible.study.app.model;

/**
 * A user's note, one row of NoteTable.
 */
public class NoteCard {
    private long time;
    private String title;
    private String text;

    public NoteCard(long time, String title, String text) {
        this.time = time;
        this.title = title;
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
