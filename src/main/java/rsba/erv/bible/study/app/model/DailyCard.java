package rsba.erv.bible.study.app.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class DailyCard {

    private int id;
    private String title;
    private String chapterIds;
    private int orderVal;
    private ArrayList<Integer> arrChapterIds = new ArrayList<>();
    private long date;
    private int idBook;
    private int numbChapter;
    private int positionChapter;
    private int numbText;
    private int hour;
    private int minute;

    /**
     * Defaults are set first so positionChapter keeps 0 when the lookup below fails.
     */
    public DailyCard(int id, String title, String chapterIds, int orderVal, int hour, int minute, int idBook, int numbChapter, int numbText, long date) {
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
        // Any failure in finding the book or the chapter index is swallowed. positionChapter stays
        // 0 and the rest of the card is still set.
        try {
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

    public void setDate(long date2) {
        this.date = date2;
    }

    public int getIdBook() {
        return this.idBook;
    }

    public void setIdBook(int idBook2) {
        this.idBook = idBook2;
    }

    public int getNumbChapter() {
        return this.numbChapter;
    }

    public void setNumbChapter(int numbChapter2) {
        this.numbChapter = numbChapter2;
    }

    public int getNumbText() {
        return this.numbText;
    }

    public void setNumbText(int numbText2) {
        this.numbText = numbText2;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getChapterIds() {
        return this.chapterIds;
    }

    public void setChapterIds(String chapterIds2) {
        this.chapterIds = chapterIds2;
    }

    public int getOrderVal() {
        return this.orderVal;
    }

    public void setOrderVal(int orderVal2) {
        this.orderVal = orderVal2;
    }

    public void getRandom1() {
        // chapterIds must be a comma-separated list of integers with no spaces or empty items,
        // e.g. "3,17,40". Anything else makes parseInt throw NumberFormatException.
        String[] chaptirArr = this.chapterIds.split(",");
        // Cleared so that a card whose books were changed draws only from its new books.
        this.arrChapterIds.clear();
        for (int w = 0; w < chaptirArr.length; w++) {
            this.arrChapterIds.add(Integer.valueOf(Integer.parseInt(chaptirArr[w])));
        }
        this.idBook = this.arrChapterIds.get(0).intValue();
        // On a new card each parsed id is equally likely, e.g. for "3,17,40" each book has a one
        // in three chance.
        this.idBook = this.arrChapterIds.get(new Random().nextInt(this.arrChapterIds.size())).intValue();
        BookCard bookCard = Model.getInstance().getBookCardById(this.idBook);
        // nextInt throws IllegalArgumentException if the book has no chapters, and the chosen
        // chapter must have at least one text.
        this.numbChapter = new Random().nextInt(bookCard.getChapterCards().size());
        setPositionChapter(bookCard.getChapterCards().get(this.numbChapter).getPosition());
        this.numbText = new Random().nextInt(bookCard.getChapterCards().get(this.numbChapter).getTextCards().size());
        // Redraws until it finds a text whose getHead() is not 1. The chapter must contain at
        // least one such text, or this loop never ends.
        while (bookCard.getChapterCards().get(this.numbChapter).getTextCards().get(this.numbText).getHead() == 1) {
            this.numbText = new Random().nextInt(bookCard.getChapterCards().get(this.numbChapter).getTextCards().size());
        }
        // Stamps the pick time, which isNewDay compares against.
        setDate(System.currentTimeMillis());
    }

    public int getPositionChapter() {
        return this.positionChapter;
    }

    public void setPositionChapter(int positionChapter2) {
        this.positionChapter = positionChapter2;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour2) {
        this.hour = hour2;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute2) {
        this.minute = minute2;
    }

    public boolean isNewDay(long daySaved) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(getDate());
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(daySaved);
        // Field 6 is Calendar.DAY_OF_YEAR and field 1 is Calendar.YEAR, in the default time zone,
        // so the same day of another year is a new day too.
        return calendar1.get(6) != c2.get(6) || calendar1.get(1) != c2.get(1);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id2) {
        this.id = id2;
    }
}
