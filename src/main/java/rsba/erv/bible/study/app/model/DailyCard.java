/*
 * Holds one daily card: an id, a title, a comma-separated list of book ids, an order value, an
 * hour and minute, and the book, chapter and text currently chosen along with the time they were
 * chosen. The constructor stores the given values and looks up the chapter position through the
 * shared Model instance. getRandom1 draws a new random book, chapter and text from the listed
 * books and stamps the time of the draw. isNewDay later compares that stamp with another timestamp
 * to tell whether the calendar day has changed.
 */
package rsba.erv.bible.study.app.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class DailyCard {

    private int id;
    private String title;
    private String chapterIds;
    private int orderVal;
    /**
     * The parsed form of chapterIds, rebuilt on each getRandom1 call; each entry is used as a book
     * id.
     */
    private ArrayList<Integer> arrChapterIds = new ArrayList<>();
    private long date;
    private int idBook;
    private int numbChapter;
    private int positionChapter;
    private int numbText;
    private int hour;
    private int minute;

    public DailyCard(int id, String title, String chapterIds, int orderVal, int hour, int minute, int idBook, int numbChapter, int numbText, long date) {
        // Defaults are assigned first; the setters below then overwrite every one of them except
        // positionChapter.
        this.date = 0;
        this.idBook = 0;
        this.numbChapter = 0;
        this.positionChapter = 0;
        this.numbText = 0;
        this.hour = -1;
        this.minute = -1;
        this.title = "";
        this.chapterIds = "";
        this.orderVal = 0;
        setId(id);
        setTitle(title);
        setChapterIds(chapterIds);
        setOrderVal(orderVal);
        setHour(hour);
        setMinute(minute);
        setIdBook(idBook);
        setNumbChapter(numbChapter);
        try {
            // Any exception from this lookup chain, such as an index past the end of the chapter
            // list, is swallowed and leaves positionChapter at 0.
            setPositionChapter(Model.getInstance().getBookCardById(idBook).getChapterCards().get(numbChapter).getPosition());
        } catch (Exception ignored) {
        }
        setNumbText(numbText);
        setDate(date);
        this.arrChapterIds.clear();
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getIdBook() {
        return this.idBook;
    }

    public void setIdBook(int idBook) {
        this.idBook = idBook;
    }

    public int getNumbChapter() {
        return this.numbChapter;
    }

    public void setNumbChapter(int numbChapter) {
        this.numbChapter = numbChapter;
    }

    public int getNumbText() {
        return this.numbText;
    }

    public void setNumbText(int numbText) {
        this.numbText = numbText;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterIds() {
        return this.chapterIds;
    }

    public void setChapterIds(String chapterIds) {
        this.chapterIds = chapterIds;
    }

    public int getOrderVal() {
        return this.orderVal;
    }

    public void setOrderVal(int orderVal) {
        this.orderVal = orderVal;
    }

    public void getRandom1() {
        String[] chaptirArr = this.chapterIds.split(",");
        // Cleared so that a card whose books were changed draws only from its new books.
        this.arrChapterIds.clear();
        for (int w = 0; w < chaptirArr.length; w++) {
            // Every piece must be an integer, because an empty or non-numeric piece makes parseInt
            // throw NumberFormatException; for example, "3,7" becomes the list [3, 7].
            this.arrChapterIds.add(Integer.parseInt(chaptirArr[w]));
        }
        this.idBook = this.arrChapterIds.get(0);
        // nextInt(size) gives an index from 0 to size-1, so for [3, 7] the book is 3 or 7 with
        // equal chance.
        this.idBook = this.arrChapterIds.get(new Random().nextInt(this.arrChapterIds.size()));
        BookCard bookCard = Model.getInstance().getBookCardById(this.idBook);
        // nextInt throws IllegalArgumentException for a bound of 0, so the chosen book needs at
        // least one chapter, and the chosen chapter below needs at least one text.
        this.numbChapter = new Random().nextInt(bookCard.getChapterCards().size());
        setPositionChapter(bookCard.getChapterCards().get(this.numbChapter).getPosition());
        this.numbText = new Random().nextInt(bookCard.getChapterCards().get(this.numbChapter).getTextCards().size());
        // Draws again until it picks a text whose head value is not 1, so the loop ends only if
        // the chapter holds at least one such text.
        while (bookCard.getChapterCards().get(this.numbChapter).getTextCards().get(this.numbText).getHead() == 1) {
            this.numbText = new Random().nextInt(bookCard.getChapterCards().get(this.numbChapter).getTextCards().size());
        }
        // Stamps the time of the draw, which isNewDay reads back through getDate.
        setDate(System.currentTimeMillis());
    }

    public int getPositionChapter() {
        return this.positionChapter;
    }

    public void setPositionChapter(int positionChapter) {
        this.positionChapter = positionChapter;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean isNewDay(long daySaved) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(getDate());
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(daySaved);
        // Compared in the default time zone; the same day of another year is a new day too.
        return calendar1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR) || calendar1.get(Calendar.YEAR) != c2.get(Calendar.YEAR);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
