package rsba.erv.bible.study.app.model;

/**
 * One row of the bundled TEXTS table: a verse, or a chapter heading when head is 1.
 */
public class TextCard {
    private int idBook;
    private int numChapter; // 1-based chapter number in its book
    private int position; // verse number shown to the reader
    private String text;
    private String rank;
    private int head;

    public TextCard(int idBook, int numChapter, int position, String text, String rank, int head) {
        this.idBook = idBook;
        this.numChapter = numChapter;
        this.position = position;
        this.text = text;
        this.rank = rank;
        this.head = head;
    }

    public int getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public int getHead() {
        return head;
    }
}
